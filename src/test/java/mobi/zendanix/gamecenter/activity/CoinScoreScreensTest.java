/*
 * Checks the coupon, coin and score screens of player01 against a StandInServer started for each
 * test. setUp starts the server before signing in, since the sign-in goes to it, and tearDown
 * signs out, runs the queued background work, releases the game centre statics and only then stops
 * the server. Each test builds a screen with Robolectric, waits for texts with
 * Screens.waitForText, and follows the Activities a click starts through getNextStartedActivity.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.object.OrderInfo;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.helper.AppHelper;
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

/** Coupons, coins and score points of the signed-in player01, as the stand-in keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CoinScoreScreensTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		Screens.login("player01", "abc123");
	}

	@After
	public void tearDown() {
		// logout hands a sign-out to a background pool; idling the loopers right away runs it
		// before Robolectric empties their queues, which would leave the pool's task behind for
		// the next test.
		GameCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
		Screens.idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void couponsShowUnusedThenUsedTab() throws Exception {
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
		View pager = coupons.findViewById(R.id.view_pager);
		List<String> unused = waitForText(pager, "新人代金券");
		// The unused tab lists the amount 5 and the weekend coupon but not the coupon that was
		// used.
		assertTrue(unused.toString(), unused.contains("5") && unused.contains("周末狂欢券"));
		assertFalse(unused.toString(), unused.contains("回归礼券"));

		// Index 1 of the navigation bar is the used tab; tab takes the child by position.
		tab(coupons, 1).performClick();
		List<String> used = waitForText(pager, "回归礼券");
		assertTrue(used.toString(), used.contains("已使用"));
	}

	@Test
	public void coinScreenShowsBalanceHistoryAndTopUpOpensPayment() throws Exception {
		UserCoinActivity coin = Robolectric.buildActivity(UserCoinActivity.class).setup().get();
		// The balance is read right after setup, with no wait.
		assertEquals("50", ((TextView) coin.findViewById(R.id.coin)).getText().toString());

		// player01 has a bound phone and a pay password, so the top-up goes straight to payment.
		coin.findViewById(R.id.pay).performClick();
		Intent pay = shadowOf(coin).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The order handed to PaymentActivity carries the signed-in account and its user id.
		OrderInfo order = (OrderInfo) pay.getSerializableExtra("order");
		assertEquals("player01", order.getLoginAccount());
		assertEquals("10001", order.getUserId());

		coin.findViewById(R.id.btn_text).performClick();
		UserCoinDetailActivity detail = Robolectric.buildActivity(UserCoinDetailActivity.class,
				shadowOf(coin).getNextStartedActivity()).setup().get();
		List<String> income = waitForText(detail.findViewById(R.id.view_pager), "充值");
		// The income list must not contain the spending entry for the game purchase.
		assertFalse(income.toString(), income.toString().contains("购买《三国战魂》元宝"));
	}

	@Test
	public void scoreScreenShowsPointsOpensTasksAndRecords() throws Exception {
		UserScoreActivity score = Robolectric.buildActivity(UserScoreActivity.class).setup().get();
		assertEquals("1200", ((TextView) score.findViewById(R.id.score)).getText().toString());

		score.findViewById(R.id.get_score).performClick();
		Intent tasks = shadowOf(score).getNextStartedActivity();
		assertEquals(UserActionWebActivity.class.getName(), tasks.getComponent().getClassName());
		String url = tasks.getStringExtra("URL");
		// Both checks together require the secure scheme and the score task base address followed
		// directly by a query string.
		assertTrue(url, url.startsWith("https://") && url.startsWith(AppHelper.SCORETASKED_CENTER + "?"));
		assertTrue(url, url.contains("login_account=player01") && url.contains("score=1200"));

		score.findViewById(R.id.score_detail).performClick();
		UserScoreRecordActivity records = Robolectric.buildActivity(UserScoreRecordActivity.class,
				shadowOf(score).getNextStartedActivity()).setup().get();
		View pager = records.findViewById(R.id.view_pager);
		List<String> gained = waitForText(pager, "注册奖励");
		// The gained tab shows the registration reward and not the 105-point spending, which only
		// appears after switching to tab 1.
		assertTrue(gained.toString(), gained.contains("+1000") && !gained.contains("-105"));
		tab(records, 1).performClick();
		List<String> spent = waitForText(pager, "兑换商品：游戏周边钥匙扣");
		assertTrue(spent.toString(), spent.contains("-105"));
	}

	/**
	 * Tabs are the navigation bar's children in order, so index 0 is the first tab.
	 */
	private static View tab(Activity activity, int index) {
		return ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(index);
	}
}
