package com.google.android.gms.ads.initialization;
// SKELETON
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
