/*
 * Shows the given text as a short toast, built on the caller's context.
 */
package center.helps.sdk.android.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil 
{
	public static void showMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
