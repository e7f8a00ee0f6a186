package center.helps.sdk.android.common;
// SKELETON
import android.content.Context;
public class ToastUtil {
    public static void showMessage(Context context, String message) {}
}
