/*
 * Static helpers that build views and drawables in code, converting dp to pixels with the system
 * display density; the dialogs use them for text, buttons and rounded backgrounds.
 */
package center.helps.sdk.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewUtil 
{
	/**
	 * Read once from system resources when the class loads, not from any particular context.
	 */
	private static final float density = Resources.getSystem().getDisplayMetrics().density;

	public static int dip2px(int dp)
	{
		// Adds 0.5 to round; at density 1.5, 10 dp gives 15.5 and returns 15.
		return (int)(dp * density + 0.5F);
	}
	
	public static SpannableStringBuilder getColorText(String text, int color)
	{
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// The span covers the whole text.
		builder.setSpan(colorSpan, 0, text.length(), 0);
		return builder;

	}
	
	public static GradientDrawable getGradientDrawable(int radius, int strokeWidth, int strokeColor, int backgroundColor)
	{
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(backgroundColor);

		// A zero or negative radius or stroke width leaves square corners or no border.
		if(radius > 0)
			shape.setCornerRadius(radius);

		if(strokeWidth > 0)
			shape.setStroke(strokeWidth, strokeColor);

		return shape;
	}
	
	public static TextView getTextButton(Context context, CharSequence text, String bgColor, int textSize, int min_width, int min_height)
	{
		TextView textCancel = getTextView(context, text, "#ffffff", textSize);
		textCancel.setGravity(Gravity.CENTER);
		// Only positive sizes are scaled; zero or layout constants such as WRAP_CONTENT pass
		// through unchanged.
		int w = (min_width > 0) ? dip2px(min_width) : min_width;
		int h = (min_height > 0) ? dip2px(min_height) : min_height;
		textCancel.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		// bgColor fills the 2 dp rounded background, and the text itself is white.
		setBackground(textCancel, dip2px(2), 0, 0, Color.parseColor(bgColor));

		return textCancel;
	}
	
	public static Drawable getTextDrawable(String text, int textSize)
	{
        TextPaint mPaint = new TextPaint();
        float size = (textSize > 0) ? textSize : mPaint.getTextSize();
        // density twice: the BitmapDrawable below has no Resources, so it shows the bitmap at 1/density of its pixels
        int textHeight = (int) (size * density * density);
        mPaint.setTextSize(textHeight);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(Color.GRAY);
        // Each character gets a box as wide as the text height, and right alignment at x =
        // textWidth ends the text at the right edge.
        int textWidth = text.length() * textHeight;
        Bitmap bmp = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        canvas.drawText(text, textWidth, fm.top + textHeight - fm.ascent, mPaint);
        canvas.save();
        Drawable drawable = new BitmapDrawable(bmp);
        // Bounds come from the drawable's intrinsic size, so it can be drawn without further
        // setup.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        
        return drawable;
	}
	
	public static TextView getTextView(Context context, CharSequence text, String textColor, int textSize)
	{
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.parseColor(textColor));
		// Size is given in pixels from dip2px, so it follows density but not the user's font scale
		// setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(textSize));
		return textView;
	}
	
	public static void setBackground(View layout, int radius, int strokeWidth, int strokeColor, int backgroundColor)
	{
		// Replaces the view's background with a new GradientDrawable on each call.
		layout.setBackgroundDrawable(getGradientDrawable(radius, strokeWidth, strokeColor, backgroundColor));
	}
}
