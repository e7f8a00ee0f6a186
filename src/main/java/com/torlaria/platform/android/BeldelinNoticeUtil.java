/*
 * The Bundle overload of showNotification turns an incoming push into an intent and may fetch an
 * attached picture on a worker thread, passing it through the bigIcon thread local. It then posts
 * through showNewNotification and sendNotification; the Intent overload posts through
 * getNotification instead. Reporting works from stored records: the push_data record for a batch
 * goes through getPushData into reportMsg, and a successful report clears that batch's push_delay
 * entry, so initPush re-sends only batches still pending. refreshToken and track share the
 * BeldelinUser preferences.
 */
package com.torlaria.platform.android;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * Posts push notifications and reports push delivery, open and close events. Both notification
 * paths share the NOTIFICATION_ID counter, under the class's lock.
 */
public class BeldelinNoticeUtil {

	public interface GetNoticeListener {

		void onComplete(int code, String msg, String data);
	}

	/**
     * 定义Push推送接口
     */

	public interface PushCallback {
		 public void onMessageRecived(String msg,String attachPath,String ext);
	}
	/**
	 * 保存的PushCallback,用于实现回调方法
	 */
	public static PushCallback callback;

	private static final String TAG = "BeldelinNoticeUtil";
	/**
	 * Holds the next notification id for both posting paths and also serves as the PendingIntent
	 * request code. It starts at 0 and only grows, and each path cancels older ids by subtracting
	 * a fixed count from it.
	 */
	private static int NOTIFICATION_ID;
	/**
	 * Guards refreshToken so that Firebase is initialized only on the first call in the process.
	 */
	private static boolean hasInit = false;


	/**
	 * A notification's own picture: set by its attachment download on that download's thread, and
	 * read by sendNotification on the same thread, so no other notification sees it.
	 */
	static final ThreadLocal<Bitmap> bigIcon = new ThreadLocal<Bitmap>();

	/**
	 * 外部接口
	 * @param link 跳转链接
	 * @param pushText 推送文本
	 */
	public static void showNotification(final Context context,final String pushText,String link, final String title, final Bundle bundle) {
		// Nothing is posted for an empty text or a null context; the other posting entry points
		// check the same thing.
		if (TextUtils.isEmpty(pushText) || null == context) {
			return;
		}
		final Intent intent;
		// An empty link opens the app's launcher activity; any other link becomes a VIEW intent
		// for the system to resolve, for example a browser for an http link.
		if(TextUtils.isEmpty(link)) {
			intent = BeldelinUtil.getLauncherIntent(context);
		} else {
			intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
		}
		// CLEAR_TOP brings an existing instance of the target activity forward and finishes any
		// activities above it, instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		System.out.println("push_dfp_show:"+bundle);

		// Only ext, batchId and appEvent are copied onto the intent, so the activity opened by a
		// tap receives them; other bundle keys are not passed on.
		if(bundle!=null&&bundle.containsKey("ext")) {
			intent.putExtra("ext",bundle.getString("ext"));
		}

		if(bundle!=null&&bundle.containsKey("batchId")) {
			intent.putExtra("batchId",bundle.getString("batchId"));
		}
		if(bundle!=null&&bundle.containsKey("appEvent")) {
			intent.putExtra("appEvent",bundle.getString("appEvent"));
		}
		// With a non-empty attachPath, the picture is loaded on a new thread and the notification
		// is posted from that thread once the load returns. Otherwise it is posted at once on the
		// caller's thread with no large icon.
		if(bundle!=null&&bundle.containsKey("attachPath")&&!TextUtils.isEmpty(bundle.getString("attachPath"))) {


			final String path = bundle.getString("attachPath");
			System.out.println("dfp_pic_url:"+path);

			new Thread(new Runnable(){
				@Override
				public void run() {
					// 需要在子线程获取pic
					bigIcon.set(BeldelinShare.getImageBitmap(path));
					showNewNotification(context, pushText, intent, title);
				}
			}).start();
		}else {
			showNewNotification(context, pushText, intent, title);
		}

	}


	/**
	 * Posts through getNotification rather than sendNotification. It is synchronized with
	 * showNewNotification, so the id used as the request code and the id passed to notify stay the
	 * same.
	 */
	public static synchronized void showNotification(Context context, String pushText, Intent intent, String title) {

		if (TextUtils.isEmpty(pushText) || null == context) {
			return;
		}

		// The request code is the notification's id, so each notification keeps its own extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = getNotification(context, pushText, title, pendingIntent);
		if (null != notice) {
			try {
				// The id is incremented before notify runs, so it advances even if notify throws.
				mNotificationManager.notify(NOTIFICATION_ID ++, notice);
			} catch (Exception e) {
				BeldelinUtil.logd(TAG, e.getMessage());
			}
		}
		// 清除一堆消息
		if (NOTIFICATION_ID >= 5) {
			mNotificationManager.cancel(NOTIFICATION_ID - 5);
		}
	}

	/**
	 * Entry point of the Bundle path. It holds the class lock across sendNotification, which reads
	 * and increments NOTIFICATION_ID.
	 */
	public static synchronized void showNewNotification(Context context, String pushText,Intent intent, String title){

		if (TextUtils.isEmpty(pushText) || null == context) {
			return;
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		sendNotification(context, title, pushText, pendingIntent);

	}

	private static Notification getNotification(Context context, String message, String title, PendingIntent pendingIntent) {

		Notification notice = null;
		// An empty title falls back to the app name.
		if (TextUtils.isEmpty(title)) {
			title = BeldelinUtil.getApplicationName(context);
		}
		int icon = BeldelinUtil.getApplicationIcon(context);
		// A notifyIcon conf param replaces the app icon when it parses as an int resource id. A
		// non-numeric value such as "abc" throws, the error is logged, and the app icon stays.
		if (!TextUtils.isEmpty(BeldelinConf.getParam("notifyIcon"))) {
			try {
				icon = Integer.valueOf(BeldelinConf.getParam("notifyIcon"));
			} catch (Exception e) {
				BeldelinUtil.logd(TAG, e.getMessage());
			}
		}

		// From Honeycomb the framework builder is used. Older releases fill the notification
		// through setLatestEventInfo looked up by reflection; if that fails, the error is logged
		// and only the icon and flags are set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Notification.Builder builder = new Notification.Builder(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// From Android 8.0 a notification without a channel is dropped: use sendNotification's.
				String channelId = BeldelinUtil.getApplicationName(context);
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
						.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId(channelId);
			}
			notice = builder
			.setContentText(message)
			.setContentTitle(title)
			.setContentIntent(pendingIntent)
			.setSmallIcon(icon)
			.getNotification();
		} else {
			notice = new Notification();
			try {
				Method method = Notification.class.getDeclaredMethod("setLatestEventInfo",
						Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
				method.setAccessible(true);
				method.invoke(notice, context, title, message, pendingIntent);
			} catch (Exception e) {
				BeldelinUtil.logd(TAG, e.getMessage());
			}
			notice.icon = icon;
		}
		// Lights, auto-cancel on tap, default sound, vibration and lights, and the post time apply
		// on both branches.
		if (notice != null) {
			notice.flags |= Notification.FLAG_SHOW_LIGHTS;
			notice.flags |= Notification.FLAG_AUTO_CANCEL;
			notice.defaults = Notification.DEFAULT_ALL;
			notice.when = System.currentTimeMillis();
		}
		return notice;
	}

	/**
	 * Its only caller, showNewNotification, holds the class lock. The large icon is read from
	 * bigIcon on the current thread, which is set only when an attachment was loaded on this
	 * thread.
	 */
	private static void sendNotification(Context context, String title, String message, PendingIntent pendingIntent) {

		// Same notifyIcon override as getNotification.
		int icon = BeldelinUtil.getApplicationIcon(context);
		if (!TextUtils.isEmpty(BeldelinConf.getParam("notifyIcon"))) {
			try {
				icon = Integer.valueOf(BeldelinConf.getParam("notifyIcon"));
			} catch (Exception e) {
				BeldelinUtil.logd(TAG, e.getMessage());
			}
		}

		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setBigContentTitle(title);
		style.bigText(message);

		// The channel id is the app name, the same id getNotification uses, so both paths post to
		// one channel.
		String CHANNEL_ID = BeldelinUtil.getApplicationName(context);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ID)
				.setSmallIcon(icon)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setTicker(title)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(pendingIntent);

		if(null!=bigIcon.get()) {
			BeldelinUtil.logd("dfp","bigIcon is not null");
			builder.setLargeIcon(bigIcon.get());
		} else {
			BeldelinUtil.logd("dfp","pic is null");
		}
		// Messages over 120 characters use BigTextStyle so the full text shows when the
		// notification is expanded, with the title given only as the style's big title. A
		// 150-character message takes this branch; a 120-character one does not.
		if(message.length()>120) {
			builder.setStyle(style);
		}else {
			builder.setContentTitle(title)
			.setContentText(message);
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 适配8.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			
		}
		notificationManager.notify(NOTIFICATION_ID++, builder.build());
		// Keeps the 99 newest ids: after posting id 150 the counter is 151 and id 51 is cancelled.
		// Nothing is cancelled before the counter reaches 100.
		if (NOTIFICATION_ID >= 100) {
			notificationManager.cancel(NOTIFICATION_ID - 100);
		}
	}

	/**
	 * 初始化firebase（这里使用反射避免未打包firebase时崩溃）
	 */
	public static void initFirebase(Context context) {
		// initializeApp is static, so the class object passed as receiver is ignored; any failure,
		// such as the class being absent, is only logged.
		try {
			@SuppressWarnings("rawtypes")
			Class firebaseApp = Class.forName("com.google.firebase.FirebaseApp");
			Method initializeApp = firebaseApp.getDeclaredMethod("initializeApp", Context.class);
			initializeApp.setAccessible(true);
			initializeApp.invoke(firebaseApp, context);
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "initFirebase:" + e.getMessage());
		}
	}


	@SuppressWarnings("rawtypes")
	public static String refreshToken(Context context) {
		
		// hasInit is set before initFirebase runs, so a failed initialization is not retried on
		// later calls.
		if(!hasInit) {
			hasInit = true;
			initFirebase(context);
		}
		String token = null;
		// Returns null if the Firebase classes or the token are unavailable. On success the token
		// is stored as devicetoken in BeldelinUser.
		try {
			// Calls FirebaseInstanceId.getInstance().getToken() by reflection. Any exception
			// leaves token null, and nothing is written.
			Class instanceId = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
			Method getInstance = instanceId.getDeclaredMethod("getInstance");
			Method getToken = instanceId.getDeclaredMethod("getToken");
			getToken.setAccessible(true);
			token = (String) getToken.invoke(getInstance.invoke(instanceId));
			SharedPreferences.Editor edit = context.getSharedPreferences("BeldelinUser", Context.MODE_PRIVATE).edit();
			edit.putString("devicetoken", token).apply();
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "refreshToken:" + e.getMessage());
		}
		return token;
	}

	public static boolean isNotificationEnabled(Context context) {
		// Below KitKat there is no app-ops check and notifications count as enabled. From KitKat,
		// OP_POST_NOTIFICATION is read by reflection and passed to checkOpNoThrow with this app's
		// uid and package. Enabled means MODE_ALLOWED, and any reflection failure falls through to
		// false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			try {
				Class<?> appOpsClass;
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
						String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
				// The field is static, so the object passed to get is ignored.
				int value = (int) opPostNotificationValue.get(Integer.class);
				return (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
			} catch (Exception e) {
				BeldelinUtil.logd(TAG, e.getMessage());
			}
		} else {
			return true;
		}
		return false;

	}

	public static void goToAppSetting(Activity activity) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The two branches cover every release: Gingerbread and later open the system app-details
		// screen for this package, and Froyo and earlier open the InstalledAppDetails activity
		// with the package as an extra.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
			intent.setData(uri);
		} else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
		}
		activity.startActivity(intent);
	}

	/**
	 * Reports a push event of the given type in the background. It does nothing without a taskId,
	 * a stored track_url or a stored pid, while uid may be empty. The request is a POST to
	 * track_url, and an IOException is only logged.
	 */
	public static void track(final Context context, String type, String taskId) {
		if (TextUtils.isEmpty(taskId)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("BeldelinUser", Context.MODE_PRIVATE);
		final String url = sp.getString("track_url", "");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String pid = sp.getString("pid", "");
		if (TextUtils.isEmpty(pid)) {
			return;
		}
		String uid = sp.getString("uid", "");
		final Bundle param = new Bundle();
		param.putString("type", type);
		param.putString("productId", pid);
		param.putString("packageName", context.getPackageName());
		param.putString("taskId", taskId);
		param.putString("uid", uid);
		param.putString("osVersion", "android" + android.os.Build.VERSION.RELEASE);
		param.putString("appVersion", BeldelinUtil.getApplicationVersion(context));
		new Thread() {
			@Override
			public void run() {
				try {
					BeldelinUtil.openUrl(url, "POST", param, "");
				} catch (IOException e) {
					BeldelinUtil.logd(TAG, "request track error:" + e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * Sends the report on the caller's thread; every shown caller runs it on a worker thread. The
	 * batch is removed from push_delay only after a request that throws no IOException. On
	 * IOException the entry stays, so initPush sends it again.
	 */
	public static void reportMsg(Context context, Bundle param){

		System.out.println("push_report_dfp:start");
		try {
			String resp = BeldelinUtil.openUrl(BeldelinConf.getConf().pushReportUrl().withSuffix("&deviceType=1"), "GET", param, "");
			BeldelinUtil.logd("push_dfp","resp:"+resp);

			System.out.println("push_report_dfp:resp:"+resp);
			BeldelinUtil.removePrefs(context,"push_delay",param.getString("batchId"));
		} catch (IOException e) {
			BeldelinUtil.logd(TAG, "request track error:" + e.getMessage());
			System.out.println("push_report_dfp:error:"+e.getMessage());
		}
		System.out.println("push_report_dfp:end");
	}

	/**
	 * Reports status 2 for a batch that has a push_data record. The record is kept, so a later
	 * close can still be reported.
	 */
	public static void reportMsgOpened(Context context,String batchId){
		new Thread(){
			@Override
			public void run(){
				String value = BeldelinUtil.readPrefs(context, "push_data", batchId);
				System.out.println("push_report_dfp:laocal_data:"+value);

				if(TextUtils.isEmpty(value)) {
					return;
				}

				Bundle param = getPushData(context,value,"2");

				System.out.println("push_report_dfp:cur_data:"+param);
				reportMsg(context,param);

			}
		}.start();
	}

	/**
	 * Reports status 3 and then deletes the batch's push_data record. After that, initPush drops
	 * any leftover push_delay entry for the batch.
	 */
	public static void reportMsgClosed(Context context, String batchId) {
		new Thread() {
			@Override
			public void run() {

				String value = BeldelinUtil.readPrefs(context, "push_data", batchId);
				if (TextUtils.isEmpty(value)) {
					return;
				}
				final Bundle param = getPushData(context, value, "3");
				reportMsg(context, param);
				//清除本地记录
				BeldelinUtil.removePrefs(context, "push_data", batchId);
			}
		}.start();
	}

	/**
	 * 把delay缓存中的推送数据补报一次
	 */
	public static void initPush(final Context context){
			// Each batch still listed in push_delay is sent again with status 1, using its
			// push_data record, and a successful reportMsg then removes it from push_delay.
			new Thread(){
				@Override
				public void run(){
					final SharedPreferences sp_delay = context.getSharedPreferences("push_delay", Context.MODE_PRIVATE);
					//原地匹配并且提交一次数据
					Iterator<String> iter = sp_delay.getAll().keySet().iterator();
					System.out.println("dfp:key size:"+sp_delay.getAll().size());
					System.out.println("dfp::"+BeldelinUtil.readPrefs(context,"push_delay","0"));
					for(;iter.hasNext();) {
						String key = iter.next();
						String value = BeldelinUtil.readPrefs(context,"push_data",key);
						// A batch whose push_data is gone (closed) can't be read: drop it.
						if(TextUtils.isEmpty(value)) {
							BeldelinUtil.removePrefs(context,"push_delay",key);
							continue;
						}
						Bundle param = getPushData(context,value,"1");
						reportMsg(context,param);
					}
				}
			}.start();
	}

	/**
	 * Parses a record of the form {key=value, key=value}: the first and last characters are
	 * dropped, entries are split on commas, and each entry is split on '='. Keys are trimmed and
	 * values are not, and entries with no '=' or more than one are skipped. For example,
	 * "{batch_id=7, sign=ab}" gives batch_id 7 and sign ab, while an entry "ext=a=b" would be
	 * lost.
	 */
	public static Bundle getPushData(Context context,String value,String status){
		String data_content = value.substring(1,value.length()-1);
		Bundle bundle = new Bundle();
		String[] param = data_content.split(",");
		for(int i = 0;i<param.length;i++){
			if(param[i].split("=").length==2) {
				bundle.putString(param[i].split("=")[0].trim(), param[i].split("=")[1]);
			}
		}

		// Stored snake_case keys are renamed to the report's names, and a missing key gives null.
		// The exception is t: appending "" turns a missing t into the text "null".
		Bundle param_bundle = new Bundle();
		param_bundle.putString("batchId",bundle.getString("batch_id"));
		param_bundle.putString("sign",bundle.getString("sign"));
		param_bundle.putString("appEvent",bundle.getString("app_event"));
		param_bundle.putString("isTest",bundle.getString("is_test"));
		param_bundle.putString("ext",bundle.getString("ext"));
		param_bundle.putString("t",bundle.getString("t")+"");
		param_bundle.putString("deviceId",BeldelinUtil.getLocalAndroidId(context));
		param_bundle.putString("package",context.getPackageName());
		param_bundle.putString("status",status);

		System.out.println("push_report_dfp:push_data:"+param_bundle);
		return  param_bundle;
	}



	/**
	 * 设置回调函数，用来处理Push消息。
	 */
	public static void setOnMessageRecived(PushCallback call) {
		// Replaces any earlier callback, because the static field holds a single listener for the
		// process.
		callback = call;
	}

	public static void getNotice(final Context context,final GetNoticeListener listener) {
	}
}
