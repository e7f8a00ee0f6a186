package com.torlaria.platform.android;
// SKELETON
import android.app.Activity;
public class BeldeLinLoginDialog {
    public BeldeLinLoginDialog(Activity activity, String url) {}
    public void showWeb(TorlaRia.DialogListener listener) {}
}
