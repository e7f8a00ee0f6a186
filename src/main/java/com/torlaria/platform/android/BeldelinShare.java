package com.torlaria.platform.android;
// SKELETON
import android.graphics.Bitmap;
public class BeldelinShare {
    public static Bitmap getImageBitmap(String url) { return null; }
}
