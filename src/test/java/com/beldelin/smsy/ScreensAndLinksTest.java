/*
 * Checks the dialogs the game can show and the system screens and intents it launches, reading
 * them back from what Robolectric records as started. A dialog button choice is reported to Unity
 * as an OnDialogResult line carrying the game's callback id and the button's number.
 */
package com.beldelin.smsy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ScreensAndLinksTest {
    private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void dialogsShowAndReportTheirButtons() {
        a.showAlert("hello");
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The first argument "false" makes the dialog not cancelable, and an empty neutral text
        // hides that button.
        a.ShowDialog("false", "t", "d", "yes", "no", "", "c1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The positive button reports 1 and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        a.ShowDialog("true", "t", "d", "yes", "no", "later", "c2");
        // The neutral button reports 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(StartTest.logs(UnityPlayer.TAG)
                .containsAll(Arrays.asList("main OnDialogResult c1|1", "main OnDialogResult c2|3")));
    }

    @Test
    public void opensLinksAndSystemScreens() throws Exception {
        ShadowActivity sa = shadowOf(a);
        // StartUrlByActive, and DownLoadApp with no store found, put the URL itself in the started
        // intent's data.
        a.StartUrlByActive("https://example.com/news");
        assertEquals("https://example.com/news", sa.getNextStartedActivity().getDataString());
        a.DownLoadApp("https://example.com/game.apk");
        assertEquals("https://example.com/game.apk", sa.getNextStartedActivity().getDataString());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Once a launcher activity of com.android.vending resolves, DownLoadApp opens this app's
        // store page instead of the URL.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending"), store);
        a.DownLoadApp("https://example.com/game.apk");
        assertEquals("market://details?id=" + a.getPackageName(), sa.getNextStartedActivity().getDataString());
        a.OpenApkFile("/sdcard/game.apk");
        Intent apk = sa.getNextStartedActivity();
        // From Android 7.0 the installer gets a content:// URI it is allowed to read.
        assertEquals("content://" + a.getPackageName() + ".fileprovider/root/sdcard/game.apk", apk.getDataString());
        assertEquals("application/vnd.android.package-archive", apk.getType());
        assertTrue((apk.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With an empty picture path the share is plain text, wrapped in a chooser whose
        // EXTRA_INTENT holds it.
        a.shareMsg("Share", "subject", "text", "");
        Intent text = sa.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals("text", text.getStringExtra(Intent.EXTRA_TEXT));
        // savePic writes the bitmap and returns the file's path.
        String pic = a.savePic("pic.png", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertTrue(new File(pic).length() > 0);
        // With a picture path the image is shared as a content URI with read permission granted.
        a.shareMsg("Share", "subject", "text", pic);
        Intent image = sa.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", image.getType());
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The URI reads back the same bytes as the saved file.
        assertArrayEquals(Files.readAllBytes(new File(pic).toPath()), a.getContentResolver().openInputStream(shared).readAllBytes());
        assertTrue(a.IsNotificationOpen());
        a.goToSetting();
        // goToSetting names the app in the APP_PACKAGE extra.
        assertEquals(a.getPackageName(), sa.getNextStartedActivity().getStringExtra("android.provider.extra.APP_PACKAGE"));
        // Unity calls from its own thread; there copyToClipboard prepares and quits a looper.
        Thread unity = new Thread(() -> a.copyToClipboard("code1"));
        unity.start();
        unity.join();
        assertEquals("code1", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // doRestart schedules an RTC alarm, then finishes the activity and kills its own process.
        a.doRestart();
        assertEquals(AlarmManager.RTC, shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getType());
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
