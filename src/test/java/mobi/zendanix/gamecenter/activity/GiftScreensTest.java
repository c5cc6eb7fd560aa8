/*
 * Drives the gift activities under Robolectric against a StandInServer started for each test,
 * checking both what each screen shows and what the server records. Each test builds its activity
 * and then polls with the Screens helpers waitForText and settle until the server's answer reaches
 * the views. Tests that need a session sign in through Screens.login first. tearDown logs out,
 * drains background loopers, releases the GameCenter and GameSDK singletons and stops the server,
 * so no session or singleton state carries into the next test.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.texts;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.dialog.GiftExchangeDialog;
import mobi.zendanix.gamecenter.dialog.GiftReceiveCodeNoticeDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift screens against the stand-in: gift centre, detail and claim, exchange, search, my gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest {

	/**
	 * Each test gets its own server instance, created in setUp and stopped as the last step of
	 * tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The port is read from the http.proxyPort system property of the test run.
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		// The order matters: logging out and then idling background loopers lets posted work
		// finish before GameCenter and GameSDK are released and the server goes away.
		GameCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
		Screens.idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void giftCentreShowsMostClaimedAndNewestGifts() throws Exception {
		// setup() drives the activity through create, start and resume.
		GiftCenterActivity centre = Robolectric.buildActivity(GiftCenterActivity.class).setup().get();
		// Four cells per group: games by claimed codes (飞车 988, 星海 647, 消除 500, 剑影 270, 萌宠 223).
		List<String> hot = waitForText(centre.findViewById(R.id.m_hot_gift), "极速飞车氮气礼包");
		// The order in the collected list follows screen order, so the most-claimed game's gift
		// must come before the second-ranked one.
		assertTrue(hot.toString(), hot.indexOf("极速飞车氮气礼包") < hot.indexOf("星海远航新手礼包"));
		// With four cells, the fourth-ranked game at 270 claims is shown and the fifth at 223 is
		// cut off.
		assertTrue(hot.toString(), hot.contains("剑影江湖新服礼包") && !hot.contains("萌宠乐园甜蜜礼包"));
		// Newest receive start first: 末日堡垒's gift opens in three days.
		List<String> fresh = waitForText(centre.findViewById(R.id.m_new_gift), "末日堡垒生存礼包");
		assertTrue(fresh.toString(), fresh.indexOf("末日堡垒生存礼包") < fresh.indexOf("仙侠问道首发礼包"));
		// This test never logs in, so the info area shows the not-logged-in notice.
		assertEquals("您尚未登录，请先登录", ((TextView) centre.findViewById(R.id.install_info)).getText().toString());
	}

	@Test
	public void claimNeedsLoginThenShowsTheCodeTheStandInKeeps() throws Exception {
		// openGift returns only after the page shows the title of gift 5001.
		GiftInfoActivity page = openGift(5001);
		TextView claim = (TextView) page.findViewById(R.id.receive_number_btn);
		assertEquals("抢礼包", claim.getText().toString());
		// Without a session the click only raises a toast, and the code layout stays hidden.
		claim.performClick();
		settle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.copy_number_layout).getVisibility());

		Screens.login("player01", "abc123");
		claim.performClick();
		// After login the same button claims the gift, and waitForText polls until the button
		// reads claimed.
		waitForText(claim, "已领取");
		String code = ((TextView) page.findViewById(R.id.receive_code)).getText().toString();
		// The code is checked by pattern and prefix only, because the server issues it.
		assertTrue(code, code.matches("XH[A-Z0-9]{10}"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.copy_number_layout).getVisibility());

		// A new visit shows the claimed state with the same code.
		GiftInfoActivity again = openGift(5001);
		// A fresh activity must read the claimed state back from the server rather than from the
		// first page.
		assertEquals("已领取", ((TextView) again.findViewById(R.id.receive_number_btn)).getText().toString());
		assertEquals(code, ((TextView) again.findViewById(R.id.receive_code)).getText().toString());
	}

	/**
	 * find only returns visible views, and the h1200dp qualifier gives a tall screen so the
	 * exchange row is laid out.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void exchangeInGameGiftListSpendsPointsAndShowsGoodsCode() throws Exception {
		Screens.login("player01", "abc123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class);
		// App 105 is the game whose gift list holds the exchange gift awaited below.
		intent.putExtra("gameAppId", 105);
		intent.putExtra("position", 1);
		GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
		View screen = details.getWindow().getDecorView();
		waitForText(screen, "三国战魂·名将招募令");
		// If no visible view reads exactly the exchange label, find returns null and this line
		// throws.
		find(screen, "兑换").performClick();

		// The exchange click first opens a confirmation dialog, and no points are spent until it
		// is confirmed.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof GiftExchangeDialog);
		List<String> shown = texts(confirm.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("《三国战魂》") && shown.contains("200积分"));
		confirm.findViewById(R.id.btn_sure).performClick();
		// Settles for up to 25 rounds until the result dialog has replaced the confirmation as the
		// latest dialog.
		for (int i = 0; i < 25 && !(ShadowDialog.getLatestDialog() instanceof GiftReceiveCodeNoticeDialog); i++) {
			settle();
		}
		List<String> result = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(result.toString(), result.contains("兑换成功"));
		// The text list is matched through its toString, so the code line may be any one of the
		// collected texts.
		assertTrue(result.toString(), result.toString().matches(".*礼包码：SGD[A-Z0-9]{12}.*"));

		GameCenter center = GameCenter.getInstance(RuntimeEnvironment.getApplication());
		// The score reloads asynchronously, so the loop waits for up to 25 rounds while it still
		// reads 1200, the score before the exchange.
		center.refreshUserInfo();
		for (int i = 0; i < 25 && center.getUserInfo().getScore() == 1200; i++) {
			settle();
		}
		// 1200 minus the 200-point price shown in the confirmation gives 1000.
		assertEquals(1000, center.getUserInfo().getScore());
	}

	@Test
	public void giftSearchShowsHotTagsMatchesAndNoResultNotice() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGiftActivity.class);
		// An empty keyword opens the search with no query, so the default list is shown.
		intent.putExtra("keyword", "");
		SearchGiftActivity search = Robolectric.buildActivity(SearchGiftActivity.class, intent).setup().get();
		View screen = search.getWindow().getDecorView();
		waitForText(screen, "极速飞车氮气礼包");
		View grid = search.findViewById(R.id.grid_view);
		EditText keyword = (EditText) search.findViewById(R.id.keyword);

		// Typing searches as it goes; the grid shows each matching game's newest gift.
		keyword.setText("剑影");
		// Setting the text alone triggers a search, with no button click, and the grid then holds
		// the match.
		List<String> found = waitForText(grid, "剑影江湖新服礼包");
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertFalse(found.toString(), found.contains("星海远航新手礼包"));

		keyword.setText("没有这个礼包");
		// This time the button is clicked, and the no-match toast can arrive several settle rounds
		// later.
		search.findViewById(R.id.btn_search).performClick();
		for (int i = 0; i < 25 && !"查询不到游戏礼包结果".equals(ShadowToast.getTextOfLatestToast()); i++) {
			settle();
		}
		assertEquals("查询不到游戏礼包结果", ShadowToast.getTextOfLatestToast());
		// With no results the grid is hidden, not just emptied.
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void myGiftsListsUsableCodesThenExpiredOnes() throws Exception {
		Screens.login("player01", "abc123");
		MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		View pager = mine.findViewById(R.id.view_pager);
		// The first pager page holds the usable codes, so the expired code must not appear there.
		List<String> usable = waitForText(pager, "礼包码：JYQ7M2K8H4");
		assertTrue(usable.toString(), usable.contains("剑影江湖新手礼包") && usable.contains("复制"));
		assertFalse(usable.toString(), usable.toString().contains("JSZP3N8W2X"));

		((ViewGroup) mine.findViewById(R.id.navigation)).getChildAt(1).performClick();
		// Tapping the second navigation child switches the pager to the expired codes.
		List<String> expired = waitForText(pager, "礼包码：JSZP3N8W2X");
		assertTrue(expired.toString(), expired.contains("极速飞车周年礼包") && expired.contains("已过期"));
	}

	/**
	 * Builds GiftInfoActivity for a gift id outside the SDK flow, but it waits for the title of
	 * gift 5001, so it only fits that gift.
	 */
	private GiftInfoActivity openGift(int id) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftInfoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("isFromSDK", false);
		GiftInfoActivity page = Robolectric.buildActivity(GiftInfoActivity.class, intent).setup().get();
		waitForText(page.findViewById(R.id.page_layout), "星海远航新手礼包");
		return page;
	}

	/** The visible TextView (or Button) below view showing exactly text, or null. */
	private static View find(View view, String text) {
		// The search is depth-first, and the loop stops at the first match.
		View found = null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			found = view;
		}
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), text);
		}
		// An invisible view drops any match found below it, and the caller's loop then goes on to
		// later siblings; for example, a GONE row holding the label yields null and the next row
		// is searched.
		return view.getVisibility() == View.VISIBLE ? found : null;
	}
}
