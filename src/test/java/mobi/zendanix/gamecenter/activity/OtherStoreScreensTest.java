/*
 * Robolectric tests for the score store screens: buying a prize, the score store page's bindPhone
 * and downloadGame calls, the topic list, and the coin skip-in that rejects user info it cannot
 * read. Each test runs against a StandInServer started in setUp. tearDown signs out when needed,
 * drains background loopers and releases GameCenter and GameSDK, so no session carries over.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.SkipForCoinActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The other version's score-store screens: prize detail and buying, score store page, topics, coin skip-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherStoreScreensTest {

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
		if (center.isLogin()) {
			center.logout();
		}
		Screens.idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void prizeBuyExchangesScoreShowsTheCodeAndRereadsTheCount() throws Exception {
		Screens.login("player01", "abc123");
		Intent intent = new Intent(context, WareInfoActivity.class).putExtra("wareInfo",
				"{\"ID\":\"7003\",\"NAME\":\"三国战魂·名将招募令\",\"SCORE_COSTED\":200,"
						+ "\"ICON_URL\":\"http://img.platform.example/icon/105.png\",\"SYNOPSIS\":\"招募令×10\",\"NUM\":35}");
		WareInfoActivity ware = Robolectric.buildActivity(WareInfoActivity.class, intent).setup().get();
		assertEquals("35", text(ware, R.id.count));

		ware.findViewById(R.id.buy).performClick();
		// The first dialog asks for confirmation; its positive button sends the exchange.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// After settle the latest dialog is the result, whose message starts with the code prefix
		// 兑换码：SGD.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(done).getMessage().toString(), shadowOf(done).getMessage().toString().startsWith("兑换码：SGD"));
		// The count must fall from 35 to 34 once the screen reads it again.
		waitForText(ware.findViewById(R.id.count), "34");
	}

	@Test
	public void scoreStorePageOpensAGameAndAsksSignedOutUsersToSignIn() throws Exception {
		Intent intent = new Intent(context, ScoreStoreWebActivity.class).putExtra("URL", AppHelper.SCORE_CENTRE);
		ScoreStoreWebActivity store = Robolectric.buildActivity(ScoreStoreWebActivity.class, intent).setup().get();
		// bindPhone is called directly; signed out, it only shows a toast and starts no screen.
		store.bindPhone();
		settle();
		assertEquals("您未登录，无法前往绑定手机", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(store).getNextStartedActivity());

		// The id arrives as the string "101", but the details intent carries it as the int extra
		// gameAppId.
		store.downloadGame("101");
		settle();
		Intent details = shadowOf(store).getNextStartedActivity();
		assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(101, details.getIntExtra("gameAppId", 0));
	}

	@Test
	public void topicListShowsTheTopics() throws Exception {
		TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		assertEquals("游戏专题", text(topics, R.id.title));
		waitForText(topics.findViewById(R.id.topic_listview), "仙侠修真合集");
	}

	@Test
	public void coinSkipInRefusesUserInfoItCannotDecrypt() {
		// A user_info value the screen cannot decrypt must end in an error toast, a finishing
		// screen and no further screen.
		Intent intent = new Intent(context, SkipForCoinActivity.class).putExtra("user_info", "dGVzdA");
		Activity skip = Robolectric.buildActivity(SkipForCoinActivity.class, intent).setup().get();
		assertEquals("数据格式错误，请更新万精游到最新版本再尝试此操作", ShadowToast.getTextOfLatestToast());
		assertTrue(skip.isFinishing());
		assertNull(shadowOf(skip).getNextStartedActivity());
	}

	private static String text(Activity activity, int id) {
		// Reads a TextView's text as a plain String.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
