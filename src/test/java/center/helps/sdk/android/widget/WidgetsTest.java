/*
 * Exercises the shared widgets: ConfirmDialog's button order, its callbacks and the dropping of an
 * empty button, ProgressDialog's message, and ViewUtil's size conversion, text button, coloured
 * text and text drawable. texts and find walk a view tree depth first; the download tests also use
 * find to press dialog buttons.
 */
package center.helps.sdk.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** The texts of the TextViews under v, in order. */
	public static String texts(View v) {
		// Each text ends with a space so that joined texts stay apart, e.g. "Yes Later No ". A
		// ViewGroup's children are visited in order.
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** The TextView under v that shows text. */
	public static View find(View v, String text) {
		// Matches the whole text exactly. The first match in depth-first order wins, and null
		// comes back when nothing matches.
		if (v instanceof TextView) return text.equals(((TextView) v).getText().toString()) ? v : null;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void confirmDialogOrdersItsButtonsAndTheyCallTheirListeners() {
		List<Integer> clicked = new ArrayList<>();
		DialogInterface.OnClickListener listener = (d, which) -> clicked.add(which);
		ConfirmDialog d = new ConfirmDialog(activity);
		d.setTitle("Title");
		d.setMessage("Message");
		d.setNegativeButton("No", listener);
		d.setNeutralButton("Later", listener);
		d.setPositiveButton("Yes", listener);
		d.show();
		shadowOf(Looper.getMainLooper()).idle();
		// Although the negative button was added first, the buttons read positive, neutral,
		// negative.
		assertEquals("Title Message Yes Later No ", texts(d.getWindow().getDecorView()));

		// layout[2] holds the buttons in its first child row, so index 1 is "Later". Its click
		// passes -3 (BUTTON_NEUTRAL) and closes the dialog.
		LinearLayout row = (LinearLayout) d.layout[2].getChildAt(0);
		row.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(-3), clicked);
		assertFalse(d.isShowing());

		// An empty text removes the neutral button from the row.
		d.setNeutralButton("", listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Yes No ", texts(d.layout[2]));
	}

	@Test
	public void progressDialogShowsItsMessageAndViewUtilBuildsViews() {
		ProgressDialog p = new ProgressDialog(activity, "Wait");
		p.show();
		assertTrue(p.isShowing());
		assertEquals("Wait ", texts(p.getWindow().getDecorView()));

		float density = activity.getResources().getDisplayMetrics().density;
		// dip2px rounds to the nearest pixel: (int)(42 * density + 0.5).
		assertEquals((int) (42 * density + 0.5f), ViewUtil.dip2px(42));
		// A width of -2 is WRAP_CONTENT; the height is given in dp, so it comes back as
		// dip2px(42).
		TextView button = ViewUtil.getTextButton(activity, "Go", "#5d86b1", 18, -2, 42);
		assertEquals(Color.WHITE, button.getCurrentTextColor());
		assertEquals(-2, button.getLayoutParams().width);
		assertEquals(ViewUtil.dip2px(42), button.getLayoutParams().height);
		ForegroundColorSpan[] spans = ViewUtil.getColorText("red", Color.RED).getSpans(0, 3, ForegroundColorSpan.class);
		assertEquals(Color.RED, spans[0].getForegroundColor());
		assertTrue(ViewUtil.getTextDrawable("12", 10).getBounds().width() > 0);
	}

	/** At 2x the drawable shows 10dp as 20 px. Native graphics gives this test a sandbox of its own, so ViewUtil reads this screen's density when it loads. */
	@Test
	@Config(qualifiers = "xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textDrawableShowsTheAskedSizeInDp() {
		assertEquals(20, ViewUtil.getTextDrawable("12", 10).getBounds().height());
	}
}
