/*
 * Checks the Content* activities and related list screens under Robolectric on a tall
 * w400dp-h2000dp screen, against a StandInServer started for each test and an app prepared by
 * GameScreenSteps.onWifiWithSignedApp. Each test builds its activity visible, waits for server-fed
 * text with Screens.waitForText, then taps tabs or rows and reads the next started intent from the
 * activity's shadow to check where navigation leads. tapRow goes through
 * AbsListView.performItemClick, because clicking the text inside a row does not fire the list's
 * item listener. tearDown idles background loopers before stopping the server and releasing
 * GameSDK and GameCenter.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.waitForText;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.wanjingyou.R;

import standin.StandInServer;

/** The other version's content screens: game info, online/single game lists, search, my games, gain-and-play, main tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OtherContentScreensTest {

	/**
	 * The racing game's download URL is used both to add its task and to delete it again.
	 */
	private static final String RACING_APK = "http://dl.platform.example/apk/104/jisu-4.2.0.apk";

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		app = RuntimeEnvironment.getApplication();
		// Wi-Fi and a signed app are set up before every test.
		GameScreenSteps.onWifiWithSignedApp(app);
	}

	@After
	public void tearDown() throws Exception {
		Screens.idleBackgroundLoopers();
		server.stop();
		GameSDK.release();
		GameCenter.releaseFromView();
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Clicks the list row that shows the text, as a finger on the row does; false if none shows it. */
	static boolean tapRow(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			View row = view;
			// The matching text must sit inside an AbsListView, and the walk up stops at the row,
			// which is the list's direct child.
			while (!(row.getParent() instanceof AbsListView)) {
				row = (View) row.getParent();
			}
			AbsListView list = (AbsListView) row.getParent();
			// getPositionForView maps the row to its position, the id passed is 0, and the result
			// tells whether an item listener handled the click.
			return list.performItemClick(row, list.getPositionForView(row), 0);
		}
		// The search is depth-first and returns at the first row it clicks.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gameInfoShowsIntroCommentsAndGiftsAndOpensAGift() throws Exception {
		// The gameInfo extra is a JSON string that names only app 101.
		Intent intent = new Intent(app, GameInfoActivity.class).putExtra("gameInfo", "{\"APP_ID\":101}");
		Activity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().visible().get();
		waitForText(root(activity), "驾驶星舰穿越星门");
		tap(root(activity), "评论");
		waitForText(root(activity), "组队打海盗很有意思");
		tap(root(activity), "礼包");
		waitForText(root(activity), "星海远航独家礼包");
		// A gift row opens GiftInfoActivity through the list's item listener.
		assertTrue(tapRow(root(activity), "星海远航独家礼包"));
		assertEquals(GiftInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlineAndSingleListsShowTheirGamesAndARowOpensItsDetails() throws Exception {
		Activity online = Robolectric.buildActivity(ContentOnlineGameActivity.class).setup().visible().get();
		List<String> shown = waitForText(root(online), "星海远航");
		// The online list must not hold the game that the single-game list shows, and the reverse
		// is checked below.
		assertTrue(shown.contains("机甲风暴") && !shown.contains("萌宠乐园"));
		tap(root(online), "星海远航");
		assertEquals(GameDetailsActivity.class.getName(),
				shadowOf(online).getNextStartedActivity().getComponent().getClassName());

		Activity single = Robolectric.buildActivity(ContentSingleGameActivity.class).setup().visible().get();
		shown = waitForText(root(single), "萌宠乐园");
		assertTrue(shown.contains("像素冒险") && !shown.contains("星海远航"));
	}

	@Test
	public void theConnectivityStateKeptByTheSystemDoesNotLoadAListTwice() throws Exception {
		// The system keeps the last connectivity broadcast and hands it to each new receiver.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The activity's receiver is handed the sticky broadcast when it registers, on top of its
		// own first load.
		Activity online = Robolectric.buildActivity(ContentOnlineGameActivity.class).setup().visible().get();
		waitForText(root(online), "星海远航");
		// An extra settle gives a second load time to land, and equal first and last indexes mean
		// the title appears only once.
		Screens.settle();
		List<String> shown = Screens.texts(root(online));
		assertEquals(shown.toString(), shown.indexOf("星海远航"), shown.lastIndexOf("星海远航"));
	}

	@Test
	public void searchShowsHotGamesAndWordsAndFindsGames() throws Exception {
		Activity activity = Robolectric.buildActivity(ContentSearchActivity.class).setup().visible().get();
		waitForText(root(activity), "消除大作战");
		activity.findViewById(R.id.search_btn).performClick();
		// With an empty box the search only raises a toast.
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.search_text)).setText("飞车");
		activity.findViewById(R.id.search_btn).performClick();
		List<String> shown = waitForText(root(activity), "漂移过弯");
		// The results replace the hot section, so neither its heading nor its games remain.
		assertTrue(!shown.contains("热门游戏") && !shown.contains("星海远航"));
		tap(root(activity), "极速飞车");
		assertEquals(GameDetailsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myGamesShowsDownloadsAndUpdatesOfInstalledGames() throws Exception {
		// An installed package with version code 200 gives the update tab below something to list.
		GameScreenSteps.install(app, "com.example.xinghai.zendanix", 200, "2.0.0");
		mobi.zendanix.gamecenter.object.GameInfo racing = new mobi.zendanix.gamecenter.object.GameInfo();
		racing.setAppId(104);
		racing.setAppName("极速飞车");
		racing.setPackageName("com.example.jisu.racing");
		racing.setDownloadUrl(RACING_APK);
		// A queued download task makes the racing game appear in the downloads list.
		DownloadManager.getInstance().addTask(racing);
		try {
			Activity activity = Robolectric.buildActivity(ContentMyGameActivity.class).setup().visible().get();
			waitForText(root(activity), "极速飞车");
			tap(root(activity), "游戏更新");
			waitForText(root(activity), "星海远航");
			tap(root(activity), "已有游戏");
			waitForText(root(activity), "你还没有安装过游戏");
		} finally {
			// The task is deleted in finally because DownloadManager is a shared instance, so a
			// failing test would otherwise leave it queued.
			DownloadManager.getInstance().deleteTask(RACING_APK);
		}
	}

	@Test
	public void gainAndPlayShowsPrizesAndGamesThatEarnPoints() throws Exception {
		Activity activity = Robolectric.buildActivity(ContentGainAndPlayActivity.class).setup().visible().get();
		waitForText(root(activity), "10元话费充值卡");
		// A prize row starts WareInfoActivity, with the prize serialized into the wareInfo extra,
		// which must carry its id 7001.
		assertTrue(tapRow(root(activity), "10元话费充值卡"));
		Intent ware = shadowOf(activity).getNextStartedActivity();
		assertEquals(WareInfoActivity.class.getName(), ware.getComponent().getClassName());
		assertTrue(ware.getStringExtra("wareInfo").contains("7001"));
		tap(root(activity), "赚积分");
		waitForText(root(activity), "星海远航");

		// The earn-points game list is also a separate activity, checked for its own first game.
		Activity list = Robolectric.buildActivity(GainGameListActivity.class).setup().visible().get();
		waitForText(root(list), "剑影江湖");
	}

	@Test
	public void mainTabsShowTopicsHotGamesCategoriesAndRanks() throws Exception {
		Activity activity = Robolectric.buildActivity(ContentMainActivity.class).setup().visible().get();
		waitForText(root(activity), "仙侠修真合集");
		waitForText(root(activity), "消除大作战");
		tap(root(activity), "分类");
		waitForText(root(activity), "射击");
		// A category row starts GameListActivity with JSON params carrying the class_id 14 of that
		// category.
		assertTrue(tapRow(root(activity), "射击"));
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameListActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(list.getStringExtra("params").contains("\"class_id\":\"14\""));
		tap(root(activity), "排行");
		waitForText(root(activity), "新游榜");
		// Inside the rank tab, switching to the single-game board loads a list of its own.
		tap(root(activity), "单机榜");
		waitForText(root(activity), "足球经理");
	}
}
