/*
 * Full-screen confirm dialog with three stacked rows: title, content and buttons. Each setter only
 * posts a message to ConfirmHandler on the main looper. The constructor's first message builds the
 * rows, so posts from one thread are applied in order after the frame exists. Buttons are kept in
 * a sparse array keyed by their DialogInterface id, and the button row is rebuilt from it on each
 * change.
 */
package center.helps.sdk.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends BaseDialog implements DialogInterface
{
	protected Context mContext;
	/**
	 * Declared before handler, so it is already set when ConfirmHandler takes its weak reference.
	 */
	protected ConfirmDialog dialog = this;
	/**
	 * Rows 0, 1 and 2 hold title, content and buttons, matching message codes 0, 1 and 2.
	 */
	protected LinearLayout[] layout = new LinearLayout[3];
	protected SparseArray<TextView> array = new SparseArray<TextView>();
	
	Handler handler = new ConfirmHandler(this, Looper.getMainLooper());

	public ConfirmDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		handler.sendEmptyMessage(-100);
	}

	public void setBottomView(View view)
	{
		Message msg = new Message();
		msg.what = 2;
		msg.obj = view;
		handler.sendMessage(msg);
	}

	protected void setButton(int buttonId, CharSequence text, OnClickListener listener)
	{
		// Empty or null text removes the button with that id.
		if(TextUtils.isEmpty(text))
			array.remove(buttonId);
		else
		{
			TextView button = ViewUtil.getTextButton(mContext, text, "#5d86b1", 18, LinearLayout.LayoutParams.WRAP_CONTENT, 42);
			button.setOnClickListener(new ButtonClickListener(this, buttonId, listener));
			array.put(buttonId, button);
		}
		
		LinearLayout buttonRow = new LinearLayout(mContext);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		int count = array.size();
		// Width is 280 dp less 10 dp per button, split evenly; for example, two buttons get 130 dp
		// each and three get 83.
		int childWidth = ViewUtil.dip2px((count > 0) ? (280 - (10 * count)) / count : 90);
		// Buttons go left to right as positive, neutral, then negative; from the second one on, a
		// 10 dp left margin is set.
		int buttonOrder[] = {BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE};
		int j = 0;

		for(int i=0;i<buttonOrder.length;i++)
		{
			int k = buttonOrder[i];

			if(array.get(k) != null)
			{
				j++;
				array.get(k).setWidth(childWidth);
				
				if(j > 1)
					((LinearLayout.LayoutParams)array.get(k).getLayoutParams()).leftMargin = ViewUtil.dip2px(10);
				
				// A view can have only one parent, so the previous row is emptied before the
				// button is reused.
				if(array.get(k).getParent() != null)
					((LinearLayout)array.get(k).getParent()).removeAllViews();

				buttonRow.addView(array.get(k));
			}
		}
		
		setBottomView(buttonRow);
	}

	@Override
	public void setContentView(View view)
	{
		Message msg = new Message();
		msg.what = 1;
		msg.obj = view;
		handler.sendMessage(msg);
	}
	
	public void setMessage(CharSequence text)
	{
		setContentView(ViewUtil.getTextView(mContext, text, "#537fa8", 18));
	}
	
	public void setNegativeButton(CharSequence text, OnClickListener listener)
	{
		setButton(BUTTON_NEGATIVE, text, listener);
	}
	
	public void setNeutralButton(CharSequence text, OnClickListener listener)
	{
		setButton(BUTTON_NEUTRAL, text, listener);
	}
	
	public void setPositiveButton(CharSequence text, OnClickListener listener)
	{
		setButton(BUTTON_POSITIVE, text, listener);
	}
	
	@Override
	public void setTitle(CharSequence text)
	{
		setTitleView(ViewUtil.getTextView(mContext, text, "#567ea8", 24));
	}
	
	public void setTitleView(View view)
	{
		Message msg = new Message();
		msg.what = 0;
		msg.obj = view;
		handler.sendMessage(msg);
	}
}
