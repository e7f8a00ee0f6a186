package com.google.android.gms.ads;
// SKELETON
public class LoadAdError extends AdError {
}
