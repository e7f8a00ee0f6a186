package com.google.ads.conversiontracking;
// SKELETON
import android.content.Context;
public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {}
}
