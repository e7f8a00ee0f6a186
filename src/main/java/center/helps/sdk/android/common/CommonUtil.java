package center.helps.sdk.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.UUID;

public class CommonUtil 
{
	public static void logd(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	/** A random id made on first use and kept in the app's preferences. */
	public static String getDeviceUuid(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("center_helps", Context.MODE_PRIVATE);
		String uuid = sp.getString("device_uuid", null);

		if(uuid == null)
		{
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("device_uuid", uuid).apply();
		}
		return uuid;
	}

	/**
	 * The APK as the installer may read it: from Android 7.0 a file:// URI may not leave the app, so
	 * it goes through the manifest's FileProvider; the intent must grant read permission.
	 */
	public static Uri getInstallUri(Context context, File apk)
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.parse("file://" + apk);
	}
}
