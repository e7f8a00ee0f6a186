package com.torlaria.platform.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import center.helps.sdk.android.widget.ConfirmDialog;

/**
 * The platform's two-button dialog (exit, privacy notice): a ConfirmDialog whose buttons may also
 * leave it open after their click.
 */
public class BeldelinDialog extends ConfirmDialog {

	private boolean dismiss;

	public BeldelinDialog(Context context) {
		this(context, true);
	}

	/**
	 * dismiss: whether a button click closes the dialog, for the buttons set without a flag of
	 * their own.
	 */
	public BeldelinDialog(Context context, boolean dismiss) {
		super(context);
		this.dismiss = dismiss;
	}

	public void setNegativeButton(CharSequence text, boolean dismiss, OnClickListener listener) {
		boolean given = this.dismiss;
		this.dismiss = dismiss;
		setNegativeButton(text, listener);
		this.dismiss = given;
	}

	@Override
	protected void setButton(final int buttonId, CharSequence text, final OnClickListener listener) {
		super.setButton(buttonId, text, listener);
		TextView button = array.get(buttonId);
		if (!dismiss && button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, buttonId);
				}
			});
		}
	}
}
