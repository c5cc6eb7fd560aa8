/*
 * Runs a local HttpServer on the loopback port named by http.proxyPort, so the app's requests to
 * the example hosts reach serve, which records each Range header and holds back the second half of
 * the file until the test has paused. The first test downloads, pauses, reloads the manager's
 * records with init, resumes and deletes; the second gets an HTML reply and expects the error
 * code. waitFor polls because the transfer runs on other threads, and tearDown frees any held
 * response before stopping the server.
 */
package mobi.zendanix.gamecenter.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.gamecenter.db.DownloadOpenHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadConfig;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.util.AppSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A game download started from the download button, paused, carried over a restart of the manager
 * (records come back from apk_download), resumed with a Range request, and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private static final String APK_URL = "http://apk.gamecenter.example/games/demo.apk";
	private static final String HTML_URL = "http://apk.gamecenter.example/games/notfound.apk";

	private final byte[] apk = new byte[40000];
	/**
	 * The first response sends these 20480 of the 40000 bytes and then waits.
	 */
	private final int half = 20480;
	/**
	 * Filled by server threads and read by the test thread, so a copy-on-write list is used.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	private final CountDownLatch sendRest = new CountDownLatch(1);
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private HttpServer server;
	private Context context;

	@Before
	public void setUp() throws IOException {
		for (int i = 0; i < apk.length; i++) {
			// Each byte depends on its index, so bytes resumed at a wrong offset would fail the
			// whole-file comparison.
			apk[i] = (byte) (i * 31 + 7);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange -> {
			try {
				serve(exchange);
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(pool);
		server.start();
		context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The test file is no real APK, so the finished download must not go to the installer.
		AppSet.getInstance(context).setValueByKey(AppSet.SETKEY_NOTICE_INSTALL, false);
	}

	/** The first request gets half the file and the rest only after the test paused; a Range request gets the rest. */
	private void serve(HttpExchange exchange) throws IOException {
		// Requests arrive in proxy form with the full URL as the request URI, so the whole address
		// is compared.
		if (exchange.getRequestURI().toString().equals(HTML_URL)) {
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("<p/>".getBytes("UTF-8"));
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		ranges.add(range);
		// Only the digits are kept, so bytes=0- gives 0 and bytes=20480- gives 20480.
		int start = Integer.parseInt(range.replaceAll("\\D", ""));
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		// A fresh request gets 200 and a resumed one 206, each with the length of what remains
		// from start.
		exchange.sendResponseHeaders(start == 0 ? 200 : 206, apk.length - start);
		OutputStream out = exchange.getResponseBody();
		try {
			if (start == 0) {
				out.write(apk, 0, half);
				out.flush();
				// Blocks for up to 10 s until the test releases the latch after pausing; by then
				// the client has paused, so a failed write of the rest is ignored.
				sendRest.await(10, TimeUnit.SECONDS);
				start = half;
			}
			out.write(apk, start, apk.length - start);
		} catch (IOException | InterruptedException e) {
			// the paused client may already have gone
		}
	}

	@After
	public void tearDown() {
		// Counting the latch down first frees a handler still waiting, so stopping the server and
		// pool does not hang on it.
		sendRest.countDown();
		server.stop(0);
		pool.shutdownNow();
		AppSet.getInstance(context).setValueByKey(AppSet.SETKEY_NOTICE_INSTALL, true);
	}

	@Test
	public void downloadIsStoredResumesAfterRestartAndIsRemoved() throws Exception {
		DownloadBtnOnClick button = buttonFor(APK_URL);
		Button view = new Button(context);
		button.onClick(view);
		File file = new File(DownloadConfig.getApkNameFilePath(APK_URL));
		// Polls at most 200 times 25 ms, 5 s in all, until the first half is on disk.
		for (int i = 0; i < 200 && file.length() < half; i++) {
			Thread.sleep(25);
		}
		assertEquals(half, file.length());

		// Pause the way the list row does: the button takes its code from the manager's record
		// (DownloadBtnHelper.refreshButtonState, whose drawables are not in res/ yet).
		DownloadManager manager = DownloadManager.getInstance();
		button.setCode(manager.getCode(APK_URL));
		// The button holds the code of the running transfer, which makes its next click a pause.
		assertEquals(2, button.getCode());
		button.onClick(view);
		sendRest.countDown();
		// Reaching code 4 at exactly half after the latch is released shows no byte of the rest
		// reached the file once paused.
		waitFor(manager, APK_URL, 4, half);
		assertEquals(half, file.length());

		// Restart: the record comes back from the database, paused.
		manager.init(context);
		// After init the record is read back from the database, with the name and package from the
		// GameInfo the button was given.
		DownloadInfo stored = manager.getDownloadInfo(APK_URL);
		assertNotNull(stored);
		assertEquals("Demo", stored.getAppName());
		assertEquals("com.example.demo", stored.getPackageName());
		assertEquals(4, stored.getCode());
		button.setCode(stored.getCode());

		// Continue: only the missing bytes are asked for, and the file comes out whole.
		button.onClick(view);
		waitFor(manager, APK_URL, 1, apk.length);
		// Two requests in all: one from zero and the resume from the first missing byte.
		assertEquals(Arrays.asList("bytes=0-", "bytes=" + half + "-"), ranges);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(apk.length, manager.getDownloadInfo(APK_URL).getTotalSize());

		// Deleting removes the record, the file and the database row, which a second init and a
		// lookup by package name confirm.
		manager.deleteTask(APK_URL);
		assertNull(manager.getDownloadInfo(APK_URL));
		assertFalse(file.exists());
		manager.init(context);
		assertNull(manager.getDownloadInfo(APK_URL));
		assertNull(new DownloadOpenHelper(context).selectOne("com.example.demo"));
	}

	@Test
	public void responseThatIsNoApkEndsInError() throws Exception {
		DownloadBtnOnClick button = buttonFor(HTML_URL);
		Button view = new Button(context);
		button.onClick(view);
		// Code 3 with size 0 shows the text/html reply was refused before any byte was written.
		waitFor(DownloadManager.getInstance(), HTML_URL, 3, 0);
		assertEquals(0, new File(DownloadConfig.getApkNameFilePath(HTML_URL)).length());
		DownloadManager.getInstance().deleteTask(HTML_URL);
	}

	private DownloadBtnOnClick buttonFor(String url) {
		GameInfo game = new GameInfo();
		game.setAppId(42);
		game.setAppName("Demo");
		game.setPackageName("com.example.demo");
		game.setDownloadUrl(url);
		DownloadBtnOnClick button = new DownloadBtnOnClick(context);
		button.setGameInfo(game);
		button.setViewSource(StatisticsConstant.mainPage);
		return button;
	}

	/** Waits up to 5 s for the manager's record of url to reach code with the given downloaded size. */
	private static void waitFor(DownloadManager manager, String url, int code, long size) throws InterruptedException {
		DownloadInfo info = manager.getDownloadInfo(url);
		// info is null until the manager has a record; the loop stops at the first match or after
		// 5 s, and the assertions report the last state seen.
		for (int i = 0; i < 200 && (info == null || info.getCode() != code || info.getDownloadSize() != size); i++) {
			Thread.sleep(25);
			info = manager.getDownloadInfo(url);
		}
		assertNotNull(info);
		assertEquals(code, info.getCode());
		assertEquals(size, info.getDownloadSize());
	}
}
