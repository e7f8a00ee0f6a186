/*
 * Singleton that drives app downloads. start either resumes a Downloader already registered for
 * the package, asks for confirmation first, or begins at once. installApk hands the finished file
 * to the system installer. Downloaders and progress dialogs are kept in maps shared with
 * DownloadHandler and the click listeners; these run on the main looper and read progressVisible
 * and the button flags set here. Status goes to an optional StatusCallback: 0 start, the
 * download's own code while loading, 2 finish, 3 installer launched, -101 failure, -102 cancel.
 * init sets the flags and callback that start reads.
 */
package center.helps.sdk.android.common.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import center.helps.sdk.android.common.CommonUtil;
import center.helps.sdk.android.widget.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager 
{
	private static String noticeTitle = "Notice";
	private static String readyMessage = "Ready to download";
	private static String cancelText = "Cancel";
	private static String continueText = "Continue";
	private static String versionLabel = "Version";
	/**
	 * These package-private labels are read by DownloadHandler and the click listeners.
	 */
	static String downloadingText = "Downloading"; 
	static String fileSizeLabel = "File size";
	static String cancelDownloadText = "Cancel download";
	static String backgroundText = "Running in the background";
	static String downloadFailedText = "Download failed";
	
	/**
	 * Volatile so that the double-checked creation in getInstance publishes a fully built object.
	 */
	private static volatile DownloadManager instance = null;
	
	Context context;
	/**
	 * Keyed by package name; start looks an entry up here to resume instead of creating a new
	 * downloader.
	 */
	Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	Map<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();
	/**
	 * Set true by start; the background and cancel listeners clear it so DownloadHandler stops
	 * showing progress.
	 */
	boolean progressVisible; 
	boolean cancelButtonEnabled = true;
	private boolean confirmBeforeDownload = true;
	boolean backgroundButtonEnabled = true;
	StatusCallback statusListener = null;

	private Handler handler = new DownloadHandler(this, Looper.getMainLooper());

	final void startDownload(Context context, String fileName, String urlStr, String downloadUrl, String version, String packageName)
	{
		// Registered before download() so the handler and listeners can find it by package name
		// once progress messages arrive.
		Downloader downloader = new Downloader(context, fileName, urlStr, downloadUrl, version, packageName, "", handler);
		downloaders.put(packageName, downloader);
		int code = downloader.download();
		
		// Code 2 is handled like the handler's install message, by installing right away; any
		// other code goes to the callback as loading.
		if(code == 2)
		{
			installApk(packageName);
			return;
		}
		else if(statusListener != null)
			statusListener.onChangeStat(code, "loading");
	}

	final void installApk(String packageName)
	{
		// Status 2 is sent even when no downloader or file is found for the package.
		if(statusListener != null)
			statusListener.onChangeStat(2, "finish");
		
		if((packageName != null) && (downloaders.containsKey(packageName)))
		{
			File file = downloaders.get(packageName).getFile();

			// A missing file ends quietly, without status 3.
			if(!file.exists())
				return;
			
			Intent startIntent = new Intent("android.intent.action.VIEW");
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The read grant lets the installer open the URI that getInstallUri returns.
			startIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startIntent.setDataAndType(CommonUtil.getInstallUri(context, file), "application/vnd.android.package-archive");
			context.startActivity(startIntent);
			
			if(statusListener != null)
				statusListener.onChangeStat(3, "setuping");
		}
	}
	
	public static DownloadManager getInstance()
	{
		if(instance == null)
		{
		   synchronized(DownloadManager.class)
		   {
			   if(instance == null)
				   instance = new DownloadManager();
		   }
		}
		// Runs on every call, not only on creation, so after any getInstance the labels hold these
		// Chinese texts in place of the English defaults.
		noticeTitle = "下载提示";
		readyMessage = "准备下载";
		cancelText = "取消";
		continueText = "继续";
		versionLabel = "软件版本";
		downloadingText = "正在下载"; 
		fileSizeLabel = "软件大小";
		cancelDownloadText = "取消下载";
		backgroundText = "后台运行";
		downloadFailedText = "下载失败";
		
		return instance;
	}
	
	public DownloadManager init(boolean cancelButtonEnabled, boolean confirmBeforeDownload, boolean backgroundButtonEnabled, StatusCallback statusCallback)
	{
		this.cancelButtonEnabled = cancelButtonEnabled;
		this.confirmBeforeDownload = confirmBeforeDownload;
		this.backgroundButtonEnabled = backgroundButtonEnabled;
		this.statusListener = statusCallback;
		return this;
	}

	public void start(final Context context, final String appName, final String urlStr, final String downloadUrl, final String version, final String packageName)
	{
		this.context = context;
		progressVisible = true;
		// Cleared so DownloadHandler builds fresh dialogs for this context.
		progressDialogs.clear();

		Downloader download = downloaders.get(packageName);
		
		if(statusListener != null)
			statusListener.onChangeStat(0, "start");
		
		// An existing downloader is resumed without asking again.
		if(download != null)
		{
			int code =  download.download();
			
			if(code == 2)
			{
				installApk(packageName);
				return;
			}
			else if(statusListener != null)
				statusListener.onChangeStat(code, "loading");
		}
		else if(confirmBeforeDownload)
		{
			ConfirmDialog ad = new ConfirmDialog(context);
			ad.setCancelable(false);
			ad.setTitle(noticeTitle);
			ad.setMessage(readyMessage + appName + "\n" + versionLabel + version);
			// The dialog is not cancelable, so without this button only Continue closes it.
			if(cancelButtonEnabled)
				ad.setNegativeButton(cancelText, new CancelConfirmListener(this));
			ad.setPositiveButton(continueText, new ContinueConfirmListener(this, context, appName, urlStr, downloadUrl, version, packageName));
			ad.show();
		}
		else
		{
			startDownload(context, appName, urlStr, downloadUrl, version, packageName);
		}
	}
	
	public static void setupComplete(Context context, Uri uri) 
	{
		// For a package URI such as package:com.app.x this yields com.app.x.
		String packageName = uri.getSchemeSpecificPart().trim();
			
		DownloadInfo info = DownloadDBHelper.getInstance(context).getInfoByPackage(packageName);
		
		CommonUtil.logd("DownloadManager", packageName + "=" + info);

		// Reports only a completed download that is not yet marked as sent.
		if((info!=null) && (info.getIsSend() <= 0) && (info.getCompeleteSize() >= info.getTotalSize()))
		{
			String convertUrl = "http://api.example/?act=Convert.install" + "&deviceId=" + CommonUtil.getDeviceUuid(context) +  "&userId=" + info.getUserId() + "&packageName=" + packageName;
			// Reported off the main thread; a failure leaves is_send 0, to be sent on a later call.
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						HttpURLConnection conn = (HttpURLConnection) new URL(convertUrl).openConnection();
						int status = conn.getResponseCode();
						conn.disconnect();
						// Any status of 300 or above counts as a failure, so setSent is skipped.
						if(status >= 300)
							throw new IOException("HTTP " + status);
						DownloadDBHelper.getInstance(context).setSent(packageName);
					}
					catch(IOException e)
					{
						CommonUtil.logd("DownloadManager", "setupComplete " + packageName + ":" + e.getMessage());
					}
				}
			}.start();
		}
	}
  }
