package com.beldelin.crash;

/**
 * Java side of the app's own native crash library (libklcrash): its version and a deliberate
 * native crash, used to test crash reporting.
 */
public class CrashHandler {
    static {
        System.loadLibrary("klcrash");
    }

    public static native String getJniVersion();

    public static native void makeNativeCrash();
}
