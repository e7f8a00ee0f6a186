package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' RewardedAd (see MobileAds). There is no ad network here: an ad
 * unit fills only with the reward that a test's own call to fill sets; any other load fails with
 * no fill. Load results come on the main thread. A loaded ad shows once: opened, reward earned,
 * closed; showing on a finishing activity fails as the app not being in the foreground.
 */
public class RewardedAd {
    private static final Map<String, RewardItem> fills = new HashMap<>();
    private final String adUnitId;
    private RewardItem reward;
    private ResponseInfo responseInfo;

    /** Makes the ad unit fill with this reward; a null type takes the fill away. */
    public static void fill(String adUnitId, final int amount, final String type) {
        if (type == null) { fills.remove(adUnitId); return; }
        fills.put(adUnitId, new RewardItem() {
            public int getAmount() { return amount; }
            public String getType() { return type; }
        });
    }

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                reward = fills.get(adUnitId);
                if (reward == null) {
                    callback.onRewardedAdFailedToLoad(new LoadAdError(3, "No fill."));
                    return;
                }
                responseInfo = new ResponseInfo(MobileAds.ADAPTER);
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return reward != null;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (reward == null) {
            callback.onRewardedAdFailedToShow(new AdError(2, "The ad is not ready."));
        } else if (activity.isFinishing()) {
            callback.onRewardedAdFailedToShow(new AdError(3, "The app is not in the foreground."));
        } else {
            RewardItem earned = reward;
            reward = null;
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(earned);
            callback.onRewardedAdClosed();
        }
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
