package center.helps.sdk.android.common.download;
// SKELETON
import android.content.Context;
class DownloadDBHelper {
    static DownloadDBHelper getInstance(Context context) { return new DownloadDBHelper(); }
    DownloadInfo getInfoByPackage(String packageName) { return null; }
}
