/*
 * Holds a download's identity fields as finals and its two sizes as package-visible longs.
 * Downloader's thread updates those longs in place as bytes arrive. copy takes a snapshot, so a
 * progress message sent to another thread keeps its values after later writes.
 */
package center.helps.sdk.android.common.download;

/** The state of one app's download, kept by package name in DownloadDBHelper. */
class DownloadInfo 
{
	private final String packageName;
	private final String appName;
	private final String downloadUrl;
	private final String userId;
	/**
	 * Written directly by Downloader, and together with the completed size used to tell whether
	 * the download is complete.
	 */
	long totalSize;
	long compeleteSize;
	private final int isSend;

	DownloadInfo(String packageName, String appName, String downloadUrl, String userId, long totalSize, long compeleteSize, int isSend)
	{
		this.packageName = packageName;
		this.appName = appName;
		this.downloadUrl = downloadUrl;
		this.userId = userId;
		this.totalSize = totalSize;
		this.compeleteSize = compeleteSize;
		this.isSend = isSend;
	}

	DownloadInfo copy()
	{
		return new DownloadInfo(packageName, appName, downloadUrl, userId, totalSize, compeleteSize, isSend);
	}

	String getPackageName()
	{
		return packageName;
	}

	String getDownloadUrl()
	{
		return downloadUrl;
	}

	String getAppName()
	{
		return appName;
	}

	long getTotalSize()
	{
		return totalSize;
	}

	long getCompeleteSize()
	{
		return compeleteSize;
	}

	int getIsSend()
	{
		return isSend;
	}

	String getUserId()
	{
		return userId;
	}
}
