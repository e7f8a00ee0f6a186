/*
 * Applies ConfirmDialog changes on the main looper. A what of -100 builds the frame, 0 to 2 fill
 * or hide a row, and button ids invoke the listener in obj with the dialog. The dialog is held
 * strongly and again through a weak reference used for click callbacks.
 */
package center.helps.sdk.android.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import center.helps.sdk.android.common.CommonUtil;

import java.lang.ref.WeakReference;

final class ConfirmHandler extends Handler 
{
	final ConfirmDialog dialog;
	WeakReference<DialogInterface> dialogRef;
	
	ConfirmHandler(ConfirmDialog dialog, Looper looper)
	{
		super(looper);
		this.dialog = dialog;
		dialogRef = new WeakReference<DialogInterface>(dialog.dialog);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case DialogInterface.BUTTON_NEUTRAL:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_POSITIVE:
			CommonUtil.logd("ConfirmDialog", "handleMessage:" + msg);
			// obj is a DialogInterface.OnClickListener; the weak reference hands it null once the
			// dialog is collected.
			if(msg.obj != null)
				((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
			break;
		case -100:
			// builds the dialog frame with title, content and button rows
			RelativeLayout root = new RelativeLayout(dialog.mContext);
			root.setGravity(Gravity.CENTER);
			root.setBackgroundColor(Color.BLACK);
			// Alpha 40 of 255 gives a light black dim behind the white panel.
			root.getBackground().setAlpha(40);
			// The two-argument setContentView goes straight to Dialog, not to the override that
			// posts message 1.
			dialog.setContentView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LinearLayout mainLayout = new LinearLayout(dialog.mContext);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setLayoutParams(new LayoutParams(ViewUtil.dip2px(300), LayoutParams.WRAP_CONTENT));
			mainLayout.setPadding(ViewUtil.dip2px(15), ViewUtil.dip2px(12), ViewUtil.dip2px(15), 0);
			ViewUtil.setBackground(mainLayout, ViewUtil.dip2px(3), 0, 0, Color.WHITE);
			root.addView(mainLayout);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Each row shares one params object and gets 12 dp of bottom padding.
			for(int i=0;i<dialog.layout.length;i++)
			{
				dialog.layout[i] = new LinearLayout(dialog.mContext);
				dialog.layout[i].setLayoutParams(params);
				dialog.layout[i].setGravity(Gravity.CENTER);
				dialog.layout[i].setPadding(0, 0, 0, ViewUtil.dip2px(12));
				// Rows start hidden until a message gives them a view.
				dialog.layout[i].setVisibility(View.GONE);
				mainLayout.addView(dialog.layout[i]);
			}
			break;
		case 0:
		case 1:
		case 2:

			LinearLayout container = dialog.layout[msg.what];
			// A null view hides the row; a new view replaces whatever the row held.
			if((container != null) && (msg.obj != null))
			{
				View view = (View) msg.obj;

				container.removeAllViews();
				container.addView(view);
				container.setVisibility(View.VISIBLE);

			}
			else if(container != null)
				container.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
