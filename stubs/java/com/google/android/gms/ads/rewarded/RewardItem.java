package com.google.android.gms.ads.rewarded;
// SKELETON
public interface RewardItem {
    int getAmount();
    String getType();
}
