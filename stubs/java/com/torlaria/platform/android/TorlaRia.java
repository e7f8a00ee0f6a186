package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the platform SDK's account service (sign-in, binding, servers, settings): it is not
 * rebuilt. Each call answers what setAnswer last set for its name, a test's own call:
 * "init" (default 0), "login" (default -101 cancelled; a code 0 answer's message is the user's
 * JSON, see BeldelinEntity), "bind" (default -101), "purchase" (default unpaid), "ip" (default
 * failure), "serverlist" (default 0 and an empty list; the message is a JSON array, see
 * BeldelinServerListEntity), "sku" (GooglePlaySdk), "google" (GoogleSdk, default failure),
 * "usercenter", "indulge", "areainfo". Settings are kept and read back; a code sent for binding is
 * answered in the message, as the stand-in has no mail or SMS to carry it.
 */
public class TorlaRia {
    public interface initCallback { void onComplete(int retCode, Object retData); }
    public interface LogoutListener { void onLogout(Object retData); }
    public interface PurchaseListener { void onComplete(int retCode, String retMsg); }
    public interface LoginListener { void onComplete(int retCode, String retMsg, BeldelinEntity entity); }
    public interface PurchaseDialogListener { void onComplete(int retCode, String retMsg); }
    public interface ExitCallback { void onNodialog(); void onComplete(); }
    public interface DialogListener { void onComplete(int retCode, String retMsg); }
    public interface GetServerListListener { void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> serverList, String recentServer); }
    public interface UserCodeListener { void onComplete(Bitmap bitmap); }

    static class Answer {
        final int code;
        final String msg;
        Answer(int code, String msg) { this.code = code; this.msg = msg; }
    }

    private static final Map<String, Answer> DEFAULTS = new HashMap<>();
    static {
        DEFAULTS.put("init", new Answer(0, "init ok"));
        DEFAULTS.put("login", new Answer(-101, "login cancelled"));
        DEFAULTS.put("bind", new Answer(-101, "bind cancelled"));
        DEFAULTS.put("purchase", new Answer(-1, "not paid"));
        DEFAULTS.put("ip", new Answer(-1, "no ip info"));
        DEFAULTS.put("serverlist", new Answer(0, "[]"));
        DEFAULTS.put("sku", new Answer(0, "[]"));
        DEFAULTS.put("google", new Answer(-1, "Play Games not connected"));
        DEFAULTS.put("usercenter", new Answer(0, "closed"));
        DEFAULTS.put("indulge", new Answer(0, ""));
        DEFAULTS.put("areainfo", new Answer(0, "[]"));
    }
    private static final Map<String, Answer> answers = new HashMap<>();
    private static final Map<String, String> settings = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, BeldelinEntity> inherits = new HashMap<>();
    private static final Random random = new Random();
    static BeldelinEntity user;

    /** What the calls under this name answer from now on. */
    public static void setAnswer(String call, int code, String msg) {
        answers.put(call, new Answer(code, msg));
    }

    /** Back to the defaults: no answers set, nobody logged in, nothing kept. */
    public static void reset() {
        answers.clear();
        settings.clear();
        codes.clear();
        inherits.clear();
        user = null;
        BeldelinProxy.getInstance().reset();
    }

    static Answer answer(String call) {
        return answers.containsKey(call) ? answers.get(call) : DEFAULTS.get(call);
    }

    /** Gives the listener what the calls under this name answer. */
    public static void answer(String call, DialogListener listener) {
        Answer a = answer(call);
        listener.onComplete(a.code, a.msg);
    }

    static void login(LoginListener listener) {
        Answer a = answer("login");
        user = a.code == 0 ? new BeldelinEntity(a.msg) : null;
        listener.onComplete(a.code, a.msg, user);
    }

    /** The user logs out in the platform's own screens. */
    public static void logout(String msg) {
        user = null;
        BeldelinProxy.getInstance().logout(msg);
    }

    public static String getSystemLocation(Context context) { return context.getResources().getConfiguration().locale.getCountry(); }
    public static String getSystemLang(Context context) { return context.getResources().getConfiguration().locale.getLanguage(); }
    static String setting(String name) { return settings.containsKey(name) ? settings.get(name) : ""; }
    public static void setLocation(String location) { settings.put("location", location); }
    public static String getLocation() { return setting("location"); }
    public static void setLang(String lang) { settings.put("lang", lang); }
    public static String getLang() { return setting("lang"); }
    public static void setCompany(String company) { settings.put("company", company); }
    public static void setLogId(String logId) { settings.put("logId", logId); }
    public static void setLoginType(String type) { settings.put("loginType", type); }
    static void setServerId(String serverId) { settings.put("serverId", serverId); }
    public static void setProductArea(String area) { settings.put("productArea", area); }
    public static String getProductArea() { return setting("productArea"); }
    public static String getProductAreaInfo() { return answer("areainfo").msg; }
    public static int getIndulgeTime() { return answer("indulge").code; }

    public static void getCountyInfoByIP(DialogListener listener) { answer("ip", listener); }

    public static void getServerList(Activity activity, GetServerListListener listener, boolean withRole) {
        Answer a = answer("serverlist");
        ArrayList<BeldelinServerListEntity> list = new ArrayList<>();
        try {
            JSONArray array = a.code == 0 ? new JSONArray(a.msg) : new JSONArray();
            for (int i = 0; i < array.length(); i++) list.add(new BeldelinServerListEntity(array.getJSONObject(i)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        listener.onComplete(a.code, a.code == 0 ? "ok" : a.msg, list, "");
    }

    public static boolean isLogin() { return user != null; }
    public static BeldelinEntity getUserEntity() { return user; }
    public static boolean checkUid(String uid) { return user != null && uid.equals(user.getUserId()); }

    public static void showUserCenter(Context context, DialogListener listener) { answer("usercenter", listener); }

    public static void BeldelinAppLogin(Activity activity, LoginListener listener) { login(listener); }
    public static void BeldelinAppReLogin(Activity activity, LoginListener listener) { login(listener); }
    public static void autoLogin(Activity activity, String productId, LoginListener listener) { login(listener); }

    public static void BeldelinAppBind(Activity activity, LoginListener listener) {
        Answer a = answer("bind");
        listener.onComplete(a.code, a.msg, user);
    }

    /** Nothing to do: the stand-in keeps no Facebook session. */
    public static void facebookLogout(Activity activity) {}

    /** HTTP DNS is an IP-info call: it fails, giving no address. */
    public static String getHttpDnsIp(String domain) { return ""; }

    static void sendCode(String key, DialogListener listener) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(key, code);
        listener.onComplete(0, code);
    }

    static void bind(String kind, String to, String code, DialogListener listener) {
        boolean ok = code.equals(codes.get(kind + to));
        if (ok) settings.put(kind, to);
        listener.onComplete(ok ? 0 : -1, ok ? to : "wrong code");
    }

    public static void getEmailCode(Activity activity, String email, DialogListener listener) { sendCode("email" + email, listener); }
    public static void bindEmailCode(Activity activity, String email, String code, DialogListener listener) { bind("email", email, code, listener); }
    public static boolean isBindEmailForGame() { return settings.containsKey("email"); }
    public static void getBindMobileCode(Activity activity, String mobile, DialogListener listener) { sendCode("phone" + mobile, listener); }
    public static void bindMobilephone(Activity activity, String mobile, String code, DialogListener listener) { bind("phone", mobile, code, listener); }
    public static boolean isBindingPhoneForGame() { return settings.containsKey("phone"); }

    /** A password that hands the logged-in account over to whoever gives it with the same role. */
    public static void getInheritPwd(Activity activity, String roleId, DialogListener listener) {
        String pwd = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        inherits.put(roleId + "/" + pwd, user);
        listener.onComplete(0, pwd);
    }

    public static void setInheritByPwd(Activity activity, String pwd, String roleId, LoginListener listener) {
        BeldelinEntity entity = inherits.get(roleId + "/" + pwd);
        if (entity != null) user = entity;
        listener.onComplete(entity != null ? 0 : -1, entity != null ? "inherited" : "wrong password", entity);
    }

    /** The user's code as an image: a plain placeholder square. */
    public static void getUserCode(Activity activity, UserCodeListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        listener.onComplete(bitmap);
    }
}
