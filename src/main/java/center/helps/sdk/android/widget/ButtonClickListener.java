package center.helps.sdk.android.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * A ConfirmDialog button: hands its id and listener to the dialog's handler, which calls the
 * listener on the main thread, and closes the dialog.
 */
final class ButtonClickListener implements View.OnClickListener
{
	final ConfirmDialog dialog;
	final int buttonId;
	final DialogInterface.OnClickListener listener;

	ButtonClickListener(ConfirmDialog dialog, int buttonId, DialogInterface.OnClickListener listener)
	{
		this.dialog = dialog;
		this.buttonId = buttonId;
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		dialog.handler.obtainMessage(buttonId, listener).sendToTarget();
		dialog.dismiss();
	}
}
