package center.helps.sdk.android.common.download;

interface StatusCallback 
{
	public void onChangeStat(int statCode, String statMsg);
}
