/*
 * Checks the exit and privacy dialogs. Stay keeps the app open and restores fullscreen, and Leave
 * finishes the activity. On the privacy dialog, Detail opens the page and keeps the dialog, Accept
 * closes it and tells the game, and Back finishes the activity.
 */
package com.beldelin.kl;

import static com.beldelin.kl.Unity.find;
import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.beldelin.smsy.MainActivity;
import com.torlaria.platform.android.BeldeLinLoginDialog;
import com.torlaria.platform.widget.BeldelinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    static Dialog shown() {
        last();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the TextView that shows the given text in the dialog's window.
     */
    static void click(Dialog dialog, String button) {
        find(dialog.getWindow().getDecorView(), button).performClick();
        last();
    }

    /** Quit as Unity makes it, from its own thread. */
    static Dialog quit(MainActivity a) throws Exception {
        // Join waits until Quit returns on the other thread before the dialog is looked up.
        Thread unity = new Thread(() -> a.Quit("Leave?", "Stay", "Leave"));
        unity.start();
        unity.join();
        return shown();
    }

    @Test
    public void quitAsksFirst() throws Exception {
        MainActivity a = Unity.start();
        Dialog quit = quit(a);
        assertTrue(quit instanceof BeldelinDialog);
        View decor = a.getWindow().getDecorView();
        // Clears the UI flags so the check below shows that Stay sets fullscreen again.
        decor.setSystemUiVisibility(0);
        click(quit, "Stay");
        assertFalse(quit.isShowing() || a.isFinishing());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        click(quit(a), "Leave");
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyNeedsAcceptOrBack() {
        MainActivity a = Unity.start();
        a.ShowEuPrivacy("Privacy", "We keep your data", "Accept", "Detail", "https://privacy.example/");
        Dialog privacy = shown();
        // Detail opens the page in a BeldeLinLoginDialog and leaves the privacy dialog showing.
        click(privacy, "Detail");
        assertTrue(privacy.isShowing());
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof BeldeLinLoginDialog && web.isShowing());
        web.dismiss();
        click(privacy, "Accept");
        assertFalse(privacy.isShowing());
        assertEquals("main GetPrivacyAcceptOK true", last());
        assertFalse(a.isFinishing());

        a.ShowEuPrivacy("Privacy", "We keep your data", "Accept", "Detail", "https://privacy.example/");
        privacy = shown();
        // Back closes the privacy dialog and finishes the activity instead of accepting.
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(privacy.isShowing());
        assertTrue(a.isFinishing());
    }
}
