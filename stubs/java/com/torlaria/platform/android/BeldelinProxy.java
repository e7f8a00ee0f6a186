package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the platform SDK's main entry (init, login, payment, exit, role info, web page):
 * billing and sign-in are not rebuilt. Its calls answer as TorlaRia.setAnswer sets them; a
 * purchase gives its answer to both the purchase-success listener and the call's own listener.
 * exit always leaves the confirmation to the caller (onNodialog), answering on the UI thread, as
 * a platform with an exit dialog of its own shows it there. The platform has no screens of
 * its own here, so the activity's lifecycle calls have nothing to follow.
 */
public class BeldelinProxy {
    private static final BeldelinProxy instance = new BeldelinProxy();
    public static BeldelinProxy getInstance() { return instance; }

    private TorlaRia.LogoutListener logoutListener;
    private TorlaRia.PurchaseListener purchaseListener;
    private Bundle roleInfo;

    void reset() { roleInfo = null; }

    void logout(String msg) {
        if (logoutListener != null) logoutListener.onLogout(msg);
    }

    /** The role info last submitted. */
    public Bundle getRoleInfo() { return roleInfo; }

    public void init(Activity activity, TorlaRia.initCallback callback) {
        TorlaRia.Answer a = TorlaRia.answer("init");
        callback.onComplete(a.code, a.msg);
    }

    public void setLogoutListener(TorlaRia.LogoutListener listener) { logoutListener = listener; }
    public void setPurchaseSuccessListener(TorlaRia.PurchaseListener listener) { purchaseListener = listener; }
    public void doLogin(Activity activity, TorlaRia.LoginListener listener) { TorlaRia.login(listener); }
    public void reLogin(Activity activity, TorlaRia.LoginListener listener) { TorlaRia.login(listener); }
    public void setBeldelinServerId(String serverId, Activity activity) { TorlaRia.setServerId(serverId); }

    public void purchase(Activity activity, String productId, String productName, String productDesc, int price, int currency, String extra, final TorlaRia.PurchaseDialogListener listener) {
        pay(new TorlaRia.PurchaseListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                listener.onComplete(retCode, retMsg);
            }
        });
    }

    public void purchaseOther(Activity activity, int price, String extra, TorlaRia.PurchaseListener listener) { pay(listener); }

    private void pay(TorlaRia.PurchaseListener listener) {
        TorlaRia.Answer a = TorlaRia.answer("purchase");
        if (purchaseListener != null) purchaseListener.onComplete(a.code, a.msg);
        listener.onComplete(a.code, a.msg);
    }

    public void exit(Activity activity, final TorlaRia.ExitCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onNodialog();
            }
        });
    }
    public void submitRoleInfo(Activity activity, Bundle roleInfo) { this.roleInfo = roleInfo; }

    public void showWeb(final Activity activity, final String url, final TorlaRia.DialogListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BeldeLinLoginDialog(activity, url).showWeb(listener);
            }
        });
    }

    public void onNewIntent(Activity activity, Intent intent) {}
    public void onStart(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
