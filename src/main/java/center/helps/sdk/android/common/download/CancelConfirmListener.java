package center.helps.sdk.android.common.download;
// SKELETON
import android.content.DialogInterface;
final class CancelConfirmListener implements DialogInterface.OnClickListener {
    CancelConfirmListener(DownloadManager manager) {}
    @Override public void onClick(DialogInterface dialog, int which) {}
}
