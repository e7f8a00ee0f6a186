package com.beldelin.kl;

import static com.beldelin.kl.Unity.find;
import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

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

    static void click(Dialog dialog, String button) {
        find(dialog.getWindow().getDecorView(), button).performClick();
        last();
    }

    @Test
    public void quitAsksFirst() {
        MainActivity a = Unity.start();
        a.Quit("Leave?", "Stay", "Leave");
        Dialog quit = shown();
        assertTrue(quit instanceof BeldelinDialog);
        click(quit, "Stay");
        assertFalse(quit.isShowing() || a.isFinishing());
        a.Quit("Leave?", "Stay", "Leave");
        click(shown(), "Leave");
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyNeedsAcceptOrBack() {
        MainActivity a = Unity.start();
        a.ShowEuPrivacy("Privacy", "We keep your data", "Accept", "Detail", "https://privacy.example/");
        Dialog privacy = shown();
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
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(privacy.isShowing());
        assertTrue(a.isFinishing());
    }
}
