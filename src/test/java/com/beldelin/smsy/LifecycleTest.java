/*
 * Follows MainActivity through its lifecycle and input callbacks to check that each is passed on
 * to the Unity player and to the platform proxy. A recording proxy replaces klProxy after setup,
 * so only calls from the first pause on are captured. Unity's side is read from the player's state
 * and from log lines under the "Unity" tag.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.beldelin.kl.MyKlProxy;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /** Records each lifecycle call that MainActivity hands to MyKlProxy. */
    static class RecordingProxy extends MyKlProxy {
        /**
         * Filled in call order, and compared as a whole list at the end.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void onStart(Activity a) { calls.add("start"); }
        @Override public void onResume(Activity a) { calls.add("resume"); }
        @Override public void onPause(Activity a) { calls.add("pause"); }
        @Override public void onStop(Activity a) { calls.add("stop"); }
        @Override public void onRestart(Activity a) { calls.add("restart"); }
        @Override public void onDestroy(Activity a) { calls.add("destroy"); }
        @Override public void onNewIntent(Activity a, Intent i) { calls.add("newIntent"); }
        @Override public void onActivityResult(Activity a, int req, int res, Intent data) { calls.add("result " + req + " " + res); }
    }

    @Test
    public void everyCallbackReachesUnityAndThePlatform() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecordingProxy proxy = new RecordingProxy();
        // Set after setup, so the create, start and resume made during setup are not recorded.
        activity.klProxy = proxy;
        UnityPlayer player = activity.mUnityPlayer;
        // player.state follows the activity: paused on pause, stopped on stop, running after
        // restart, and quit on destroy.
        assertEquals("running", player.state);

        controller.pause();
        assertEquals("paused", player.state);
        controller.stop();
        assertEquals("stopped", player.state);
        // restart runs onRestart and then onStart, recorded as "restart" then "start".
        controller.restart();
        assertEquals("running", player.state);
        controller.resume();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("batchId", "7");
        controller.newIntent(intent);
        // The new intent replaces the one getIntent returns.
        assertSame(intent, activity.getIntent());
        // RESULT_OK is -1, so the proxy records "result 9 -1".
        activity.onActivityResult(9, Activity.RESULT_OK, null);

        // Clearing the log keeps only the lines produced by the calls below.
        ShadowLog.clear();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        // All five input events are injected into Unity and reported as handled.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0)));
        List<String> unity = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) unity.add(item.msg.split(" ")[0]);
        // Only the critical trim level reaches Unity as low memory.
        assertEquals(List.of("lowMemory", "lowMemory", "configurationChanged", "windowFocusChanged",
                "injectEvent", "injectEvent", "injectEvent", "injectEvent", "injectEvent"), unity);

        controller.pause().stop().destroy();
        assertEquals("quit", player.state);
        // The last pause, stop and destroy come from tearing the activity down.
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "newIntent", "result 9 -1",
                "pause", "stop", "destroy"), proxy.calls);
        // Idling runs whatever is still posted to the main looper after destroy.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
