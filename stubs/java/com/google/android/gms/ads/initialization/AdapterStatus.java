package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' AdapterStatus (see MobileAds): one adapter's state.
 */
public interface AdapterStatus {
    String getDescription();
    int getLatency();
}
