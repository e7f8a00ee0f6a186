/*
 * Checks the services the game reaches through MainActivity: AppsFlyer events and properties, the
 * Java crash report, rewarded ads, deep links and push extras from the launch intent, and payment
 * callbacks. Work done on other threads is seen through log lines, so awaitLog polls the log until
 * a matching line appears. Results sent to Unity are read as "main ..." lines under
 * UnityPlayer.TAG.
 */
package com.beldelin.smsy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Waits up to 10 s for a log line of the tag that holds the text, from any thread. */
    private static String awaitLog(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Every log line of the tag is checked again on each pass, so a line logged between
            // passes is still found.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return item.msg;
            Thread.sleep(50);
        }
        throw new AssertionError("no log " + tag + ": " + text);
    }

    /**
     * Takes the AppsFlyer log line for the named event, parses the JSON starting at its first '{'
     * and returns its eventValue.
     */
    private static String eventValue(String name) throws Exception {
        String data = awaitLog("AppsFlyer_6.9.0", "\"eventName\":\"" + name + "\"");
        return new JSONObject(data.substring(data.indexOf('{'))).getString("eventValue");
    }

    @Test
    public void appsFlyerGetsEventsUserAndCurrency() throws Exception {
        a.AppsflyerEvent("level_up");
        a.AppsflyerEventData2("gift", "gem", "10");
        // Pairs are separated by "|" and split on ","; "coins," gives an empty value, and "x,1,2"
        // keeps only 1.
        a.AppsFlyerEventData("buy", "level,5|coins,|x,1,2");
        a.AppsflyerEventSetUserid("u1");
        a.AppsflyerEventSetCurrencyCode("EUR");
        assertEquals("u1", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        assertEquals("EUR", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.CURRENCY_CODE));
        // GetAppSFlyerId returns the id the library gives for this context, and it must not be
        // empty.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(a), a.GetAppSFlyerId());
        assertFalse(a.GetAppSFlyerId().isEmpty());
        // An event sent without data has an empty value object.
        assertEquals("{}", eventValue("level_up"));
        assertEquals("{\"gem\":\"10\"}", eventValue("gift"));
        assertEquals("{\"x\":\"1\",\"level\":\"5\",\"coins\":\"\"}", eventValue("buy"));
    }

    @Test
    public void javaCrashIsReportedOnceThenDeleted() throws Exception {
        // Reading the logs first empties them, so the count below covers only the crash raised
        // next.
        a.XcrashGetLog();
        a.XcrashTestJavaCrash();
        // Splitting on a space or a comma puts the path right after "logPath:", at index 1.
        String path = awaitLog("zyx", "logPath: ").split(" |,")[1];
        assertEquals(1, a.XcrashGetLogNum());
        // Reading the logs reports the crash to Unity and removes it, so the count drops to 0.
        a.XcrashGetLog();
        assertEquals(0, a.XcrashGetLogNum());
        // The report is the last line sent to Unity.
        String report = StartTest.logs(UnityPlayer.TAG).get(StartTest.logs(UnityPlayer.TAG).size() - 1);
        assertTrue(report.startsWith("main ReportCrash {"));
        JSONObject crash = new JSONObject(report.substring("main ReportCrash ".length()));
        assertEquals("java", crash.getString("Crash type"));
        assertTrue(crash.getString("java stacktrace").contains("test java exception"));
        // The crash file is gone once it has been reported.
        assertFalse(new java.io.File(path).exists());
        a.XcrashTestNative(); // no native crash libraries here: both only return
        a.KLCrashTestNative();
    }

    @Test
    public void rewardedAdLoadsShowsOnceAndRewards() {
        // The ads SDK reported its start during setup; clearing the log then leaves only the ad
        // callbacks below.
        assertTrue(StartTest.logs(UnityPlayer.TAG).contains("main AdsCallback admob_initok|"));
        ShadowLog.clear();
        // unit0 has no fill, so its load fails with code 3.
        a.LoadAdmobAds("unit0");
        // Fills unit1 with a reward of 5 gems; its ready callback arrives once the looper idles.
        RewardedAd.fill("unit1", 5, "gems");
        a.LoadAdmobAds("unit1");
        shadowOf(Looper.getMainLooper()).idle();
        a.showAdmob("unit1");
        // A second show of the same loaded ad sends no callback.
        a.showAdmob("unit1");
        // Loading again readies a new ad.
        a.LoadAdmobAds("unit1");
        shadowOf(Looper.getMainLooper()).idle();
        a.finish();
        // After finish the app is not in the foreground, so showing fails with code 3.
        a.showAdmob("unit1");
        RewardedAd.fill("unit1", 0, null);
        assertEquals(Arrays.asList("main AdsCallback admob_loaderr|unit0&Code: 3, Message: No fill.", "main AdsCallback admob_loadReady|unit1",
                "main AdsCallback admob_open|unit1", "main AdsCallback admob_UserEarnedReward|unit1|5,gems", "main AdsCallback admob_close|unit1",
                "main AdsCallback admob_loadReady|unit1", "main AdsCallback admob_AdFailedToShow|unit1&Code: 3, Message: The app is not in the foreground."), StartTest.logs(UnityPlayer.TAG));
        a.LauchAdmobTest();
    }

    @Test
    public void launchIntentCarriesDeepLinkAndPush() {
        // A link tapped outside the app, resolved as Android resolves it.
        for (String link : new String[] {"placeholder-link://invite/guild/4471?from=ann", "placeholder-link://gift/9"}) {
            Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolving against the manifest shows that MainActivity is the target of both links.
            ActivityInfo to = a.getPackageManager().resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
            // The int batchId 7 comes back as the string "7" under "batchid", with appEvent empty.
            launch.putExtra("batchId", 7).putExtra("ext", "e1");
            assertEquals(MainActivity.class.getName(), to.name);
            MainActivity linked = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            assertEquals(link, linked.GetDeepLinkUrl());
            assertEquals("{\"batchid\":\"7\",\"ext\":\"e1\",\"appEvent\":\"\"}", linked.PushMsgGet());
        }
        // A link with another scheme resolves to no activity.
        assertNull(a.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("other://invite/guild/4471")), 0));
        // The activity built without a link has no deep link and no push data, and logs a failed
        // dynamic-link lookup under zyx.
        assertEquals("", a.GetDeepLinkUrl());
        assertEquals("", a.PushMsgGet());
        assertTrue(ShadowLog.getLogsForTag("zyx").stream().anyMatch(l -> l.msg.startsWith("GetDynmicLink:onFailure")));
    }

    @Test
    public void paycallbackSendsTheDataOrTheFailure() {
        ShadowLog.clear();
        // Only code 0 with a data object sends paycallback, carrying that object; code 0 without
        // data, or with text that is not JSON, sends nothing.
        a.paycallback(0, "{\"code\":0,\"data\":{\"order\":\"o1\"}}");
        a.paycallback(0, "{\"code\":0}");
        a.paycallback(0, "not json");
        // A non-zero code sends paycallbackFail with that code.
        a.paycallback(-2, "cancelled");
        assertEquals(Arrays.asList("main paycallback {\"order\":\"o1\"}", "main paycallbackFail -2"), StartTest.logs(UnityPlayer.TAG));
    }
}
