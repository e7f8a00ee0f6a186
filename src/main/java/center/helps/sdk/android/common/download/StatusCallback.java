/*
 * Receives download status codes, each with a short message.
 */
package center.helps.sdk.android.common.download;

public interface StatusCallback 
{
	public void onChangeStat(int statCode, String statMsg);
}
