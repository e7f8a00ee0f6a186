package com.torlaria.platform.android;
// SKELETON
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
public class BeldelinProxy {
    private static final BeldelinProxy instance = new BeldelinProxy();
    public static BeldelinProxy getInstance() { return instance; }
    public void init(Activity activity, TorlaRia.initCallback callback) {}
    public void setLogoutListener(TorlaRia.LogoutListener listener) {}
    public void setPurchaseSuccessListener(TorlaRia.PurchaseListener listener) {}
    public void doLogin(Activity activity, TorlaRia.LoginListener listener) {}
    public void reLogin(Activity activity, TorlaRia.LoginListener listener) {}
    public void setBeldelinServerId(String serverId, Activity activity) {}
    public void purchase(Activity activity, String productId, String productName, String productDesc, int price, int currency, String extra, TorlaRia.PurchaseDialogListener listener) {}
    public void exit(Activity activity, TorlaRia.ExitCallback callback) {}
    public void submitRoleInfo(Activity activity, Bundle roleInfo) {}
    public void showWeb(Activity activity, String url, TorlaRia.DialogListener listener) {}
    public void onNewIntent(Activity activity, Intent intent) {}
    public void onStart(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
