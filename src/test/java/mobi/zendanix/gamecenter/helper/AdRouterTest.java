/*
 * Calls AppHelper.showAdActivity from a plain activity and reads the intent it starts; route
 * checks the target screen and returns the intent so its extras can be checked. For the game and
 * topic links the target screen is also built, to see that it loads its data. The StandInServer
 * runs on the http.proxyPort port for each test, and GameSDK is released before and after, so no
 * signed-in state is shared.
 */
package mobi.zendanix.gamecenter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.activity.CommonActivity;
import mobi.zendanix.gamecenter.activity.GameDetailsActivity;
import mobi.zendanix.gamecenter.activity.H5GameActivity;
import mobi.zendanix.gamecenter.activity.UserActionWebActivity;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The promoted-link router AppHelper.showAdActivity(context, class, link) with the link classes
 * of the stand-in's ads: 0 game, 3 game's gifts, 4 web page or H5 game, 6 topic.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRouterTest {

	private StandInServer server;
	private Activity from;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		GameSDK.release();
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		GameSDK.release();
		GameCenter.releaseFromView();
		server.stop();
	}

	@Test
	public void eachLinkClassOpensItsScreen() throws Exception {
		Intent game = route(0, "101", GameDetailsActivity.class);
		assertEquals(101, game.getIntExtra("gameAppId", 0));
		// Classes 0 and 3 both open the detail screen and differ only in position, 0 here and 1
		// for gifts.
		assertEquals(0, game.getIntExtra("position", -1));
		GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, game).setup().get();
		Screens.waitForText(details.getWindow().getDecorView(), "星海远航");

		Intent gifts = route(3, "102", GameDetailsActivity.class);
		assertEquals(102, gifts.getIntExtra("gameAppId", 0));
		assertEquals(1, gifts.getIntExtra("position", -1));

		String h5 = "http://h5.platform.example/h5/tower.html?web_type=h5game&screen_orient=1";
		// An H5 game keeps its whole link and gets refer appended with &, since the link already
		// has a query.
		assertTrue(route(4, h5, H5GameActivity.class).getStringExtra("URL").startsWith(h5 + "&refer="));
		String page = "http://w.portal.example/phone/wjy2.0/indexA23.html";
		String url = route(4, page, UserActionWebActivity.class).getStringExtra("URL");
		// A page link without a query gets its parameters after ?, with base=1 added and no
		// login_account.
		assertTrue(url, url.startsWith(page + "?") && url.contains("base=1") && !url.contains("login_account"));

		Intent topic = route(6, "1", CommonActivity.class);
		// The topic id comes from the link, while type 5 is a fixed value the router sends for
		// this class.
		assertEquals(5, topic.getIntExtra("type", 0));
		assertEquals(1, topic.getIntExtra("id", 0));
		CommonActivity topicScreen = Robolectric.buildActivity(CommonActivity.class, topic).setup().get();
		List<String> texts = Screens.waitForText(topicScreen.getWindow().getDecorView(), "仙侠问道");
		assertTrue(texts.toString(), texts.contains("剑影江湖"));

		// Other classes are not links the router knows.
		AppHelper.showAdActivity(from, 2, "101", StatisticsConstant.mainPage);
		assertNull(shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void linkThatIsNoIdSaysItIsDeadAndOpensNothing() {
		// A name where an id is expected is handled as a dead link.
		AppHelper.showAdActivity(from, 0, "星海远航", StatisticsConstant.mainPage);
		assertNull(shadowOf(from).getNextStartedActivity());
		assertEquals("连接已失效", ShadowToast.getTextOfLatestToast());

		// Clearing the toasts makes the next check see the toast from the empty link, not the one
		// left by the call before.
		ShadowToast.reset();
		AppHelper.showAdActivity(from, 6, "", StatisticsConstant.mainPage);
		assertNull(shadowOf(from).getNextStartedActivity());
		assertEquals("连接已失效", ShadowToast.getTextOfLatestToast());
	}

	private Intent route(int linkClass, String link, Class<? extends Activity> screen) {
		AppHelper.showAdActivity(from, linkClass, link, StatisticsConstant.mainPage);
		// getNextStartedActivity consumes the intent, so each call sees only the screen its own
		// routing started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
