package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.dialog.NewGameDialog;
import mobi.zendanix.gamecenter.dialog.NewUpdateDialog;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What MainActivity checks 2 s after it opens: the app's own update (forced below the server's
 * WORK_VERSION_CODE; the installed versionCode is 1) and the new-game pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {

	private StandInServer server;
	private File dataDir;
	private LocalStorageMain storage;

	@Before
	public void setUp() {
		storage = LocalStorageMain.getInstance(RuntimeEnvironment.getApplication());
		storage.putBoolean(MainActivity.IS_WANJINGYOU_UPDATE_KEY, false);
		// As on a first start of the day: no pop-up shown yet.
		storage.putLong(MainActivity.GAME_POPUP_FIRST_TIME_KEY, -1);
		storage.putLong(MainActivity.GAME_POPUP_PROVIOUS_TIME_KEY, -1);
		storage.putInt(MainActivity.GAME_POPUP_NUMBER_KEY, 0);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Screens.forgetFileProviderRoots();
		if (dataDir != null) {
			new File(dataDir, "site.json").delete();
			dataDir.delete();
		}
	}

	@Test
	public void updateBelowWorkVersionIsForcedClosingEndsTheApp() throws Exception {
		startServer(2, 2, "http://dl.platform.example/apk/gamecenter/gamecenter-1.1.apk");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewUpdateDialog dialog = waitForDialog(NewUpdateDialog.class);
		List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("新版本：1.1") && texts.contains("发现新版本"));
		assertTrue(storage.getBoolean(MainActivity.IS_WANJINGYOU_UPDATE_KEY, false));
		assertEquals("1.1", storage.getString(MainActivity.WANJINGYOU_UPDATE_VERSION_NAME_KEY));

		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionalUpdateDownloadsAndHandsThePackageToTheInstaller() throws Exception {
		// A URL for which the stand-in builds a real package (a game's): the installer needs one.
		startServer(2, 1, "http://dl.platform.example/apk/112/jijia-0.9.6.apk");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewUpdateDialog dialog = waitForDialog(NewUpdateDialog.class);

		// Back on an optional update only closes the dialog.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		dialog.show();
		dialog.findViewById(R.id.btn_update).performClick();
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_layout).getVisibility());
		// Once the whole package is there, the dialog closes and the installer is asked to open it.
		Intent install = null;
		for (int i = 0; i < 50 && install == null; i++) {
			Screens.settle();
			install = shadowOf(main).getNextStartedActivity();
		}
		assertFalse(dialog.isShowing());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().toString().endsWith("jijia-0.9.6.apk"));
	}

	@Test
	public void newGamePopupOnceADayItsButtonOpensTheLinkAndIsReported() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewGameDialog dialog = waitForDialog(NewGameDialog.class);
		List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("机甲风暴") && texts.contains("预约领取首发礼包"));
		assertEquals(1, storage.getInt(MainActivity.GAME_POPUP_NUMBER_KEY, 0));

		dialog.findViewById(R.id.btn_sure).performClick();
		assertFalse(dialog.isShowing());
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(UserActionWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://w.portal.example/phone/task2.5.1.html", page.getStringExtra("URL"));
		for (int i = 0; i < 10 && server.getRecords("game_popup_click").isEmpty(); i++) {
			Screens.settle();
		}
		assertTrue(server.getRecords("game_popup_click").toString().contains("\"id\":\"8001\""));

		// Pop-up type 1 shows once a day: a second start the same day shows none.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Screens.settle();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof NewGameDialog);
		}
		assertEquals(1, storage.getInt(MainActivity.GAME_POPUP_NUMBER_KEY, 0));
	}

	/**
	 * Starts the stand-in with its update answer changed: Data reads a file from the folder named
	 * by the property standin.data when it is there, the others from the class path.
	 */
	private void startServer(int versionCode, int workVersionCode, String url) throws Exception {
		JsonObject site;
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/site.json")) {
			site = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		JsonObject update = site.getAsJsonObject("update");
		update.addProperty("VERSION_CODE", versionCode);
		update.addProperty("VERSION_NAME", "1." + (versionCode - 1));
		update.addProperty("WORK_VERSION_CODE", workVersionCode);
		update.addProperty("DOWNLOAD_URL", url);
		dataDir = Files.createTempDirectory("standin-data").toFile();
		Files.write(new File(dataDir, "site.json").toPath(), site.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.data", dataDir.getPath());
		try {
			server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		} finally {
			System.clearProperty("standin.data");
		}
	}

	/** Runs the 2 s delay of MainActivity and waits (at most about 5 s) for a dialog of that type. */
	private static <T extends Dialog> T waitForDialog(Class<T> type) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int i = 0; i < 10; i++) {
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				if (type.isInstance(shown) && shown.isShowing()) {
					return type.cast(shown);
				}
			}
			Screens.settle();
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}
}
