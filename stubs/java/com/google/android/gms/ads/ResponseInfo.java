package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ResponseInfo (see MobileAds): which adapter filled an ad.
 */
public class ResponseInfo {
    private final String adapter;

    public ResponseInfo(String adapter) {
        this.adapter = adapter;
    }

    public String getMediationAdapterClassName() {
        return adapter;
    }
}
