/*
 * Robolectric tests for the propose-to-friend, sign-in calendar, suggestion feedback and message
 * list and detail screens, each run against a StandInServer started in setUp. The server's
 * feedback records let a test check exactly what the feedback screen sent. tearDown always logs
 * out and then drains background loopers and releases GameCenter and GameSDK, so the next test
 * starts signed out.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other version's user screens: propose to friends, sign-in, suggestion feedback, my messages. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserScreensTest {

	/**
	 * JUnit builds a fresh instance for each test, so this is read once per test.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		GameCenter.getInstance(app).logout();
		Screens.idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void proposeToFriendShowsTitleAndBackCloses() {
		ProposeToFriendActivity propose = Robolectric.buildActivity(ProposeToFriendActivity.class).setup().get();
		// The title view holds one text, and that is the screen's name.
		assertEquals("推荐好友获大礼", Screens.texts(propose.findViewById(R.id.title)).get(0));
		propose.findViewById(R.id.back).performClick();
		assertTrue(propose.isFinishing());
	}

	@Test
	public void signShowsTheMonthsCalendarAsksForAPhoneAndBackCloses() throws Exception {
		// The shell's menu opens it only signed in; this user has no bound phone, so nothing is signed
		// by itself and the sign button asks for one (player01's signing is SignViewTest's).
		Screens.login("newbie88", "pass888");
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		assertEquals("每日签到", Screens.texts(sign.findViewById(R.id.title)).get(0));
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added: in March MONTH is 2 and the header reads
		// "<year> 年 3 月".
		assertEquals(today.get(Calendar.YEAR) + " 年 " + (today.get(Calendar.MONTH) + 1) + " 月",
				Screens.texts(sign.findViewById(R.id.activity_sign_text_show_cur_month)).get(0));
		sign.findViewById(R.id.sign_btn).performClick();
		// The latest dialog must contain the sign_but_no_phone string, because this user has no
		// bound phone.
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(sign.getString(R.string.sign_but_no_phone)));
		sign.findViewById(R.id.back).performClick();
		assertTrue(sign.isFinishing());
	}

	@Test
	public void suggestionNeedsTextThenIsSentWithEmail() throws Exception {
		SuggestionFeedbackActivity feedback = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.email_editText)).setText("fan@mail.example");
		feedback.findViewById(R.id.submit).performClick();
		// With the suggestion empty, submit only shows a toast, and the server records nothing.
		assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.getRecords("feedback").size());

		((EditText) feedback.findViewById(R.id.suggestion_editText)).setText("希望 多出 单机游戏");
		feedback.findViewById(R.id.submit).performClick();
		// Polls for up to 25 settle rounds until the server has recorded the request.
		for (int i = 0; i < 25 && server.getRecords("feedback").isEmpty(); i++) {
			Screens.settle();
		}
		// One more settle lets the response toast appear and the field clear after the record
		// arrives.
		Screens.settle();
		List<String> sent = server.getRecords("feedback");
		assertEquals(1, sent.size());
		JSONObject row = new JSONObject(sent.get(0));
		// The spaces are gone: "希望 多出 单机游戏" is sent as "希望多出单机游戏", and the email goes as contact.
		assertEquals("希望多出单机游戏", row.getString("content"));
		assertEquals("fan@mail.example", row.getString("contact"));
		assertEquals("您的反馈意见已收到，感谢您的支持。", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) feedback.findViewById(R.id.suggestion_editText)).getText().toString());
	}

	@Test
	public void messageListShowsSignedInUsersMessagesOnly() throws Exception {
		UserMessageListActivity signedOut = Robolectric.buildActivity(UserMessageListActivity.class).setup().get();
		Screens.settle();
		// Signed out, the list stays empty even after background work settles.
		assertEquals(0, ((ListView) signedOut.findViewById(R.id.message_listview)).getCount());

		Screens.login("player01", "abc123");
		// visible() attaches the window, so the list lays out rows that waitForText can read.
		UserMessageListActivity list = Robolectric.buildActivity(UserMessageListActivity.class).setup().visible().get();
		List<String> shown = Screens.waitForText(list.findViewById(R.id.message_listview), "每日签到送积分");
		assertTrue(shown.toString(), shown.contains("欢迎来到游戏中心"));
	}

	@Test
	public void messageDetailShowsTappedMessage() throws Exception {
		Screens.login("player01", "abc123");
		UserMessageListActivity list = Robolectric.buildActivity(UserMessageListActivity.class).setup().visible().get();
		ListView listView = (ListView) list.findViewById(R.id.message_listview);
		Screens.waitForText(listView, "欢迎来到游戏中心");
		// The second laid-out row is clicked, and the detail checks below show it is the welcome
		// message.
		listView.getChildAt(1).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		UserMessageDetailActivity detail = Robolectric.buildActivity(UserMessageDetailActivity.class, intent).setup().get();
		List<String> shown = Screens.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("欢迎来到游戏中心"));
		// The body begins with two U+3000 ideographic spaces, kept as sent.
		assertTrue(shown.toString(), shown.contains("\u3000\u3000海量精品手游、独家礼包都在这里，祝您玩得开心！"));
	}
}
