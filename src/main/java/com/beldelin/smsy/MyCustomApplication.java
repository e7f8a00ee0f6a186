/*
 * Sets up the process before any activity runs. Android calls attachBaseContext before onCreate:
 * attachBaseContext installs MultiDex and configures XCrash crash capture, and onCreate then
 * initializes BeldelinConf and FirebaseApp. MultiDex and Firebase are reached by reflection, and
 * every step catches Exception, so a missing library or a failed setup is only logged and startup
 * goes on.
 */
package com.beldelin.smsy;

import android.app.Application;
import android.content.Context;

import com.torlaria.platform.android.BeldelinConf;

import java.io.File;
import java.lang.reflect.Method;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class MyCustomApplication extends Application {
    private final String TAG = "zyx";

    @Override
    public void onCreate() {
        super.onCreate();

        /*
         * 谷歌FirebaseApp
         */
        android.util.Log.i(TAG, "MyCustomApplication create");
        BeldelinConf.init(this);
        try {
            // Firebase is looked up by name so that a build without it still starts; initializeApp
            // is static, hence the null receiver.
            Class<?> fb = Class.forName("com.google.firebase.FirebaseApp");
            Method init = fb.getDeclaredMethod("initializeApp", Context.class);
            init.invoke(null, this);
            android.util.Log.i(TAG, "FirebaseApp init");
        } catch (Exception e) {
            android.util.Log.i(TAG, "install FirebaseApp fail："+e.toString());
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        /*
         * 谷歌MultiDex
         */
        try {
            // MultiDex is installed here, before onCreate, so that classes in secondary dex files
            // can load during the rest of startup.
            Class<?> multiDex = Class.forName("androidx.multidex.MultiDex");
            Method install = multiDex.getDeclaredMethod("install", Context.class);
            install.invoke(null, this);
            android.util.Log.i(TAG, "install multiDex ok");
        }catch(Exception e) {
            android.util.Log.i(TAG, "install multiDex fail："+e.toString());
        }

        /*
         * XCrash 初始化
         */
        final ICrashCallback callback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                if (emergency != null) {
                    debug(logPath, emergency);
                } else {
                    debug(logPath, null);
                }

            }
        };

        android.util.Log.i(TAG, "XCrash init begin");

        try {
            // Both crash kinds are rethrown after capture, and each keeps at most 10 log files.
            // The whitelists are regular expressions on thread names, so "^main$" matches only the
            // thread named main, and at most 10 matching threads are dumped. Native dumps include
            // memory maps but not file descriptors, other threads or network state.
            XCrash.InitParameters initParameters = new XCrash.InitParameters()
                    .setJavaRethrow(true)
                    .setJavaLogCountMax(10)
                    .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                    .setJavaDumpAllThreadsCountMax(10)
                    .setJavaCallback(callback)
                    .setNativeRethrow(true)
                    .setNativeDumpMap(true)
                    .setNativeDumpFds(false)
                    .setNativeDumpAllThreads(false)
                    .setNativeDumpNetwork(false)
                    .setNativeLogCountMax(10)
                    .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                    .setNativeDumpAllThreadsCountMax(10)
                    .setNativeCallback(callback)
                    .setPlaceholderCountMax(3)
                    .setPlaceholderSizeKb(512)
                    .setLogFileMaintainDelayMs(1000);

            // getExternalFilesDir returns null when external storage is unavailable; in that case
            // no log dir is set here.
            final File externalPath = getExternalFilesDir("crash");
            if (externalPath != null) {
                android.util.Log.i(TAG, "XCrash init path");
                initParameters.setLogDir(externalPath.getPath());
            }

            android.util.Log.i(TAG, "XCrash init");
            // Any exception while building the parameters or initializing is logged, and startup
            // continues.
            XCrash.init(this, initParameters);
        } catch (Exception e) {
            android.util.Log.i(TAG, "init XCrash failed:" + e.toString());
        }

    }

    /**
     * Null arguments print as (null): logPath "a.log" with no emergency logs "logPath: a.log,
     * emergency: (null)".
     */
    private void debug(String logPath, String emergency) {
        android.util.Log.d(TAG, "logPath: " + (logPath == null ? "(null)" : logPath) + ", "
                + "emergency: " + (emergency == null ? "(null)" : emergency));
    }
}
