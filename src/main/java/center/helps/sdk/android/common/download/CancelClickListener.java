/*
 * Handles the dialog's cancel button: stops the download registered under the info's package name,
 * hides progress and reports -102 to the manager's listener. Nothing happens when no download is
 * registered.
 */
package center.helps.sdk.android.common.download;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final DownloadManager manager;
	final DownloadInfo info;
	CancelClickListener(DownloadManager manager, DownloadInfo info)
	{
		this.manager = manager;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Downloader download = manager.downloaders.get(info.getPackageName());

		if(download != null)
		{
			download.stop();
			manager.progressVisible = false;
			dialog.dismiss();
			
			if(manager.statusListener != null)
				manager.statusListener.onChangeStat(-102, "cancel");
		}
	}
}
