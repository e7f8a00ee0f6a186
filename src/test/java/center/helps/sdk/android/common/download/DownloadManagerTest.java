/*
 * Runs the downloader end to end against a local HTTP server that serves a fixed 100,000-byte
 * package and records each request's Range header, so the tests can check confirmation, progress
 * dialogs, resuming after cut-off responses and the install intent. The same server also acts as
 * the HTTP proxy for install reports: it answers the first report with status 500 and later ones
 * with 200. Status codes come through the listener that DownloadCaller sets up and are kept in
 * codes. The main looper is idled by hand so that posted dialog and handler work runs.
 */
package center.helps.sdk.android.common.download;

import static center.helps.sdk.android.widget.WidgetsTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import center.helps.sdk.android.DownloadCaller;
import center.helps.sdk.android.common.CommonUtil;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * Random(1) makes the payload the same on every run, so the installed file can be compared
	 * byte for byte.
	 */
	static final byte[] DATA = new byte[100_000];
	static { new Random(1).nextBytes(DATA); }

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Status codes from the listener, in order of arrival.
	 */
	final List<Integer> codes = new ArrayList<>();
	/**
	 * The Range header of each package request, null for a whole-file request.
	 */
	final List<String> ranges = new ArrayList<>();
	/**
	 * The request URIs of install reports; the server thread adds to this list while the test
	 * thread reads it.
	 */
	final List<String> reports = new CopyOnWriteArrayList<>();
	/**
	 * How many more package responses are cut to half their remaining length; the server thread
	 * counts it down.
	 */
	volatile int cuts;
	HttpServer server;
	String url;
	DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		// Drops the stored helper instance so that records from an earlier test are not reused.
		DownloadDBHelper.instance = null;
		// Port 0 lets the system pick a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// A header of the form bytes=N- gives its start: substring(6) skips "bytes=" and the
			// trailing '-' is cut off, so bytes=50000- yields 50000.
			int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
			ex.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
			// The announced length is always the full remainder, so a cut response ends early:
			// from 0 with cuts left, only 50,000 of the 100,000 bytes are sent.
			ex.getResponseBody().write(DATA, from, cuts-- > 0 ? (DATA.length - from) / 2 : DATA.length - from);
			ex.getResponseBody().flush();
			ex.close();
		});
		// The install report's host is reached through this server as a proxy; the first report fails.
		server.createContext("/", ex -> {
			reports.add(ex.getRequestURI().toString());
			// A length of -1 sends no body.
			ex.sendResponseHeaders(reports.size() == 1 ? 500 : 200, -1);
			ex.close();
		});
		server.start();
		// Routes plain http requests through this server, so the report to api.example reaches the
		// "/" context.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
		manager = DownloadCaller.init(true, codes);
		// The manager comes from getInstance, so downloaders left by an earlier test are cleared.
		manager.downloaders.clear();
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 1000 times, sleeping 10 ms and idling the looper each time, then fails if the
	 * condition still doesn't hold.
	 */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Idles before the click so the dialog is shown, and after it so the click's posted work runs.
	 */
	void click(String text) {
		idle();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		idle();
	}

	/**
	 * Expects the next started activity to be a package install on a content URI with read
	 * permission, whose bytes equal DATA.
	 */
	void assertInstalls() throws Exception {
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(DATA, activity.getContentResolver().openInputStream(install.getData()).readAllBytes());
	}

	@Test
	public void startConfirmsDownloadsWithProgressAndInstalls() throws Exception {
		// With confirmation on, cancelling at the prompt reports 0 then -102 and leaves no
		// downloader.
		manager.start(activity, "Game", url, url, "1.0", "pkg.a");
		click("取消");
		assertEquals(List.of(0, -102), codes);
		assertTrue(manager.downloaders.isEmpty());

		manager.start(activity, "Game", url, url, "1.0", "pkg.a");
		click("继续");
		until(() -> codes.contains(3));
		assertEquals(List.of(0, -102, 0, 1, 2, 3), codes);
		assertInstalls();
		boolean progressShown = false;
		for (Dialog d : ShadowDialog.getShownDialogs())
			progressShown |= d instanceof ProgressDialog && ((ProgressDialog) d).getMax() == DATA.length / 1024 && !d.isShowing();
		assertTrue(progressShown);

		// The file is already complete, so this start reports 0, 2, 3 and makes no new request.
		manager.start(activity, "Game", url, url, "1.0", "pkg.a");
		assertEquals(List.of(0, -102, 0, 1, 2, 3, 0, 2, 3), codes);
		assertEquals(1, ranges.size());
		assertInstalls();

		// The install is reported once: a failed report is sent again on the next call.
		Uri installed = Uri.parse("package:pkg.a");
		// The first report gets a 500, so nothing is marked as sent; the next call sends it again
		// and sets isSend to 1.
		DownloadManager.setupComplete(activity, installed);
		until(() -> reports.size() == 1);
		DownloadManager.setupComplete(activity, installed);
		until(() -> DownloadDBHelper.getInstance(activity).getInfoByPackage("pkg.a").getIsSend() == 1);
		assertEquals("http://api.example/?act=Convert.install&deviceId=" + CommonUtil.getDeviceUuid(activity)
				+ "&userId=&packageName=pkg.a", reports.get(1));
		// None of these is reported: the package already sent, an unknown package, and a stored
		// record at 1024 of 4096. The sleep gives any stray report time to arrive.
		DownloadManager.setupComplete(activity, installed);
		DownloadManager.setupComplete(activity, Uri.parse("package:pkg.unknown"));
		DownloadDBHelper.getInstance(activity).saveInfo(new DownloadInfo("pkg.u", "U", url, "", 4096, 1024, 0));
		DownloadManager.setupComplete(activity, Uri.parse("package:pkg.u"));
		Thread.sleep(300);
		assertEquals(2, reports.size());
	}

	@Test
	public void failedDownloadIsHiddenCancelledAndResumedFromItsStoredProgress() throws Exception {
		// The first two package responses stop halfway.
		cuts = 2;
		// Sets the downloader up again without the confirm step, so start downloads at once.
		DownloadCaller.init(false, codes);
		manager.start(activity, "Part", url, url, "1.0", "pkg.b");
		until(() -> codes.contains(-101));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		ProgressDialog pd = manager.progressDialogs.get(url);
		// Half of the file: 50000 / 1024 = 48.
		assertEquals(DATA.length / 2 / 1024, pd.getProgress());
		// The negative button hides the progress dialog and clears progressVisible.
		pd.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(pd.isShowing());
		assertFalse(manager.progressVisible);

		manager.start(activity, "Part", url, url, "1.0", "pkg.b");
		until(() -> codes.size() == 6);
		pd = manager.progressDialogs.get(url);
		// The resume from 50000 is cut halfway again, reaching 75000, shown as 75000 / 1024 = 73.
		assertEquals(DATA.length * 3 / 4 / 1024, pd.getProgress());
		// The positive button closes the dialog and reports -102.
		pd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(pd.isShowing());
		assertEquals(List.of(0, 1, -101, 0, 1, -101, -102), codes);

		manager.start(activity, "Part", url, url, "1.0", "pkg.b");
		until(() -> codes.contains(3));
		// The third start resumes from 75000 and finishes.
		assertEquals("[null, bytes=50000-, bytes=75000-]", ranges.toString());
		assertInstalls();
	}

	@Test
	public void handlerShowsProgressAndReportsOnlyNegativeFailures() {
		manager.context = activity;
		manager.progressVisible = true;
		Handler h = new DownloadHandler(manager, Looper.getMainLooper());
		// A message 1 with no object shows the "loading" dialog.
		h.handleMessage(h.obtainMessage(1));
		ProgressDialog loading = manager.progressDialogs.get("loading");
		assertTrue(loading.isShowing());

		DownloadInfo info = new DownloadInfo("pkg.h", "App", "u", "", 4096, 1024, 0);
		// With a DownloadInfo, the loading dialog gives way to one keyed by the URL, whose maximum
		// is in KB: 4096 / 1024 = 4.
		h.handleMessage(h.obtainMessage(1, info));
		ProgressDialog pd = manager.progressDialogs.get("u");
		assertFalse(loading.isShowing());
		assertTrue(pd.isShowing());
		assertEquals(4, pd.getMax());
		info.compeleteSize = 2048;
		h.handleMessage(h.obtainMessage(1, info));
		assertEquals(2, pd.getProgress());
		info.compeleteSize = 4096;
		// At full size the dialog closes and its entry is removed.
		h.handleMessage(h.obtainMessage(1, info));
		assertFalse(pd.isShowing());
		assertNull(manager.progressDialogs.get("u"));

		// An unknown package starts no activity; message 5 shows the failure toast. By the end,
		// only 2 and -101 have been reported, in that order.
		h.handleMessage(h.obtainMessage(2, "pkg.unknown"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		h.handleMessage(h.obtainMessage(5));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		h.handleMessage(h.obtainMessage(-3));
		assertEquals(List.of(2, -101), codes);
	}
}
