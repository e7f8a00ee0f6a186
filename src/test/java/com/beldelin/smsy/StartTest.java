package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndReadsManifestSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        assertEquals("main", activity.getConfigValue("smsy.maingamename"));
    }
}
