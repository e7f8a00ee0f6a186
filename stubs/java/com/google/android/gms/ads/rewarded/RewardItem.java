package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardItem (see MobileAds): what a user earns by watching.
 */
public interface RewardItem {
    int getAmount();
    String getType();
}
