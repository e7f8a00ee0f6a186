package center.helps.sdk.android.common.download;
// SKELETON
import android.content.Context;
import android.content.DialogInterface;
final class ContinueConfirmListener implements DialogInterface.OnClickListener {
    ContinueConfirmListener(DownloadManager manager, Context context, String appName, String urlStr, String downloadUrl, String version, String packageName) {}
    @Override public void onClick(DialogInterface dialog, int which) {}
}
