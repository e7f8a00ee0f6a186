package com.torlaria.platform.android;
// SKELETON
import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
public class TorlaRia {
    public interface initCallback { void onComplete(int retCode, Object retData); }
    public interface LogoutListener { void onLogout(Object retData); }
    public interface PurchaseListener { void onComplete(int retCode, String retMsg); }
    public interface LoginListener { void onComplete(int retCode, String retMsg, BeldelinEntity entity); }
    public interface PurchaseDialogListener { void onComplete(int retCode, String retMsg); }
    public interface ExitCallback { void onNodialog(); void onComplete(); }
    public interface DialogListener { void onComplete(int retCode, String retMsg); }
    public interface GetServerListListener { void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> serverList, String recentServer); }

    public static String getSystemLocation(Context context) { return ""; }
    public static String getSystemLang(Context context) { return ""; }
    public static void setLocation(String location) {}
    public static String getLocation() { return ""; }
    public static void setLang(String lang) {}
    public static String getLang() { return ""; }
    public static void setCompany(String company) {}
    public static void setLogId(String logId) {}
    public static void getCountyInfoByIP(DialogListener listener) {}
    public static void getServerList(Activity activity, GetServerListListener listener, boolean withRole) {}
    public static boolean isLogin() { return false; }
    public static void showUserCenter(Context context, DialogListener listener) {}
    public static void setLoginType(String type) {}
    public static void BeldelinAppLogin(Activity activity, LoginListener listener) {}
    public static void BeldelinAppReLogin(Activity activity, LoginListener listener) {}
    public static void BeldelinAppBind(Activity activity, LoginListener listener) {}
    public static int getIndulgeTime() { return 0; }
    public static void setProductArea(String area) {}
    public static String getProductArea() { return ""; }
    public static String getProductAreaInfo() { return ""; }
    public static boolean checkUid(String uid) { return false; }
    public static void facebookLogout(Activity activity) {}
    public static BeldelinEntity getUserEntity() { return null; }
    public static String getHttpDnsIp(String domain) { return ""; }
}
