/*
 * Shows the given text as a short Android toast on the given context.
 */
package com.torlaria.platform.android;

import android.content.Context;
import android.widget.Toast;

public class BeldelinToastUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
