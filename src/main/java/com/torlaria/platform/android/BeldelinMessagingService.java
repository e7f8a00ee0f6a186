package com.torlaria.platform.android;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives pushes (Firebase Cloud Messaging data messages). The data keys are those that
 * BeldelinNoticeUtil.getPushData reads (batch_id, sign, app_event, is_test, ext, t) and the shown
 * parts: title, body, link and attach_path (a picture's address).
 */
public class BeldelinMessagingService extends FirebaseMessagingService {

	@Override
	public void onCreate() {
		super.onCreate();
		BeldelinNoticeUtil.initPush(this);
	}

	@Override
	public void onNewToken(String token) {
		// Kept where refreshToken keeps it.
		getSharedPreferences("BeldelinUser", MODE_PRIVATE).edit().putString("devicetoken", token).apply();
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		final Context context = this;
		Map<String, String> data = message.getData();
		String batchId = data.get("batch_id");
		// The map's text, {k=v, k=v}, is the form getPushData parses. push_delay holds the batch
		// until its delivery report succeeds.
		final String text = data.toString();
		getSharedPreferences("push_data", Context.MODE_PRIVATE).edit().putString(batchId, text).apply();
		getSharedPreferences("push_delay", Context.MODE_PRIVATE).edit().putString(batchId, text).apply();
		new Thread() {
			@Override
			public void run() {
				BeldelinNoticeUtil.reportMsg(context, BeldelinNoticeUtil.getPushData(context, text, "1"));
			}
		}.start();

		Bundle bundle = new Bundle();
		bundle.putString("batchId", batchId);
		bundle.putString("ext", data.get("ext"));
		bundle.putString("appEvent", data.get("app_event"));
		bundle.putString("attachPath", data.get("attach_path"));
		BeldelinNoticeUtil.showNotification(this, data.get("body"), data.get("link"), data.get("title"), bundle);
		if (BeldelinNoticeUtil.callback != null) {
			BeldelinNoticeUtil.callback.onMessageRecived(batchId, data.get("ext"), data.get("app_event"));
		}
	}
}
