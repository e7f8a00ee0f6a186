/*
 * Builds a new WebView on each showWeb call and loads the stored address in it.
 */
package com.torlaria.platform.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page in a full-screen dialog; closing the dialog (back key) answers the listener
 * with 0.
 */
public class BeldeLinLoginDialog extends Dialog {

	private final String url;

	public BeldeLinLoginDialog(Activity activity, String url) {
		super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.url = url;
	}

	public void showWeb(final TorlaRia.DialogListener listener) {
		WebView webView = new WebView(getContext());
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
		// Fires on any dismissal, so the listener always gets 0 and the first address, whatever
		// the page did.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) listener.onComplete(0, url);
			}
		});
		show();
	}
}
