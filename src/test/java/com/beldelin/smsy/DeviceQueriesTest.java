/*
 * Checks the queries the game makes on MainActivity: config lookups, version code, locale, battery
 * values kept from a broadcast, network type, asset reads, the copied device log, runtime
 * permissions and hidden system bars. Each test gets a fresh activity from the field initializer,
 * since JUnit creates a new test instance per test method. Answers sent to Unity are read from the
 * log under UnityPlayer.TAG.
 */
package com.beldelin.smsy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceQueriesTest {
    private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void answersConfigAndDeviceQueries() throws Exception {
        // new String gives a distinct object, so this passes only if keys are matched by content
        // and not by reference.
        assertEquals("main", a.getConfigValue(new String("smsy.maingamename")));
        // An unknown key gives an empty string.
        assertEquals("", a.getConfigValue("no.such.key"));
        // "all" returns the whole configuration as key=value text.
        assertTrue(a.getConfigValue(new String("all")).contains("smsy.maingamename=main"));
        assertEquals("367782145", a.getVersionCode(a.getPackageManager().getPackageInfo(a.getPackageName(), 0)));
        // Robolectric's default en-US locale gives "US" and "en".
        assertEquals("US", a.getnativelocation());
        assertEquals("en", a.getnativeSystemLan());
        // The level is reported as a percentage of scale, so 37 of 50 gives 74, while the
        // temperature is returned as sent.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50).putExtra("temperature", 315));
        // This purchase broadcast is expected to log "get code" under the zyx tag.
        a.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        // Idling delivers both broadcasts before the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(74, a.GetBattery());
        assertEquals(315, a.GetBatteryTemp());
        assertTrue(ShadowLog.getLogsForTag("zyx").stream().anyMatch(l -> l.msg.equals("get code")));
    }

    @Test
    public void netTypeFollowsTheActiveNetwork() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network the type is "none".
        cm.setActiveNetworkInfo(null);
        assertEquals("none", a.GetNetType());
        int mobile = ConnectivityManager.TYPE_MOBILE;
        // Rows match the names below by index: Wi-Fi gives wifi, CDMA gives sTwoG, EVDO_A gives
        // sThreeG, EDGE gives TwoG, HSDPA gives lThreeG, and LTE falls through to none.
        int[][] nets = {{ConnectivityManager.TYPE_WIFI, 0}, {mobile, TelephonyManager.NETWORK_TYPE_CDMA}, {mobile, TelephonyManager.NETWORK_TYPE_EVDO_A},
                {mobile, TelephonyManager.NETWORK_TYPE_EDGE}, {mobile, TelephonyManager.NETWORK_TYPE_HSDPA}, {mobile, TelephonyManager.NETWORK_TYPE_LTE}};
        String[] names = {"wifi", "sTwoG", "sThreeG", "TwoG", "lThreeG", "none"};
        for (int i = 0; i < nets.length; i++) {
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, nets[i][0], nets[i][1], true, NetworkInfo.State.CONNECTED));
            assertEquals(names[i], a.GetNetType());
        }
    }

    @Test
    public void readsGameFilesFromAssets() {
        // Files come from the app's assets; getBytes gives null for a missing one, and
        // IsAssertExit reports whether it is there.
        assertArrayEquals("sample game data\n".getBytes(), a.getBytes("sample.bytes"));
        assertNull(a.getBytes("absent.bytes"));
        assertTrue(a.IsAssertExit("sample.bytes"));
        assertFalse(a.IsAssertExit("absent.bytes"));
    }

    @Test
    public void debugModeCopiesTheDeviceLog() throws Exception {
        File dir = a.getExternalFilesDir("log");
        String log = "";
        // The log is copied in the background, so this polls up to 100 times at 50 ms until the
        // first file holds "beginning of main".
        for (int i = 0; i < 100 && !log.contains("beginning of main"); i++) {
            Thread.sleep(50);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) log = new String(Files.readAllBytes(files[0].toPath()));
        }
        assertTrue(log, log.contains("I/logcat: log requested -v time"));
    }

    @Test
    public void permissionsAreCheckedRequestedAndReported() {
        ShadowActivity sa = shadowOf(a);
        assertFalse(a.hadVoiceRight());
        // Asking for the voice right requests RECORD_AUDIO alone.
        a.requestVoiceRight2("s", "y", "title", "ask", "settings", "tips");
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, sa.getLastRequestedPermission().requestedPermissions);
        // Permissions are separated by "|", the trailing separator adds no empty entry, and 7 is
        // passed on as the request code.
        a.requestRight("android.permission.CAMERA|android.permission.RECORD_AUDIO|", 7);
        ShadowActivity.PermissionsRequest request = sa.getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // Each permission is reported to Unity on its own line as code|permission|result, with 0
        // for granted and -1 for denied.
        a.onRequestPermissionsResult(7, request.requestedPermissions, new int[] {0, -1});
        assertTrue(StartTest.logs(UnityPlayer.TAG).containsAll(java.util.Arrays.asList(
                "main onRequestPermissionsResult 7|android.permission.CAMERA|0", "main onRequestPermissionsResult 7|android.permission.RECORD_AUDIO|-1")));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(a.hadVoiceRight());
        assertTrue(a.havePremisionRight(Manifest.permission.RECORD_AUDIO));
        assertFalse(a.havePremisionRight(Manifest.permission.CAMERA));
        // The rationale check follows the package manager's answer for that permission.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(a.PermissionNeedRationale(Manifest.permission.CAMERA));
        // GotoSet opens the app's details screen in system settings, naming the package in a
        // package: URI.
        a.GotoSet();
        Intent settings = sa.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }

    @Test
    public void hidesTheSystemBars() {
        View decor = a.getWindow().getDecorView();
        // Setup already hides the bars; after they are cleared, HideBarCall sets them again once
        // the main looper runs its posted work.
        int bars = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(bars, decor.getSystemUiVisibility() & bars);
        decor.setSystemUiVisibility(0);
        a.HideBarCall();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bars, decor.getSystemUiVisibility() & bars);
    }
}
