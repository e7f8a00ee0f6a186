package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.FirebaseApp;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The messages logged under the tag, in order; UnityPlayer.TAG gives what Unity heard. */
    static List<String> logs(String tag) {
        // Collects only the message text of each log item, keeping the order in which the items
        // were logged.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void everyStartReadsTheSettingsAndStartsEachPart() {
        // The first start fills the process-wide state that the second start must not depend on.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The config bundle is static: a second activity in the same process must still read
        // the settings into its own fields.
        ShadowLog.clear();
        // The reports list is static, so clearing it makes the exact-list check below see only the
        // second start's single report.
        AdWordsConversionReporter.reports.clear();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Callbacks posted to the main looper, such as the ads SDK's initialization answer, run
        // only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("main", a.getConfigValue("smsy.maingamename"));
        assertEquals("quick", a.getConfigValue("Beldelin.channel"));
        assertEquals("1.11.082701", a.getConfigValue("vername"));
        assertEquals("367782145", a.getConfigValue("vercode"));
        assertFalse(a.getConfigValue("com.google.android.gms.version").isEmpty());
        assertEquals("placeholder-helpcenter-id", a.m_helpcenter_id);
        assertTrue(a.m_unitypermission);

        List<String> zyx = logs("zyx");
        assertTrue(zyx.contains("load bootsrap:placeholder-patch"));
        assertTrue(zyx.contains("AppsFlyer event:appstart"));
        assertTrue(zyx.contains("helpcenter init"));
        assertEquals(List.of("placeholder-conversion-id placeholder-conversion-label 0.0 false"),
                AdWordsConversionReporter.reports);
        assertTrue(logs(UnityPlayer.TAG).containsAll(List.of("main initSdkCallback 0", "main AdsCallback admob_initok|")));

        // The Unity player view must be the first child of the content frame.
        assertSame(a.mUnityPlayer, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        assertNotNull(a.m_xunfei);
        assertFalse(FirebaseApp.getApps(a).isEmpty());
    }
}
