package center.helps.sdk.android.common.download;
// SKELETON
import android.content.Context;
import android.os.Handler;
import java.io.File;
class Downloader {
    Downloader(Context context, String fileName, String urlStr, String downloadUrl, String version, String packageName, String userId, Handler handler) {}
    int download() { return 0; }
    void stop() {}
    void hide() {}
    File getFile() { return new File(""); }
}
