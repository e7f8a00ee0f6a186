package com.google.ads.conversiontracking;
// SKELETON
import android.content.Context;
import java.util.Map;
public class AdWordsRemarketingReporter {
    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {}
}
