package center.helps.sdk.android.common.download;
// SKELETON
class DownloadInfo {
    String getDownloadUrl() { return null; }
    String getAppName() { return null; }
    long getTotalSize() { return 0; }
    long getCompeleteSize() { return 0; }
    int getIsSend() { return 0; }
    String getUserId() { return null; }
}
