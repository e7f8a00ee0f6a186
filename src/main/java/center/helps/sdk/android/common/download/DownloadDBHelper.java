/*
 * Keeps one helper per process, built on the application context so it outlives any activity. Rows
 * are read back into DownloadInfo by column position. Each save writes the whole row with replace,
 * and setSent changes only the reported flag. The two writers synchronize on the helper; reads do
 * not.
 */
package center.helps.sdk.android.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** SQLite store of each app's DownloadInfo, one row per package name. */
class DownloadDBHelper extends SQLiteOpenHelper
{
	private static final String TABLE = "download_info";

	static DownloadDBHelper instance;

	/**
	 * Synchronized lazy creation, so two threads asking at once still share one helper.
	 */
	static synchronized DownloadDBHelper getInstance(Context context)
	{
		if(instance == null)
			instance = new DownloadDBHelper(context.getApplicationContext());
		return instance;
	}

	private DownloadDBHelper(Context context)
	{
		super(context, "center_helps_download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Column order here fixes the indexes read in getInfoByPackage; package_name as primary
		// key is what lets replace overwrite a row.
		db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, app_name TEXT, download_url TEXT, user_id TEXT,"
				+ " total_size INTEGER, compelete_size INTEGER, is_send INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	DownloadInfo getInfoByPackage(String packageName)
	{
		Cursor c = getReadableDatabase().query(TABLE, null, "package_name=?", new String[] {packageName}, null, null, null);

		try
		{
			// No row gives null, which Downloader treats as a fresh start from byte 0.
			if(!c.moveToFirst())
				return null;
			// Indexes 0 to 6 follow the CREATE TABLE order; finally closes the cursor on both
			// returns.
			return new DownloadInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getLong(5), c.getInt(6));
		}
		finally
		{
			c.close();
		}
	}

	synchronized void saveInfo(DownloadInfo info)
	{
		ContentValues values = new ContentValues();
		values.put("package_name", info.getPackageName());
		values.put("app_name", info.getAppName());
		values.put("download_url", info.getDownloadUrl());
		values.put("user_id", info.getUserId());
		values.put("total_size", info.getTotalSize());
		values.put("compelete_size", info.getCompeleteSize());
		values.put("is_send", info.getIsSend());
		// replace drops any row with the same package_name and inserts this one, so a repeated
		// save for a package leaves one row.
		getWritableDatabase().replace(TABLE, null, values);
	}

	/** Marks the package's install as reported. */
	synchronized void setSent(String packageName)
	{
		ContentValues values = new ContentValues();
		values.put("is_send", 1);
		// Changes nothing when the package has no row.
		getWritableDatabase().update(TABLE, values, "package_name=?", new String[] {packageName});
	}
}
