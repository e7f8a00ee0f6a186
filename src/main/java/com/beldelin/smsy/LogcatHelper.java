package com.beldelin.smsy;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies the device log (the logcat tool's output) into a file under the app's external files
 * dir, in a background thread, while debug mode is on.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final Context m_context;
    private Thread m_thread;

    private LogcatHelper(Context context) {
        m_context = context.getApplicationContext();
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) instance = new LogcatHelper(context);
        return instance;
    }

    /** Starts the copy once; a second call while it runs does nothing. */
    public synchronized void start() {
        if (m_thread != null && m_thread.isAlive()) return;
        // The dir is looked up on each start, as external storage may come and go.
        File dir = m_context.getExternalFilesDir("log");
        if (dir == null) dir = new File(m_context.getFilesDir(), "log");
        dir.mkdirs();
        final File file = new File(dir, "logcat-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log");
        m_thread = new Thread("LogcatHelper") {
            @Override
            public void run() {
                try {
                    Process process = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
                    try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                    Log.i("zyx", "LogcatHelper:" + e.toString());
                }
            }
        };
        m_thread.setDaemon(true);
        m_thread.start();
    }
}
