package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Ads conversion-tracking SDK's AdWordsConversionReporter, which is not
 * served. It sends nothing: each report is kept, as "conversionId label value repeatable", in
 * reports, where a test can read it.
 */
public class AdWordsConversionReporter {
    public static final List<String> reports = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
        reports.add(conversionId + " " + label + " " + value + " " + repeatable);
    }
}
