/*
 * Opens a game's details screen for fixed app ids through AppHelper from a plain host activity. It
 * checks what the screen shows from the StandInServer's data: the info tab, the screenshot viewer,
 * the recommendation tab, and publishing a comment through to the comments list. The private
 * details helper builds each screen from the Intent that AppHelper started, so every call yields a
 * freshly loaded screen. Teardown logs out and idles the background loopers before releasing
 * GameCenter and GameSDK, so a login made in one test does not carry into the next.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.idleBackgroundLoopers;
import static mobi.zendanix.gamecenter.Screens.login;
import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.texts;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.assertOrder;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.host;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.open;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game's details: its data, screenshots, "you may also like", and its comments read and written. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GameDetailsScreensTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		GameCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
		idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void detailsShowTheGameAndItsScreenshots() throws Exception {
		// App 101 has gifts. App 110, opened at the end of this test, serves as the contrast
		// without them.
		Activity details = details(101);
		View root = details.getWindow().getDecorView();
		List<String> shown = waitForText(root, "新版本优化了卡顿，好评。");
		// assertOrder allows other texts between the names, so extra labels in the layout do not
		// break this check.
		assertOrder(shown, "星海远航", "角色扮演|48.6M", "简介", "礼包", "推荐", "版本：2.3.0", "角色扮演", "网络游戏");
		assertTrue(shown.toString(), shown.toString().contains("一款太空题材的角色扮演网游。"));
		// The three newest comments only.
		assertOrder(shown, "画面很棒，组队打海盗很有意思。", "新版本优化了卡顿，好评。", "剧情有点长，不过整体不错。");
		// The server has a fourth comment, but the details page lists only three, so this one must
		// be absent.
		assertFalse(shown.contains("氪金有点多。"));

		// The second screenshot opens the viewer there; a tap on the picture closes it.
		ViewGroup images = (ViewGroup) details.findViewById(R.id.images_layout);
		// One view per screenshot. Clicking the second (index 1) is expected to open the viewer's
		// pager at item 1.
		assertEquals(3, images.getChildCount());
		images.getChildAt(1).performClick();
		Activity viewer = open(details, GameDetailsImagesAvtivity.class);
		// The viewer's layout is reached by position: the first child of the content view holds
		// the ViewPager as its own first child.
		ViewGroup viewed = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		ViewPager pager = (ViewPager) viewed.getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		ImageView picture = (ImageView) ((ViewGroup) pager.getChildAt(1)).getChildAt(0);
		// Settles up to 20 rounds until the image has loaded, which shows as an intrinsic height
		// of 640.
		for (int i = 0; i < 20 && picture.getDrawable().getIntrinsicHeight() != 640; i++) {
			settle();
		}
		// The stand-in's screenshots are 360 × 640.
		assertEquals(640, picture.getDrawable().getIntrinsicHeight());
		// A tap on the picture finishes the viewer.
		picture.performClick();
		assertTrue(viewer.isFinishing());

		// A game without gifts has no gift tab.
		List<String> noGifts = waitForText(details(110).getWindow().getDecorView(), "版本：1.1.0");
		assertOrder(noGifts, "像素冒险", "简介", "推荐", "版本：1.1.0");
		assertFalse(noGifts.contains("礼包"));
	}

	@Test
	public void youMayAlsoLikeShowsGamesOfTheClassAndOpensTheirList() throws Exception {
		Activity details = details(101);
		View root = details.getWindow().getDecorView();
		waitForText(root, "版本：2.3.0");
		((ViewGroup) details.findViewById(R.id.navigation)).getChildAt(2).performClick();
		View page = details.findViewById(R.id.game_list);
		assertOrder(waitForText(page, "仙侠问道"), "您可能还喜欢", "星海远航", "仙侠问道");
		// This list is read without waiting, so it must already be filled by the time the first
		// list shows its text.
		assertOrder(texts(details.findViewById(R.id.our_game_list)), "大家都在玩", "三国战魂", "星海远航", "剑影江湖", "末日堡垒");

		// tap climbs from the header text to the nearest ancestor with a click listener, then
		// clicks it.
		tap(page, "您可能还喜欢");
		Activity list = open(details, CommonActivity.class);
		List<String> shown = waitForText(list.getWindow().getDecorView(), "仙侠问道");
		assertOrder(shown, "您可能还喜欢", "星海远航", "仙侠问道");
		// The opened list holds only the games of this class, so a game from the other list must
		// not appear.
		assertFalse(shown.toString(), shown.contains("三国战魂"));
	}

	@Test
	public void aPublishedCommentIsListedFirst() throws Exception {
		// Publishing a comment needs a logged-in account.
		login("player01", "abc123");
		Activity details = details(105);
		waitForText(details.getWindow().getDecorView(), "国战策略性很强。");
		details.findViewById(R.id.btn_discuss).performClick();
		// peek leaves the started Intent in place, so open(...) below can still take it.
		Intent asked = shadowOf(details).peekNextStartedActivityForResult().intent;
		assertEquals(105, asked.getIntExtra("APP_ID", 0));
		assertEquals("5.1.3", asked.getStringExtra("VERSION_NAME"));
		Activity publish = open(details, PublishCommentActivity.class);

		EditText text = (EditText) publish.findViewById(R.id.comment_text);
		View send = publish.findViewById(R.id.send_comment_btn);
		// A single character padded with spaces gets the too-short toast, so the spaces do not
		// count toward the three-character minimum.
		text.setText(" 好  ");
		send.performClick();
		assertEquals("亲，评论至少要有3个字", ShadowToast.getTextOfLatestToast());
		// The text is now long enough, so the missing grade is reported next. This means the
		// length is checked before the grade.
		text.setText("攻城   略地很过瘾");
		send.performClick();
		assertEquals("亲，请为游戏打分", ShadowToast.getTextOfLatestToast());
		// The fourth star also sets the grade's label text.
		publish.findViewById(R.id.grade_star_4).performClick();
		assertEquals("推荐", ((TextView) publish.findViewById(R.id.grade_comment_text)).getText().toString());
		send.performClick();
		// The reply arrives off the main thread, so this loop settles up to 20 rounds until a
		// dialog appears.
		for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) {
			settle();
		}
		// Accepted (the server's code 6): the tips dialog's button closes the screen with OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(publish.isFinishing());
		// The details screen asked for a result, and publishing returns RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

		// The comments screen lists it first, spaces folded, among three.
		details.findViewById(R.id.title_comment).performClick();
		Activity list = open(details, CommonActivity.class);
		// The header's count of 3 includes the new comment. The run of spaces in it is folded to
		// one when listed.
		List<String> shown = waitForText(list.getWindow().getDecorView(), "玩家评论（3条）");
		assertOrder(shown, "攻城 略地很过瘾", "国战策略性很强。", "名将养成有点肝。");
	}

	/**
	 * Starts the details screen the way the app does, through a fresh host, and builds it from the
	 * started Intent.
	 */
	private static Activity details(int appId) {
		Activity host = host();
		AppHelper.showGameInfoActivity(host, appId, StatisticsConstant.mainPage);
		return open(host, GameDetailsActivity.class);
	}
}
