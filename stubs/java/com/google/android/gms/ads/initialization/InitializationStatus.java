package com.google.android.gms.ads.initialization;
// SKELETON
import java.util.Map;
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
