/*
 * Exercises the download, install and launch cycle from a game's details button, and the three
 * lists of the game manager. Before each test the device is put on Wi-Fi with a signed own
 * package. The private install method imitates what the system does: it registers a signed
 * PackageInfo with a launcher activity in Robolectric's package manager. The PACKAGE_ADDED
 * broadcast is handed by hand to the receivers registered for that action. Teardown deletes both
 * download tasks by URL, resets the install notice to true and forgets the file provider roots, so
 * state kept in DownloadManager and AppSet does not pass from one test to the next.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.texts;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.host;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.db.AppActivityOpenHelper;
import mobi.zendanix.gamecenter.download.core.DownloadConfig;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.util.AppSet;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A game downloaded, installed and launched from its details, and the game manager's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GameManagerScreensTest {

	/**
	 * The download URLs of apps 110 and 104. They also serve as the DownloadManager task keys
	 * deleted in teardown.
	 */
	private static final String PIXEL_APK = "http://dl.platform.example/apk/110/pixel-1.1.0.apk";
	private static final String RACING_APK = "http://dl.platform.example/apk/104/jisu-4.2.0.apk";

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		app = RuntimeEnvironment.getApplication();
		// Must run before any screen opens, because the download and game screens read the network
		// state and the app's signature.
		GameScreenSteps.onWifiWithSignedApp(app);
	}

	@After
	public void tearDown() throws Exception {
		DownloadManager.getInstance().deleteTask(PIXEL_APK);
		DownloadManager.getInstance().deleteTask(RACING_APK);
		// The manager test turns the install notice off, so it is put back here.
		AppSet.getInstance(app).setValueByKey(AppSet.SETKEY_NOTICE_INSTALL, true);
		server.stop();
		Screens.forgetFileProviderRoots();
	}

	@Test
	public void theDetailsButtonDownloadsInstallsAndLaunchesTheGame() throws Exception {
		// With the install notice on, the finished download is expected to start the system
		// installer.
		AppSet.getInstance(app).setValueByKey(AppSet.SETKEY_NOTICE_INSTALL, true);
		Activity host = host();
		AppHelper.showGameInfoActivity(host, 110, StatisticsConstant.mainPage);
		Activity details = open(host, GameDetailsActivity.class);
		waitForText(details.getWindow().getDecorView(), "版本：1.1.0");
		Button button = (Button) details.findViewById(R.id.download_layout).findViewById(R.id.btn_download);
		assertEquals("下载", button.getText().toString());

		// Downloaded, then handed to the system installer: the stand-in's package of the game.
		button.performClick();
		// The installer is looked for among the activities started on the application. The loop
		// settles up to 40 rounds while the download runs.
		Intent installer = shadowOf(app).getNextStartedActivity();
		for (int i = 0; i < 40 && installer == null; i++) {
			settle();
			installer = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("installer not started", installer);
		// One more round lets the button move on to its install state before it is read.
		settle();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Reads the downloaded file at the path DownloadConfig derives from the URL. Its package
		// name and version code show that it is the archive served for app 110.
		PackageInfo archive = app.getPackageManager().getPackageArchiveInfo(DownloadConfig.getApkNameFilePath(PIXEL_APK), 0);
		assertEquals("com.example.pixel.adventure", archive.packageName);
		assertEquals(110, archive.versionCode);
		assertEquals("安装游戏", button.getText().toString());

		// The system installs it and says so; the button now launches the game.
		install(archive.packageName, archive.versionCode, "像素冒险");
		// Robolectric's manifest receivers match on actions only, so the system's broadcast (which
		// carries the package as data) is handed to the receivers registered for the action.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + archive.packageName));
		// Exactly two receivers must be registered for the action, so a change in that count fails
		// here.
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED));
		assertEquals(2, receivers.size());
		for (BroadcastReceiver receiver : receivers) {
			// Each receiver gets the Intent that carries the package as data, as the system's
			// broadcast would.
			receiver.onReceive(app, added);
		}
		settle();
		assertEquals("启动", button.getText().toString());
		button.performClick();
		Intent launch = shadowOf(details).getNextStartedActivity();
		// The launch targets the .Main activity that install registered with a MAIN and LAUNCHER
		// filter.
		assertEquals(new ComponentName(archive.packageName, archive.packageName + ".Main"), launch.getComponent());
		// Launching the game records app 110 in AppActivityOpenHelper.
		assertTrue(new AppActivityOpenHelper(app).has(110));
	}

	@Test
	public void gameManagerListsInstalledUpdatableAndDownloadedGames() throws Exception {
		// The install notice is turned off for this test. Teardown sets it back to true.
		AppSet.getInstance(app).setValueByKey(AppSet.SETKEY_NOTICE_INSTALL, false);
		// Two .zendanix packages and one without that suffix. Only the first two are expected
		// under My games.
		install("com.example.sanguo.zendanix", 500, "三国战魂");
		install("com.example.xinghai.zendanix", 230, "星海远航");
		install("com.example.football", 100, "足球经理");
		// Racing is never installed, only queued as a download task, so it belongs in the third
		// tab.
		GameInfo racing = new GameInfo();
		racing.setAppId(104);
		racing.setAppName("极速飞车");
		racing.setPackageName("com.example.jisu.racing");
		racing.setDownloadUrl(RACING_APK);
		DownloadManager.getInstance().addTask(racing);

		Activity host = host();
		AppHelper.showActivity(host, GameManagerActivity.class, StatisticsConstant.mainPage);
		Activity manager = open(host, GameManagerActivity.class);
		ViewGroup tabs = (ViewGroup) manager.findViewById(R.id.navigation);
		// My games: installed platform games only (package suffix or signature).
		List<String> mine = waitForText(page(manager, 0), "三国战魂");
		assertTrue(mine.toString(), mine.contains("星海远航") && !mine.contains("足球经理"));
		// Updates: only the one older than the server's version.
		tabs.getChildAt(1).performClick();
		List<String> updates = waitForText(page(manager, 1), "三国战魂");
		assertTrue(updates.toString(), updates.contains("更新") && !updates.contains("星海远航"));
		tabs.getChildAt(2).performClick();
		// The third tab lists the queued download task.
		waitForText(page(manager, 2), "极速飞车");
	}

	/** The page of the manager's pager at that place (Robolectric does not run the pager's scroll). */
	private static View page(Activity manager, int index) {
		// The pager is never scrolled, so its pages lie side by side at multiples of its width.
		// Page 2, for example, starts at a left edge of 2 × width. This method returns the child
		// at that left edge.
		ViewGroup pager = (ViewGroup) manager.findViewById(R.id.view_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		// The error lists the pager's texts, which shows which pages did exist.
		throw new AssertionError("no page " + index + " in " + texts(pager));
	}

	/** What the system does on installing a package: it is listed, signed, with its launcher activity. */
	private void install(String packageName, int versionCode, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// The version name is only the version code as text, for example 500 becomes "500".
		info.versionName = String.valueOf(versionCode);
		info.signatures = new Signature[] { new Signature("0b") };
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).installPackage(info);
		// A launcher activity with a MAIN and LAUNCHER filter lets the game be resolved and
		// started by its package.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}
}
