package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Ads conversion-tracking SDK's AdWordsRemarketingReporter, which is not
 * served. It sends nothing: each report is kept, as "conversionId {parameters}", in reports, where
 * a test can read it.
 */
public class AdWordsRemarketingReporter {
    public static final List<String> reports = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
        reports.add(conversionId + " " + customParameters);
    }
}
