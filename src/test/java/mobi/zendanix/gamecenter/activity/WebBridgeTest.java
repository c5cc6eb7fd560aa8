/*
 * Drives the objects the web screens add to their WebView as a page's script would, and checks
 * what the app does in reply. A test opens UserActionWebActivity or H5GameActivity with the
 * signed-in user's data in the URL, then fetches an interface by name from the ShadowWebView,
 * casts it to the type it implements and calls it. Replies to the page show up as javascript: URLs
 * loaded into the WebView, and screens the app opens show up as started intents. Calls made from
 * the bridge are posted to the main looper, so each is followed by idle before its effect is
 * checked.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.dialog.ShareDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.impljs.GameManager;
import mobi.zendanix.gamecenter.impljs.H5Game;
import mobi.zendanix.gamecenter.impljs.InfoManager;
import mobi.zendanix.gamecenter.impljs.ShowActivity;
import mobi.zendanix.gamecenter.impljs.ShowGiftCenter;
import mobi.zendanix.gamecenter.impljs.StartLogin;
import mobi.zendanix.gamecenter.impljs.Utils;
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
import org.robolectric.shadows.ShadowWebView;

/**
 * Web pages and H5 games as their scripts use the app: the objects the screens add to their
 * WebView, called the way the page calls them, and sharing from a page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

	/**
	 * Taken when the test instance is built; Robolectric has already set up the application by
	 * then.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private UserInfo user;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		// The signed-in user is kept, since its session id must show up in what the page receives.
		user = Screens.login("player01", "abc123");
	}

	@After
	public void tearDown() {
		// Sign-out comes first and the background loopers are idled before the singletons are
		// released, so the work logout posts runs against a live app; the server stops last.
		GameCenter.getInstance(app).logout();
		Screens.idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void pageBridgeGivesTheUserOpensScreensAndLogsOut() throws Exception {
		UserActionWebActivity web = openPage(AppHelper.SCORETASKED_CENTER);
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
		// One object is registered as WanjingyouLogin, and it is cast to both InfoManager and
		// StartLogin; WanjingyouAction is likewise both Utils and ShowActivity.
		JSONObject info = new JSONObject(((InfoManager) page.getJavascriptInterface("WanjingyouLogin")).getLoginUserInfo());
		assertEquals("player01", info.getString("login_account"));
		assertEquals(user.getSessionId(), info.getString("session_id"));
		// The score 1200 travels in the user-info string as score=1200.
		assertTrue(((Utils) page.getJavascriptInterface("WanjingyouAction")).getWJYInfo().contains("score=1200"));

		// The page's login() answers at once for a signed-in user, through onLoginCallBack.
		((StartLogin) page.getJavascriptInterface("WanjingyouLogin")).login();
		// The login answer is posted with a delay, so the clock advances 600 ms rather than 0.
		idle(600);
		// The callback passes account, session id and score in that order.
		assertTrue(page.getLastLoadedUrl(),
				page.getLastLoadedUrl().startsWith("javascript:onLoginCallBack('player01','" + user.getSessionId() + "','1200'"));

		((ShowActivity) page.getJavascriptInterface("WanjingyouAction")).showVercher();
		// idle(0) runs the tasks already due without moving the clock.
		idle(0);
		assertEquals(CouponActivity.class.getName(), next(web).getComponent().getClassName());
		((ShowGiftCenter) page.getJavascriptInterface("WanjingyouShowGift")).showGiftFind();
		idle(0);
		// The gift finder opens the score centre with the user query appended after "?".
		assertTrue(next(web).getStringExtra("URL").startsWith(AppHelper.SCORE_CENTRE + "?"));
		((GameManager) page.getJavascriptInterface("WanjingyouGameManager")).downloadGame("105");
		idle(0);
		// The page passes the game id as the string "105"; the app sends it on as the int extra
		// 105.
		assertEquals(105, next(web).getIntExtra("gameAppId", 0));

		((StartLogin) page.getJavascriptInterface("WanjingyouLogin")).logout();
		idle(0);
		assertFalse(GameCenter.getInstance(app).isLogin());
		// After logout the bridge returns null, so a page can tell it is signed out.
		assertNull(((InfoManager) page.getJavascriptInterface("WanjingyouLogin")).getLoginUserInfo());
		// A signed-out page asking for the pay password is sent to login.
		((ShowActivity) page.getJavascriptInterface("WanjingyouAction")).showSetPayPassword();
		idle(0);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(web).getComponent().getClassName());
	}

	@Test
	public void h5GameLoadsLandscapeWithUserAndBridgesLoginAndLinks() throws Exception {
		// web_type=h5game and screen_orient=1 in the query ask for the H5 game screen in
		// landscape.
		String url = "http://h5.platform.example/h5/tower.html?web_type=h5game&screen_orient=1&"
				+ AppHelper.getUserData(app, null);
		Intent intent = new Intent(app, H5GameActivity.class);
		intent.putExtra("TITLE", "加载中...");
		intent.putExtra("URL", url);
		intent.putExtra("POSTDATA", "");
		H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		// This screen has no WebView id: it is the first child of the content view.
		WebView view = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView page = shadowOf(view);
		// The URL is loaded as given, user query included.
		assertEquals(url, page.getLastLoadedUrl());

		((H5Game) page.getJavascriptInterface("WanjingyouH5Game")).login();
		idle(0);
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:onLoginCallBack('player01',"));

		// A link of the game with web_type=common opens the web screen with the user's query.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://w.portal.example/phone/wjy2.3?web_type=common"));
		Intent link = next(game);
		assertEquals(UserActionWebActivity.class.getName(), link.getComponent().getClassName());
		// The user query is appended with "&" because the link already has a query.
		assertTrue(link.getStringExtra("URL"), link.getStringExtra("URL").contains("&login_account=player01"));

		((H5Game) page.getJavascriptInterface("WanjingyouLogin")).logout();
		idle(0);
		assertFalse(GameCenter.getInstance(app).isLogin());
		// The close view of the floating window ends the game screen.
		game.moveWindowManager.getCloseView().performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void pageShareRecordsQqShareAndReportsItsErrorToThePage() throws Exception {
		UserActionWebActivity web = openPage(AppHelper.SCORE_CENTRE);
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
		((Utils) page.getJavascriptInterface("WanjingyouAction")).share("积分商城", "来领积分", "http://w.portal.example/phone/share.html",
				"http://img.platform.example/icon/105.png");
		idle(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A page's share call opens the app's share dialog instead of sharing at once.
		assertTrue(dialog instanceof ShareDialog);
		dialog.findViewById(R.id.item_3).performClick();
		idle(0);
		// QQ is not available here: the page hears of the choice, then of the error (202) on QQ (2).
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches("javascript:shareResultCallBack\\('.*','202','2'\\)"));
		// Recording the share is asynchronous, so up to 25 settles run until the server has a
		// record.
		List<String> shares = waitForRecord("share");
		assertTrue(shares.toString(), shares.get(0).contains("\"channel\":\"2\"") && shares.get(0).contains("来领积分"));

		// WeChat is the real SDK: with no WeChat app the user is told so and nothing is recorded.
		((Utils) page.getJavascriptInterface("WanjingyouAction")).share("积分商城", "来领积分", "http://w.portal.example/phone/share.html", "");
		idle(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.item_2).performClick();
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		Screens.settle();
		// Still one record: the WeChat attempt ended before anything was sent.
		assertEquals(1, server.getRecords("share").size());
	}

	/**
	 * The empty POSTDATA extra is given as a key with an empty value, not left out.
	 */
	private UserActionWebActivity openPage(String url) {
		Intent intent = new Intent(app, UserActionWebActivity.class);
		intent.putExtra("TITLE", "");
		// The user data follows the "?" as the whole query, so url must not already have one.
		intent.putExtra("URL", url + "?" + AppHelper.getUserData(app, null));
		intent.putExtra("POSTDATA", "");
		return Robolectric.buildActivity(UserActionWebActivity.class, intent).setup().get();
	}

	private List<String> waitForRecord(String kind) throws InterruptedException {
		for (int i = 0; i < 25 && server.getRecords(kind).isEmpty(); i++) {
			Screens.settle();
		}
		return server.getRecords(kind);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
