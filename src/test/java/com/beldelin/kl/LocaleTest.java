/*
 * Checks that the system locale is read from the device configuration, that language, location and
 * product area keep what is set, and that ShowWeburl loads the page into a web dialog.
 */
package com.beldelin.kl;

import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldelin.smsy.MainActivity;
import com.torlaria.platform.android.BeldeLinLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocaleTest {
    @Test
    @Config(qualifiers = "fr-rCA")
    public void keepsLocaleAndAreaAndShowsWebPages() {
        MainActivity a = Unity.start();
        assertEquals("CA", a.getsystemLocation());
        assertEquals("fr", a.getsystemLang());
        assertEquals("CA", a.getConfigValue("beldelin_systemlocation"));
        a.setLang("de");
        a.setkunlunLocation("DE");
        a.SetProductArea("eu");
        assertEquals("de", a.getLang());
        assertEquals("DE", a.getkunlunLocation());
        assertEquals("eu", a.GetProductArea());
        // With no area info set, the list is "[]".
        assertEquals("[]", a.GetProductAreaInfo());

        a.ShowWeburl("https://help.example/faq");
        last();
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof BeldeLinLoginDialog && web.isShowing());
        // The WebView is the first child of the dialog's content view; its shadow records the last
        // loaded URL.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://help.example/faq", shadowOf(view).getLastLoadedUrl());
    }
}
