package com.torlaria.platform.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches pictures for notifications.
 */
public class BeldelinShare {

	/** The picture at url, or null when it can't be fetched or decoded. Blocks: call off the main thread. */
	public static Bitmap getImageBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinShare", "getImageBitmap:" + e.getMessage());
			return null;
		}
	}
}
