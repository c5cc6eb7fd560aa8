/*
 * Drives the daily sign-in calendar against the StandInServer on the http.proxyPort port: a
 * logged-in user opens the view, which signs the day, and a second view for the same host shows
 * the same streak and refuses a repeat sign. setUp starts the server before each test, and
 * tearDown stops it and releases GameSDK and GameCenter, so no login or SDK state reaches the next
 * test.
 */
package mobi.zendanix.gamecenter.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

/** The other version's daily sign-in calendar, built as lib.MainActivity builds it for its sign dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignViewTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		server.stop();
		GameSDK.release();
		GameCenter.releaseFromView();
	}

	@Test
	public void signedInUserWithPhoneIsSignedAndTheRecordShowsTheDay() throws Exception {
		Screens.login("player01", "abc123");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SignView signView = open(host);
		// No click comes before these checks, so the view signs the day by itself once its data
		// arrives; waitForText blocks until the streak text appears.
		Screens.waitForText(signView, "已连续签到1天");
		assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, signView.findViewById(R.id.sign_btn).getVisibility());
		assertTrue(SignView.isSignedToday(host));

		// Opened again, the streak comes from the month's sign-in records; a second sign is refused.
		SignView again = open(host);
		Screens.waitForText(again, "已连续签到1天");
		again.findViewById(R.id.sign_btn).performClick();
		assertEquals("亲，今天您已经签到过了哦", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The screen width less 60 dp is passed both to the constructor and as the layout width, and
	 * the view becomes the host's whole content, so each call replaces the view shown before.
	 */
	private static SignView open(Activity host) {
		int width = NetworkUtil.getScreenWidth(host) - NetworkUtil.dip2px(host, 60);
		SignView signView = new SignView(host, width, 1);
		signView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		host.setContentView(signView);
		return signView;
	}
}
