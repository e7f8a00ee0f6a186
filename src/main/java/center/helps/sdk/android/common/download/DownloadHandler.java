/*
 * Runs on the main looper and turns download messages into UI. A what of 1 carries progress as a
 * DownloadInfo, or null while starting. A what of 2 carries a package name to install, and any
 * other value is a failure. Progress dialogs live in the manager's progressDialogs map, keyed by
 * download URL plus one shared "loading" spinner, so each message updates the same dialog instead
 * of creating a new one.
 */
package center.helps.sdk.android.common.download;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;

import center.helps.sdk.android.common.ToastUtil;

final class DownloadHandler extends Handler 
{

	final DownloadManager manager;
	
	DownloadHandler(DownloadManager manager, Looper looper)
	{
		super(looper);
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// The loading spinner is made once and reused; it is shown while no info has arrived.
		ProgressDialog pl = manager.progressDialogs.get("loading");

		if(pl == null)
		{
			pl = new ProgressDialog(manager.context);
			pl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pl.setMessage("Loading...");
			manager.progressDialogs.put("loading", pl);
		}

		switch(msg.what)
		{
		case 1:
			DownloadInfo info = (DownloadInfo)msg.obj;
			
			if(info != null)
			{
				pl.dismiss();

				if(info != null)
				{
					ProgressDialog pd = manager.progressDialogs.get(info.getDownloadUrl());
					
					if(pd == null)
					{
						pd = new ProgressDialog(manager.context);
						pd.setCancelable(false);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.setTitle(DownloadManager.downloadingText + " " + info.getAppName());
						pd.setProgress(0);
						// Sizes are shown in KB; for example, 5,242,880 bytes gives a max and
						// label of 5120.
						int totalSize = ((int) (info.getTotalSize() / 1024));
						pd.setMax(totalSize);
						pd.setMessage(DownloadManager.fileSizeLabel + totalSize +"KB");

						if(manager.cancelButtonEnabled)
							pd.setButton(DownloadManager.cancelDownloadText, new CancelClickListener(manager, info));
						
						if(manager.backgroundButtonEnabled)
							pd.setButton2(DownloadManager.backgroundText, new BackgroundClickListener(manager, info));
						
						manager.progressDialogs.put(info.getDownloadUrl(), pd);
						
						// After the background or cancel button clears progressVisible, the dialog
						// keeps updating but is not shown again.
						if(manager.progressVisible)
							pd.show();
					}
					else
					{
						if(manager.progressVisible)
							pd.show();

						pd.setProgress(((int)info.getCompeleteSize() / 1024));
					}
					
					// Once complete, the entry is removed, so a later message for the same URL
					// builds a new dialog.
					if((info.getCompeleteSize() >= info.getTotalSize()) && (pd != null))
					{
						pd.dismiss();
						manager.progressDialogs.remove(info.getDownloadUrl());
					}
				}
			}
			else
				pl.show();
			
			break;
		case 2:

			String packageName = (String)msg.obj;

			if(packageName != null)
			{
				manager.installApk(packageName);
			}
				
			break;
		default:

			if(manager.cancelButtonEnabled)
				pl.dismiss();
			
			ToastUtil.showMessage(manager.context, DownloadManager.downloadFailedText);

			// Only negative codes reach the listener, and they are reported as -101.
			if((manager.statusListener != null) && (msg.what < 0))
			{
				if ((pl != null) && (pl.isShowing()))  
					pl.dismiss();

				manager.statusListener.onChangeStat(-101, "download fail");
			}

			break;
		}
	}
}
