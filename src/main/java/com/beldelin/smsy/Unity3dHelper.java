package com.beldelin.smsy;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the game's files from the app's assets for the Unity side.
 */
public class Unity3dHelper {
    private AssetManager m_assets;

    public void init(Activity activity) {
        m_assets = activity.getAssets();
    }

    /**
     * Returns the whole file, or null when it is absent or cannot be read.
     */
    public byte[] getBytes(String name) {
        try (InputStream in = m_assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            Log.i("zyx", "getBytes " + name + ":" + e.toString());
            return null;
        }
    }

    public boolean isFileExists(String name) {
        try (InputStream in = m_assets.open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
