/*
 * Loads the native mypatch library when the class is first used and hands it a patch file and the
 * app's files directory.
 */
package com.beldelin.mypatch;

import android.content.Context;

public class MypatchHelper {

    static {
        System.loadLibrary("mypatch");
    }

    public void Init(String patchFile, Context context) {
        InitPatch(patchFile, context.getFilesDir().getAbsolutePath());
    }

    public native void InitPatch(String patchFile, String dir);
}
