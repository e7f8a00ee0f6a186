package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads (play-services-ads), whose rewarded-ad API in the form the code
 * calls is not served. It has no mediation adapters: initialize answers, on the main thread, with
 * a map that holds only its own adapter, ready, and the time it took.
 */
public class MobileAds {
    public static final String ADAPTER = MobileAds.class.getName();

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long start = SystemClock.uptimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                final int latency = (int) (SystemClock.uptimeMillis() - start);
                final Map<String, AdapterStatus> map = Collections.<String, AdapterStatus>singletonMap(ADAPTER, new AdapterStatus() {
                    public String getDescription() { return "Ready"; }
                    public int getLatency() { return latency; }
                });
                listener.onInitializationComplete(new InitializationStatus() {
                    public Map<String, AdapterStatus> getAdapterStatusMap() { return map; }
                });
            }
        });
    }
}
