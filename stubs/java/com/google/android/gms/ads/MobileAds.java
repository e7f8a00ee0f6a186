package com.google.android.gms.ads;
// SKELETON
import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {}
}
