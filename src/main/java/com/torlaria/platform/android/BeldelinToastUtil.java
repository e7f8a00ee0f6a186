package com.torlaria.platform.android;
// SKELETON
import android.content.Context;
public class BeldelinToastUtil {
    public static void showMessage(Context context, String message) {}
}
