package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which ships with
 * the Unity export and is not served. It is a plain View that MainActivity shows; the lifecycle
 * and input calls only record the player's state, and UnitySendMessage writes each message to the
 * log as one line, "gameObject method message", under the tag "UnitySendMessage", so a run or a
 * test can read what the game would hear.
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnitySendMessage";

    /** "created", "running", "paused", "stopped" or "quit". */
    public String state = "created";

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }

    public void start() { state = "running"; }

    public void resume() { state = "running"; }

    public void pause() { state = "paused"; }

    public void stop() { state = "stopped"; }

    public void quit() { state = "quit"; }

    public void lowMemory() { Log.i("Unity", "lowMemory"); }

    public void configurationChanged(Configuration newConfig) { Log.i("Unity", "configurationChanged " + newConfig); }

    public void windowFocusChanged(boolean hasFocus) { Log.i("Unity", "windowFocusChanged " + hasFocus); }

    /** The game consumes every key and motion event it is given. */
    public boolean injectEvent(InputEvent event) {
        Log.i("Unity", "injectEvent " + event);
        return true;
    }
}
