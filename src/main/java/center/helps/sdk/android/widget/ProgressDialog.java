/*
 * Minimal spinner dialog: a dimmed full-screen backdrop with a dark rounded box holding a small
 * progress bar and an optional white message. All of it is built in code when the dialog is
 * created.
 */
package center.helps.sdk.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressDialog extends BaseDialog
{
	private String message;
	private Context context;
	
	public ProgressDialog(Context context, String message)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.message = message;
		this.context = context;
	}

	/**
	 * Density comes from the dialog's own context, and adding 0.5 rounds; for example, 20 dp at
	 * density 2.0 gives 40.5, cut to 40.
	 */
	private int toPixels(int dipValue) 
	{
        float f = getContext().getResources().getDisplayMetrics().density;
        return (int)((dipValue * f) + 0.5F);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Requested before setContentView, which window features need in order to apply.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout root = new RelativeLayout(context);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.BLACK);
		root.getBackground().setAlpha(40);
		// The backdrop fills the screen at alpha 40 so the box sits centered.
		setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout centerView = new LinearLayout(context);
		centerView.setOrientation(LinearLayout.HORIZONTAL);
		centerView.setGravity(Gravity.CENTER_VERTICAL);
		centerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		centerView.setPadding(toPixels(5), toPixels(5), toPixels(5), toPixels(5));
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#424242"));
		shape.setCornerRadius(toPixels(6));
		centerView.setBackgroundDrawable(shape);
		// The spinner is fixed at 20 dp square.
		ProgressBar pg = new ProgressBar(context);
		pg.setLayoutParams(new LinearLayout.LayoutParams(toPixels(20), toPixels(20)));
		centerView.addView(pg);

		// A null or empty message leaves only the spinner.
		if((message != null) && (!"".equals(message)))
		{
			TextView msg = new TextView(context);
			msg.setText(message);
			// Text size 14 is in sp, while height and padding go through toPixels.
			msg.setHeight(toPixels(24));
			msg.setTextSize(14);
			msg.setGravity(Gravity.CENTER);
			msg.setPadding(toPixels(5), 0, 0, 0);
			msg.setTextColor(Color.WHITE);
			centerView.addView(msg);
		}
		root.addView(centerView);
	}
}
