package center.helps.sdk.android;

/** Part of the help-center service's stand-in (see HelpsCenter): the answer of showHelp. */
public interface DialogListener
{
	void onComplete(int retCode, String retMsg);
}
