package center.helps.sdk.android.common.download;

import android.content.DialogInterface;

/** The confirm dialog's cancel button: no download, and the status listener hears -102. */
final class CancelConfirmListener implements DialogInterface.OnClickListener 
{
	final DownloadManager manager;

	CancelConfirmListener(DownloadManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if(manager.statusListener != null)
			manager.statusListener.onChangeStat(-102, "cancel");
	}
}
