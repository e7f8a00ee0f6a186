/*
 * Handles the dialog's background button: hides the download registered under the info's package
 * name and clears the manager's visibility flag, so progress updates stop reshowing the dialog.
 */
package center.helps.sdk.android.common.download;

import android.content.DialogInterface;

final class BackgroundClickListener implements DialogInterface.OnClickListener 
{
	final DownloadManager manager;
	final DownloadInfo info;
	BackgroundClickListener(DownloadManager manager, DownloadInfo info)
	{
		this.manager = manager;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Downloader download = manager.downloaders.get(info.getPackageName());

		if (download != null)
		{
			download.hide();
			manager.progressVisible = false;
			dialog.dismiss();
		}
	}
}
