package center.helps.sdk.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the help-center (customer-support) service's client, which is not served.
 * It keeps the app id and language that the app sets and answers showHelp's listener with
 * what a help page would be opened with; no support page is shown.
 */
public class HelpsCenter
{
	private static final HelpsCenter instance = new HelpsCenter();

	private String appId;
	private String lang;

	public static HelpsCenter getInstance()
	{
		return instance;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setLang(String lang)
	{
		this.lang = lang;
	}

	public void showHelp(Activity activity, Bundle roleInfo, DialogListener listener)
	{
		if(appId == null)
			listener.onComplete(-1, "no app id");
		else
			listener.onComplete(0, appId + "|" + lang + "|" + roleInfo);
	}
}
