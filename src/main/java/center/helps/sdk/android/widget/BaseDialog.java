/*
 * Dialog base that hides the system bars whenever the window gains focus, so subclasses show full
 * screen.
 */
package center.helps.sdk.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class BaseDialog extends Dialog 
{
	public BaseDialog(Context context)
	{
		super(context);
	}

	public BaseDialog(Context context, int themeResId)
	{
		super (context, themeResId);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{  
		super.onWindowFocusChanged(hasFocus);

		int sdkInt = Build.VERSION.SDK_INT;

		// Reapplied on each focus gain because the system clears hidden-bar flags when the user
		// reveals the bars. Ice Cream Sandwich gets only hidden navigation, Jelly Bean adds
		// fullscreen and stable layout, and KitKat makes it sticky.
		if ((hasFocus) && (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH))
		{
			int uiOpts = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			
			if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) 
			{
				uiOpts = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			}  
			
			if (sdkInt >= Build.VERSION_CODES.KITKAT) 
			{
				uiOpts |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			} 

			getWindow().getDecorView().setSystemUiVisibility(uiOpts);
		}
	}
}
