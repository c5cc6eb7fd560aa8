/*
 * Robolectric tests for the gift grid, the gift lists and the saved code box, the new-game and
 * voucher tabs, the collect list and the game list, each run against a StandInServer started in
 * setUp. tearDown signs out if a test signed in, drains background loopers and then releases
 * GameCenter and GameSDK, so no session or SDK state carries into the next test. waitList and
 * rowWith find a list and one of its rows by the text they show, and collect seeds CollectManager
 * before a screen opens.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.helper.CollectManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The other version's gift, voucher, new-game and collect screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherGiftScreensTest {

	private StandInServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		GameCenter center = GameCenter.getInstance(context);
		// Some tests never sign in, so logout runs only when a session exists.
		if (center.isLogin()) {
			center.logout();
		}
		// Background work is drained before GameCenter and GameSDK are released, so nothing is
		// still queued against them when they go.
		Screens.idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void giftAppGridCellOpensTheGamesGifts() throws Exception {
		Activity grid = Robolectric.buildActivity(GiftAppGridActivity.class).setup().get();
		waitForText(grid.findViewById(R.id.gridView), "三国战魂");
		// Each grid cell is a direct child of the grid, so rowWith can find and click it.
		rowWith((ViewGroup) grid.findViewById(R.id.gridView), "三国战魂").performClick();
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(GiftListActivity.class.getName(), next.getComponent().getClassName());
		// The game is passed on as a JSON string extra; only its APP_ID field is checked here.
		assertTrue(next.getStringExtra("gameInfo"), next.getStringExtra("gameInfo").contains("\"APP_ID\":105"));
	}

	@Test
	public void giftListShowsTheGameAndClaimsAGift() throws Exception {
		// Claiming a gift needs a signed-in user.
		Screens.login("player01", "abc123");
		Intent intent = new Intent(context, GiftListActivity.class).putExtra("gameInfo",
				"{\"APP_ID\":105,\"NAME\":\"三国战魂\",\"GIFT\":3}");
		Activity list = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
		// The header's file size is loaded from the server, so seeing "M" there shows the game
		// details have arrived.
		waitForText(list.findViewById(R.id.file_size), "M");
		// Only the first two characters are compared, so any text after the category name does not
		// matter.
		assertEquals("策略", ((TextView) list.findViewById(R.id.taxonomy_name)).getText().toString().substring(0, 2));
		View row = rowWith((ViewGroup) waitList(list, R.id.gift_listview, "三国战魂将军礼包"), "三国战魂将军礼包");
		row.findViewById(R.id.receive_btn).performClick();
		settle();
		// The toast carries the claimed code after the prefix 礼包码：.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("礼包码："));
		// After the claim the same list shows the row as 已领取.
		waitForText(list.findViewById(R.id.gift_listview), "已领取");
	}

	@Test
	public void giftMultipleClaimedCodeIsInTheCodeBox() throws Exception {
		Screens.login("player01", "abc123");
		Activity gifts = Robolectric.buildActivity(GiftMultipleActivity.class,
				new Intent(context, GiftMultipleActivity.class).putExtra("app_id", 101)).setup().get();
		View row = rowWith((ViewGroup) waitList(gifts, R.id.gift_listview, "星海远航新手礼包"), "星海远航新手礼包");
		row.findViewById(R.id.receive_btn).performClick();
		settle();
		// Stripping the prefix from the toast leaves the bare code, which the code box must list.
		String code = ShadowToast.getTextOfLatestToast().replace("礼包码：", "");
		gifts.findViewById(R.id.savedGiftCodeBtn).performClick();
		Intent next = shadowOf(gifts).getNextStartedActivity();
		assertEquals(SaveGiftCodeActivity.class.getName(), next.getComponent().getClassName());
		// The code box is built from the exact intent the button started.
		Activity box = Robolectric.buildActivity(SaveGiftCodeActivity.class, next).setup().get();
		waitForText(box.findViewById(R.id.receive_code_listview), code);
		assertEquals(View.GONE, box.findViewById(R.id.nothing_layout).getVisibility());
	}

	@Test
	public void newGameAndNewServiceTabsListGamesAndServers() throws Exception {
		Activity screen = Robolectric.buildActivity(NewGameAndNewServiceActivity.class).setup().get();
		View pager = screen.findViewById(R.id.vPager_newgame_or_newservice);
		waitForText(pager, "机甲风暴");
		// text2 is the second tab header; clicking it switches the pager to the server list.
		screen.findViewById(R.id.text2).performClick();
		settle();
		waitForText(pager, "首发1服");
	}

	@Test
	public void voucherTabsSplitUsableAndExpired() throws Exception {
		Screens.login("player01", "abc123");
		Activity screen = Robolectric.buildActivity(VoucherManageActivity.class).setup().get();
		View pager = screen.findViewById(R.id.vPager_newgame_or_newservice);
		waitForText(pager, "周末狂欢券");
		// The second tab header switches to the list that holds 回归礼券, while 周末狂欢券 came from the
		// first tab.
		screen.findViewById(R.id.text2).performClick();
		waitForText(pager, "回归礼券");
	}

	@Test
	public void collectListsCollectedGamesOpensTheirDetailsAndDropsOneUncollectedThere() throws Exception {
		collect(101, "星海远航");
		collect(103, "萌宠乐园");
		// The controller is kept so the list screen can later be stopped and restarted like a
		// screen the user left and came back to.
		ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
		Activity screen = controller.get();
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.favorite_games_list);
		waitForText(list, "萌宠乐园");
		assertEquals(View.GONE, screen.findViewById(R.id.nothing_layout).getVisibility());
		rowWith(list, "萌宠乐园").performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GameDetailsActivity.class.getName(), next.getComponent().getClassName());

		// 已收藏 tapped on the details screen drops the game; back on the list it is gone.
		controller.pause().stop();
		// The details screen runs while the list is stopped, so the list only sees the change when
		// it restarts.
		Button collected = (Button) Robolectric.buildActivity(GameDetailsActivity.class, next).setup().get()
				.findViewById(R.id.btn_collect);
		// The button reads 已收藏 only once the screen knows the game is collected; the click then
		// removes it from the collection.
		waitForText(collected, "已收藏");
		collected.performClick();
		controller.restart().resume();
		settle();
		// The same list view is read again after restart and resume, so it must have reloaded
		// without the dropped game.
		String shown = Screens.texts(list).toString();
		assertTrue(shown, shown.contains("星海远航") && !shown.contains("萌宠乐园"));
	}

	/**
	 * Every seeded game gets the same category and size; only the id and the name differ.
	 */
	private static void collect(int appId, String name) {
		GameInfo game = new GameInfo();
		game.setAppId(appId);
		game.setAppName(name);
		game.setTaxonomyName("休闲益智");
		game.setFileSize("25.1M");
		CollectManager.getInstance().add(game);
	}

	@Test
	public void gameListShowsTheGamesItsParamsPickAndOpensOne() throws Exception {
		Intent intent = new Intent(context, GameListActivity.class).putExtra("params",
				"{\"class_id\":\"11\",\"TITLE\":\"角色扮演\",\"viewSource\":\"main_classify\"}");
		Activity screen = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		assertEquals("角色扮演", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		ViewGroup list = (ViewGroup) waitList(screen, R.id.game_list, "星海远航");
		// 萌宠乐园 must not appear, because it is not among the games this class_id returns.
		assertTrue(Screens.texts(list).toString(), !Screens.texts(list).contains("萌宠乐园"));
		rowWith(list, "星海远航").performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GameDetailsActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The list below the screen's id once it shows text. */
	private static View waitList(Activity activity, int id, String text) throws InterruptedException {
		View list = activity.findViewById(id);
		waitForText(list, text);
		return list;
	}

	/** The row (direct child) of the list that shows text. */
	private static View rowWith(ViewGroup list, String text) {
		// Only direct children are searched, and for a list view those are just the rows currently
		// laid out.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (Screens.texts(child).toString().contains(text)) {
				return child;
			}
		}
		// The failure message lists every text in the list, to show what was there instead.
		throw new AssertionError(text + " not in " + Screens.texts(list));
	}
}
