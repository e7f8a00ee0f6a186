/*
 * Tests push handling under Robolectric against a local HTTP server that stands in for the report
 * and track endpoints. Each test drives the messaging service or BeldelinNoticeUtil, then checks
 * notifications, Unity logs, the recorded requests and the SharedPreferences files push_data,
 * push_delay and BeldelinUser. Reports run off the test thread, so checks on preference changes
 * poll with await, and checks on requests block on the queue.
 */
package com.torlaria.platform.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.beldelin.smsy.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Filled by the server's thread and drained by the test thread, so a blocking queue gives a
     * safe hand-off and lets reads wait with a timeout.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Application app;
    /**
     * Bytes served for /pic; set only by the picture test before it asks for one.
     */
    private byte[] picture;

    /** A push-report and track server on 127.0.0.1: records "METHOD query body", fails batchId=bad with 500. */
    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which is read back when building URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // String.valueOf turns a missing query into "null", which is why a track post is
            // recorded as "POST null body".
            String query = String.valueOf(ex.getRequestURI().getRawQuery());
            requests.add(ex.getRequestMethod() + " " + query + " " + new String(ex.getRequestBody().readAllBytes()));
            byte[] body = ex.getRequestURI().getPath().equals("/pic") ? picture : "ok".getBytes();
            // Any query naming batchId=bad gets a 500, so the code under test sees a failed report
            // for that batch only.
            ex.sendResponseHeaders(query.contains("batchId=bad") ? 500 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Writes the report URL into the app's manifest metadata. It ends in "?", so a report
        // query reads "?&deviceType=1&...", and the recorded query starts with "&deviceType=1&".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("Beldelin.pushReportUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/report?");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The message listener is held statically, so it is cleared to keep it from reaching the
        // next test.
        BeldelinNoticeUtil.setOnMessageRecived(null);
    }

    private String request() throws InterruptedException {
        // Waits up to ten seconds; a null result means no request arrived.
        String r = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", r);
        return r;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart (about ten seconds), then asserts once more so a
        // change at the last moment still passes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private ShadowNotificationManager notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void receivedPushIsStoredShownReportedAndHandedToTheGame() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A delivered push (c2dm RECEIVE) reaches firebase-iid's receiver, which starts the push service.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        // Idling delivers the broadcast; the service it starts is only recorded, so it is resolved
        // to check which class would run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BeldelinMessagingService.class.getName(),
                app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);
        Map<String, String> data = new HashMap<>();
        data.put("batch_id", "42");
        data.put("app_event", "daily");
        data.put("ext", "e1");
        data.put("title", "Title");
        data.put("body", "Come back");
        // The message is handed straight to a service built by Robolectric, with the data keys a
        // push would carry.
        Robolectric.setupService(BeldelinMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());

        assertEquals("Come back", shadowOf(notices().getAllNotifications().get(0)).getContentText());
        // The game gets a JSON text in which batch_id becomes batchid and app_event becomes
        // appEvent.
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().anyMatch(l ->
                l.msg.equals("main pushmsg_recive {\"batchid\":\"42\",\"ext\":\"e1\",\"appEvent\":\"daily\"}")));
        String delivered = request();
        // status=1 is the delivery report.
        assertTrue(delivered, delivered.startsWith("GET &deviceType=1&") && delivered.contains("batchId=42")
                && delivered.contains("status=1") && delivered.contains("appEvent=daily"));
        // A successful report removes the batch from push_delay; awaited because the report
        // finishes on another thread.
        await(() -> !prefs("push_delay").contains("42"));

        // Opening reports status=2 and closing reports status=3; only after the close is the
        // batch's push_data entry removed.
        activity.pushMsg_open("42");
        assertTrue(request().contains("status=2"));
        activity.pushMsg_close("42");
        assertTrue(request().contains("status=3"));
        await(() -> !prefs("push_data").contains("42"));
    }

    @Test
    public void libraryCalls() throws Exception {
        // initPush, run when the receiver starts, resends what push_delay still holds.
        prefs("push_data").edit().putString("9", "{batch_id=9, t=5}").commit();
        prefs("push_delay").edit().putString("9", "{batch_id=9, t=5}").commit();
        Robolectric.setupService(BeldelinMessagingService.class);
        String resent = request();
        assertTrue(resent, resent.contains("batchId=9") && resent.contains("t=5") && resent.contains("status=1"));

        // track posts its form to the stored track_url, and only with a stored pid.
        SharedPreferences.Editor user = prefs("BeldelinUser").edit().putString("track_url", "http://127.0.0.1:"
                + server.getAddress().getPort() + "/track");
        // Committed without a pid, so the first track call must send nothing; the short poll at
        // the end proves that only the t2 call posted.
        user.commit();
        BeldelinNoticeUtil.track(app, "open", "t1");
        user.putString("pid", "p7").commit();
        BeldelinNoticeUtil.track(app, "open", "t2");
        String track = request();
        // A track post carries no query, so its fields (taskId, productId) are in the form body.
        assertTrue(track, track.startsWith("POST null ") && track.contains("taskId=t2") && track.contains("productId=p7"));
        assertNull(requests.poll(200, TimeUnit.MILLISECONDS));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BeldelinNoticeUtil.goToAppSetting(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(BeldelinNoticeUtil.isNotificationEnabled(app));
    }

    @Test
    public void getPushDataParsesTheStoredText() {
        // Snake_case keys come back camelCased (batch_id to batchId, is_test to isTest).
        Bundle b = BeldelinNoticeUtil.getPushData(app, "{batch_id=7, sign= ab, app_event=a=b, ext=x,y, is_test=1}", "3");
        assertEquals("7", b.getString("batchId"));
        assertEquals(" ab", b.getString("sign"));      // keys are trimmed, values are not
        assertNull(b.getString("appEvent"));          // a value with '=' is dropped
        assertEquals("x", b.getString("ext"));        // a value with a comma is cut there
        assertEquals("1", b.getString("isTest"));
        // A missing t is stored as the text "null", not as an absent key.
        assertEquals("null", b.getString("t"));
        // status comes from the argument, and package comes from the context.
        assertEquals("3", b.getString("status"));
        assertEquals(app.getPackageName(), b.getString("package"));
    }

    @Test
    public void notificationsKeepOnlyTheNewestIds() {
        Intent open = new Intent(Intent.ACTION_VIEW);
        for (int i = 0; i < 6; i++) BeldelinNoticeUtil.showNotification(app, "plain " + i, open, "t");
        // Six notifications leave four; after 100 more shown through the Bundle form, 99 remain,
        // and none of the first six are among them.
        assertEquals(4, notices().size());
        // From Android 8.0 a notification needs a channel to be shown.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(String.valueOf(notices().getAllNotifications().get(0).getChannelId())));
        for (int i = 0; i < 100; i++) BeldelinNoticeUtil.showNotification(app, "new " + i, "", "t", new Bundle());
        assertEquals(99, notices().size());
        assertTrue(notices().getAllNotifications().stream().noneMatch(n ->
                String.valueOf(shadowOf(n).getContentText()).startsWith("plain")));
    }

    @Test
    public void reportMsgKeepsAFailedBatchAndRemovesAReportedOne() throws Exception {
        // No await is needed here: the assertions rely on reportMsg having finished its request
        // before it returns, so "bad" (500) stays in push_delay and "good" (200) is gone.
        prefs("push_delay").edit().putString("bad", "{}").putString("good", "{}").commit();
        Bundle bad = new Bundle();
        bad.putString("batchId", "bad");
        BeldelinNoticeUtil.reportMsg(app, bad);
        Bundle good = new Bundle();
        good.putString("batchId", "good");
        BeldelinNoticeUtil.reportMsg(app, good);
        assertTrue(prefs("push_delay").contains("bad"));
        assertFalse(prefs("push_delay").contains("good"));
        assertEquals(2, requests.size());
        // Closing it fails too and drops its push_data; the next initPush drops the orphan.
        prefs("push_data").edit().putString("bad", "{batch_id=bad}").commit();
        BeldelinNoticeUtil.reportMsgClosed(app, "bad");
        await(() -> !prefs("push_data").contains("bad"));
        // Setting up the service runs initPush, which drops the push_delay entry whose push_data
        // is already gone.
        Robolectric.setupService(BeldelinMessagingService.class);
        await(() -> !prefs("push_delay").contains("bad"));
    }

    @Test
    public void eachNotificationKeepsItsOwnBatchAndPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x2 PNG is served at /pic as the first notification's picture.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        picture = png.toByteArray();
        Bundle first = new Bundle();
        first.putString("batchId", "1");
        first.putString("attachPath", "http://127.0.0.1:" + server.getAddress().getPort() + "/pic");
        BeldelinNoticeUtil.showNotification(app, "first", "", "t", first);
        // Awaited because the picture is fetched before the notification shows; the second
        // notification has no picture and is counted at once.
        await(() -> notices().size() == 1);
        Bundle second = new Bundle();
        second.putString("batchId", "2");
        BeldelinNoticeUtil.showNotification(app, "second", "", "t", second);
        assertEquals(2, notices().size());
        for (Notification n : notices().getAllNotifications()) {
            boolean isFirst = "first".contentEquals(shadowOf(n).getContentText());
            // Each content intent keeps its own batchId, and only the notification with a picture
            // gets a large icon.
            assertEquals(isFirst ? "1" : "2", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("batchId"));
            assertEquals(isFirst, n.getLargeIcon() != null);
        }
    }
}
