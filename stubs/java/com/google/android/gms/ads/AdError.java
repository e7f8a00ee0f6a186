package com.google.android.gms.ads;
// SKELETON
public class AdError {
}
