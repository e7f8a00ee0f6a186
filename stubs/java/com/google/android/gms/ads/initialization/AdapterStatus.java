package com.google.android.gms.ads.initialization;
// SKELETON
public interface AdapterStatus {
    String getDescription();
    int getLatency();
}
