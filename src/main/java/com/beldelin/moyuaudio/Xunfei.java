package com.beldelin.moyuaudio;
// SKELETON
import android.app.Activity;
import android.content.Context;
public class Xunfei {
    public void init(Activity activity) {}
    public void setDataDir(String dir, boolean flag) {}
    public int RecorderStart(String file, int param, boolean flag) { return 0; }
    public boolean RecorderUpdate() { return false; }
    public int getRecordVolume() { return 0; }
    public void RecorderStop() {}
    public void RecorderCancel() {}
    public int playPCM(String file) { return 0; }
    public int playAAC(String file) { return 0; }
    public int pcm2AAC(Context context, String file, int sampleRate) { return 0; }
    public String getAudioPostFix() { return ""; }
    public void EnableXunFei(Context context, boolean enable) {}
    public void EnableDebugVolume(boolean enable) {}
    public void ResetAudioDevice() {}
    public void resetAudio() {}
    public int pcm2Txt(String file) { return 0; }
    public boolean isRecognizeFinished() { return false; }
    public boolean isAllRecognized() { return false; }
    public String getIatResultAll() { return ""; }
}
