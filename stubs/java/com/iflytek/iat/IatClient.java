package com.iflytek.iat;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Stand-in for iFlytek's speech-to-text (iat) cloud service, which is not served. The service
 * takes a recorded 16 kHz mono PCM file and answers with its text; this stand-in answers, on the
 * main thread, with the text that a test sets through answerWith, and with an error when none is
 * set or the file holds no sound.
 */
public class IatClient {
    public interface Listener {
        void onResult(String text);

        void onError(String error);
    }

    private static String s_answer;

    /** The text the service answers from now on; null makes it answer with an error. */
    public static void answerWith(String text) {
        s_answer = text;
    }

    private final Handler m_handler;

    public IatClient(Context context) {
        m_handler = new Handler(context.getMainLooper());
    }

    public void recognize(File pcm, final Listener listener) {
        final String text = pcm.length() > 0 ? s_answer : null;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (text != null) listener.onResult(text);
                else listener.onError("no text recognized");
            }
        });
    }
}
