package com.torlaria.platform.android;
// SKELETON
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.io.IOException;
public class BeldelinUtil {
    public static Intent getLauncherIntent(Context context) { return new Intent(); }
    public static void logd(String tag, String msg) {}
    public static String getApplicationName(Context context) { return ""; }
    public static int getApplicationIcon(Context context) { return 0; }
    public static String getApplicationVersion(Context context) { return ""; }
    public static String getLocalAndroidId(Context context) { return ""; }
    public static String readPrefs(Context context, String file, String key) { return ""; }
    public static void removePrefs(Context context, String file, String key) {}
    public static String openUrl(String url, String method, Bundle params, String body) throws IOException { throw new IOException("todo"); }
}
