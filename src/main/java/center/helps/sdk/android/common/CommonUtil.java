package center.helps.sdk.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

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
}
