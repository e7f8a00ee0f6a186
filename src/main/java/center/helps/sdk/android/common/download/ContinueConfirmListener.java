/*
 * Holds the arguments of one pending download until the user answers the confirm dialog, then
 * hands them unchanged to DownloadManager.startDownload.
 */
package center.helps.sdk.android.common.download;

import android.content.Context;
import android.content.DialogInterface;

/** The confirm dialog's continue button: starts the download. */
final class ContinueConfirmListener implements DialogInterface.OnClickListener 
{
	final DownloadManager manager;
	final Context context;
	final String appName;
	final String urlStr;
	final String downloadUrl;
	final String version;
	final String packageName;

	ContinueConfirmListener(DownloadManager manager, Context context, String appName, String urlStr, String downloadUrl, String version, String packageName)
	{
		this.manager = manager;
		this.context = context;
		this.appName = appName;
		this.urlStr = urlStr;
		this.downloadUrl = downloadUrl;
		this.version = version;
		this.packageName = packageName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The button index is not checked, so any click routed to this listener starts the
		// download.
		manager.startDownload(context, appName, urlStr, downloadUrl, version, packageName);
	}
}
