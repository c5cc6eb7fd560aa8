/*
 * Robolectric tests that drive the download list, update list, package management, package
 * receiver and start image service against a StandInServer that each test starts in setUp. The
 * DownloadManager singleton outlives a single test, so tearDown deletes the racing task by its URL
 * before stopping the server. addRacingDownload registers game 104 under RACING_APK. Two tests add
 * that task, and the package test fetches the apk bytes from the same URL.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import mobi.zendanix.gamecenter.action.InstallAppReceiver;
import mobi.zendanix.gamecenter.app.InstalledGameManager;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.service.DownLoadStartImageService;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The other version's download list, update list, package management, package receiver and start image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OtherDownloadScreensTest {

	/**
	 * Serves as both the download URL and the task key: addTask stores it through GameInfo and
	 * deleteTask removes the task by it.
	 */
	private static final String RACING_APK = "http://dl.platform.example/apk/104/jisu-4.2.0.apk";

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The port comes from the http.proxyPort system property; Integer.getInteger yields null
		// when that property is unset.
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		app = RuntimeEnvironment.getApplication();
		// Every test starts from the state that GameScreenSteps.onWifiWithSignedApp prepares for
		// the application.
		GameScreenSteps.onWifiWithSignedApp(app);
	}

	@After
	public void tearDown() throws Exception {
		// This runs after every test, including ones that never added the task, so a leftover row
		// cannot appear in the next test's download list.
		DownloadManager.getInstance().deleteTask(RACING_APK);
		server.stop();
	}

	@Test
	public void downloadListShowsTheTasksAndDeletesOne() throws Exception {
		addRacingDownload();
		DownLoadGameActivity screen = Robolectric.buildActivity(DownLoadGameActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		waitForText(root, "极速飞车");
		// findViewById returns the first btn_delete in the window, which is the only task row's
		// button because just one task was added.
		screen.findViewById(R.id.btn_delete).performClick();
		// The empty-list message must appear, and the returned texts must no longer hold the game
		// name.
		List<String> shown = waitForText(root, "当前无下载任务");
		assertFalse(shown.toString(), shown.contains("极速飞车"));
	}

	@Test
	public void updateListShowsTheInstalledGamesWithANewerVersion() throws Exception {
		// Version codes 500 and 230 are compared with what the server reports: only 三国战魂 is
		// expected with an 更新 button, and 星海远航 must be absent.
		GameScreenSteps.install(app, "com.example.sanguo.zendanix", 500, "500");
		GameScreenSteps.install(app, "com.example.xinghai.zendanix", 230, "230");
		UpdateGameActivity screen = Robolectric.buildActivity(UpdateGameActivity.class).setup().get();
		List<String> shown = waitForText(screen.getWindow().getDecorView(), "三国战魂");
		assertTrue(shown.toString(), shown.contains("更新") && !shown.contains("星海远航"));
		// nothing_layout stays hidden once the list has at least one row.
		assertEquals(View.GONE, screen.findViewById(R.id.nothing_layout).getVisibility());
	}

	@Test
	public void packageManagementFromSettingsFindsInstallsAndDeletesPackages() throws Exception {
		// The scan is expected to find exactly this file, so the message below counts 1 package,
		// marked 未安装.
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/jisu.apk");
		apk.getParentFile().mkdirs();
		try (InputStream in = new URL(RACING_APK).openStream(); OutputStream out = new FileOutputStream(apk)) {
			byte[] buffer = new byte[8192];
			// The file is copied in 8192-byte chunks, and the loop ends when read returns -1 at
			// the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.package_manage_relativeLayout).performClick();
		PackageManagementActivity screen = open(settings, PackageManagementActivity.class);
		View root = screen.getWindow().getDecorView();
		List<String> shown = waitForText(root, "扫描完成，共1个安装包。");
		assertTrue(shown.toString(), shown.contains("未安装"));

		// A tap opens the row's install choice; install hands the package to the system installer.
		View row = ((android.widget.ListView) root.findViewById(R.id.package_list)).getChildAt(0);
		row.performClick();
		// The first tap only expands the row's install_layout; the install button inside it does
		// the work.
		assertEquals(View.VISIBLE, row.findViewById(R.id.install_layout).getVisibility());
		row.findViewById(R.id.install_game).performClick();
		// The install button's intent must carry the file Uri of the copied apk and the standard
		// apk MIME type.
		Intent installer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// Delete asks first, then removes the file and its row.
		row.performClick();
		row.findViewById(R.id.installDelete).performClick();
		// The confirm dialog's btn_sure starts the delete, and settle lets it finish before the
		// file and the list are checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		settle();
		assertFalse(apk.exists());
		assertEquals(0, ((android.widget.ListView) root.findViewById(R.id.package_list)).getCount());
	}

	@Test
	public void packageReceiverRecordsTheGamesInstalledFromDownloads() throws Exception {
		// The download task supplies the id 104 and the name that the receiver records for this
		// package.
		addRacingDownload();
		GameScreenSteps.install(app, "com.example.jisu.racing", 420, "420");
		InstallAppReceiver receiver = null;
		// Picks the InstallAppReceiver out of every receiver registered for PACKAGE_ADDED; if
		// there are several, the last one wins.
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED))) {
			if (r instanceof InstallAppReceiver) {
				receiver = (InstallAppReceiver) r;
			}
		}
		assertNotNull("InstallAppReceiver not declared for PACKAGE_ADDED", receiver);
		// onReceive is called directly with a package: Uri, so no broadcast is actually sent.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.jisu.racing")));
		assertEquals("极速飞车", InstalledGameManager.getInstance(app).getInstalledGame(104).getAppName());
		// An update removes the old package with EXTRA_REPLACING: the game stays recorded.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.jisu.racing"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		assertEquals("极速飞车", InstalledGameManager.getInstance(app).getInstalledGame(104).getAppName());
		// Without EXTRA_REPLACING the removal counts as a real uninstall, and the record for 104
		// is dropped.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.jisu.racing")));
		assertNull(InstalledGameManager.getInstance(app).getInstalledGame(104));
	}

	@Test
	public void startImageServiceDownloadsTheImageAndKeepsItsPath() throws Exception {
		Intent intent = new Intent(DownLoadStartImageService.ACTION);
		intent.putExtra("url", "http://img.platform.example/banner/home_1.png");
		// startCommand passes flags 0 and startId 1 along with the intent that carries the image
		// url.
		Robolectric.buildService(DownLoadStartImageService.class, intent).create().startCommand(0, 1);
		String path = "";
		// Polls for up to 25 settle rounds while imagePath is still the empty default, because the
		// download finishes off the main thread.
		for (int i = 0; i < 25 && path.isEmpty(); i++) {
			settle();
			path = LocalStorageMain.getInstance(app).getString("imagePath", "");
		}
		// The stored path must end in the URL's file name, and the file must be non-empty; a
		// missing file has length 0.
		assertTrue(path, path.endsWith("home_1.png") && new File(path).length() > 0);
	}

	/**
	 * Builds game 104 with the package com.example.jisu.racing, the same package the receiver test
	 * installs, and queues it in DownloadManager.
	 */
	private void addRacingDownload() {
		GameInfo racing = new GameInfo();
		racing.setAppId(104);
		racing.setAppName("极速飞车");
		racing.setPackageName("com.example.jisu.racing");
		racing.setDownloadUrl(RACING_APK);
		DownloadManager.getInstance().addTask(racing);
	}
}
