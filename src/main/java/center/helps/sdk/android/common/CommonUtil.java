package center.helps.sdk.android.common;
// SKELETON
import android.content.Context;
public class CommonUtil {
    public static void logd(String tag, String msg) {}
    public static String getDeviceUuid(Context context) { return ""; }
}
