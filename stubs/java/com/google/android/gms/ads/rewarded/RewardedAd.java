package com.google.android.gms.ads.rewarded;
// SKELETON
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ResponseInfo;
public class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {}
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {}
    public boolean isLoaded() { return false; }
    public void show(Activity activity, RewardedAdCallback callback) {}
    public ResponseInfo getResponseInfo() { return null; }
}
