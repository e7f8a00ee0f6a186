package com.google.android.gms.ads.rewarded;
// SKELETON
import com.google.android.gms.ads.LoadAdError;
public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {}
    public void onRewardedAdFailedToLoad(LoadAdError error) {}
}
