/*
 * Wraps android.util.Log so that each level prints only while DEBUG is true.
 */
package com.beldelin.smsy;

public class Log {
    /**
     * DEBUG is private and is never reassigned in this class, so every call logs.
     */
    private static boolean DEBUG = true;
    public static void i(String tag, String content) {
        if(DEBUG)
            android.util.Log.i(tag, content);
    }

    public static void e(String tag, String content) {
        if(DEBUG)
            android.util.Log.e(tag, content);
    }

    public static void d(String tag, String content) {
        if(DEBUG)
            android.util.Log.d(tag, content);
    }

    public static void v(String tag, String content) {
        if(DEBUG)
            android.util.Log.v(tag, content);
    }

    public static void w(String tag, String content) {
        if(DEBUG)
            android.util.Log.w(tag, content);
    }


}
