package center.helps.sdk.android.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import center.helps.sdk.android.common.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one app's file over HTTP on its own thread and keeps its progress in DownloadDBHelper,
 * so that a stopped or failed download goes on from where it was. Messages to the handler: 1 with
 * a DownloadInfo (null while connecting) as progress, 2 with the package name when done, -1 on
 * failure. urlStr and version are not needed for the transfer.
 */
class Downloader 
{
	private final Context context;
	private final String appName;
	private final String downloadUrl;
	private final String packageName;
	private final String userId;
	private final Handler handler;
	private final File file;
	private DownloadInfo info;
	private volatile boolean running;
	private volatile boolean stopped;
	private volatile boolean hidden;

	Downloader(Context context, String fileName, String urlStr, String downloadUrl, String version, String packageName, String userId, Handler handler)
	{
		this.context = context;
		this.appName = fileName;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
		this.userId = userId;
		this.handler = handler;
		this.file = new File(context.getExternalFilesDir(null), fileName + ".apk");
	}

	/** Starts or goes on with the download: 1 while it runs, 2 when the file is already complete. */
	int download()
	{
		hidden = false;

		if(running)
			return 1;

		DownloadInfo stored = DownloadDBHelper.getInstance(context).getInfoByPackage(packageName);

		if((stored != null) && downloadUrl.equals(stored.getDownloadUrl()) && (file.length() == stored.getCompeleteSize()))
		{
			info = stored;

			if((info.getTotalSize() > 0) && (info.getCompeleteSize() >= info.getTotalSize()))
				return 2;
		}
		else
			info = new DownloadInfo(packageName, appName, downloadUrl, userId, 0, 0, 0);

		stopped = false;
		running = true;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Message result = load();
				running = false;

				if(result != null)
					result.sendToTarget();
			}
		}, "Downloader-" + packageName).start();
		return 1;
	}

	private Message load()
	{
		handler.obtainMessage(1).sendToTarget();
		HttpURLConnection conn = null;

		try
		{
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			long done = info.compeleteSize;

			if(done > 0)
				conn.setRequestProperty("Range", "bytes=" + done + "-");

			int status = conn.getResponseCode();

			if(status == HttpURLConnection.HTTP_OK)
				done = 0;
			else if(status != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + status);

			info.compeleteSize = done;
			info.totalSize = done + conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, done > 0);

			try
			{
				byte[] buffer = new byte[8192];
				long reported = done;
				int n;

				while(!stopped && ((n = in.read(buffer)) != -1))
				{
					out.write(buffer, 0, n);
					info.compeleteSize += n;

					if((info.compeleteSize - reported) * 100 >= info.totalSize)
					{
						reported = info.compeleteSize;
						progress();
					}
				}
			}
			finally
			{
				out.close();
				in.close();
			}

			progress();

			if(stopped)
				return null;
			if(info.compeleteSize < info.totalSize)
				throw new IOException("connection closed at " + info.compeleteSize + " of " + info.totalSize);

			return handler.obtainMessage(2, packageName);
		}
		catch(IOException e)
		{
			CommonUtil.logd("Downloader", packageName + " failed: " + e);
			DownloadDBHelper.getInstance(context).saveInfo(info);
			return handler.obtainMessage(-1);
		}
		finally
		{
			if(conn != null)
				conn.disconnect();
		}
	}

	private void progress()
	{
		DownloadDBHelper.getInstance(context).saveInfo(info);

		if(!hidden && !stopped)
			handler.obtainMessage(1, info.copy()).sendToTarget();
	}

	/** Stops the transfer; its progress stays stored. */
	void stop()
	{
		stopped = true;
	}

	/** The download goes on in the background, without progress messages. */
	void hide()
	{
		hidden = true;
	}

	File getFile()
	{
		return file;
	}
}
