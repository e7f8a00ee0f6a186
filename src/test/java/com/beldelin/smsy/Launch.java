package com.beldelin.smsy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program in its host as Android would (MyCustomApplication, then MainActivity from
 * the launcher intent) under Robolectric, prints the log, then plays the Unity side: each call of
 * -Dcalls ("Method arg arg;Method ...") is made on MainActivity by name, its arguments converted
 * to the parameter types, and what it returns and what comes back to Unity are printed.
 * Not part of the test run: mvn -q test -Dtest=Launch -Dcalls='GetNetType;setLang en;getLang'
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item.tag + ": " + item.msg);
        ShadowLog.stream = System.out;
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            int heard = ShadowLog.getLogsForTag(UnityPlayer.TAG).size();
            Dialog before = ShadowDialog.getLatestDialog();
            // Unity calls from its own thread, not Android's main thread.
            Object[] result = new Object[1];
            Thread unity = new Thread(() -> {
                try {
                    result[0] = invoke(activity, words[0], words.length - 1, words);
                } catch (Exception e) {
                    result[0] = e;
                }
            }, "UnityMain");
            unity.start();
            unity.join();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + call.trim() + " returns " + result[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != before && dialog.isShowing()) System.out.println("> shows " + dialog.getClass().getSimpleName());
            List<ShadowLog.LogItem> told = ShadowLog.getLogsForTag(UnityPlayer.TAG);
            for (ShadowLog.LogItem item : told.subList(heard, told.size())) System.out.println("> Unity hears: " + item.msg);
        }
    }

    private static Object invoke(MainActivity activity, String name, int count, String[] words) throws Exception {
        for (Method method : MainActivity.class.getDeclaredMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != count) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[count];
            for (int i = 0; i < count; i++) {
                String word = words[i + 1];
                if (types[i] == int.class) args[i] = Integer.parseInt(word);
                else if (types[i] == long.class) args[i] = Long.parseLong(word);
                else if (types[i] == boolean.class) args[i] = Boolean.parseBoolean(word);
                else if (types[i] == float.class) args[i] = Float.parseFloat(word);
                else args[i] = word;
            }
            method.setAccessible(true);
            return method.invoke(activity, args);
        }
        throw new NoSuchMethodException("MainActivity." + name + " with " + count + " arguments");
    }
}
