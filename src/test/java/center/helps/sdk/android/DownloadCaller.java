package center.helps.sdk.android;

import center.helps.sdk.android.common.download.DownloadManager;

import java.util.List;

/** Sets the downloader up as a caller outside its package does, with a status listener of its own. */
public final class DownloadCaller {
	public static DownloadManager init(boolean confirmBeforeDownload, List<Integer> codes) {
		return DownloadManager.getInstance().init(true, confirmBeforeDownload, true, (code, msg) -> codes.add(code));
	}
}
