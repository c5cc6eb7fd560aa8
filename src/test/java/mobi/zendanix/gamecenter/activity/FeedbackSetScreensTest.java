/*
 * Drives the feedback screen and the settings screen under Robolectric and checks what each leaves
 * behind: the feedback body that the StandInServer records, and the switch values kept both in
 * AppSet and in LocalStorageMain. Each test starts a StandInServer on the port read from the
 * http.proxyPort system property. Teardown logs out, then idles the background loopers so that
 * queued work runs before GameCenter and GameSDK are released, and it stops the server last.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.util.AppSet;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback sent to the stand-in, and the settings switches kept in AppSet and local storage. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSetScreensTest {

	/**
	 * The Robolectric application, from which AppSet, LocalStorageMain and GameCenter instances
	 * are looked up.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		// Logout runs before the loopers are idled, so work that it posts still runs before the
		// releases that follow.
		GameCenter.getInstance(app).logout();
		Screens.idleBackgroundLoopers();
		GameCenter.releaseFromView();
		GameSDK.release();
		server.stop();
	}

	@Test
	public void feedbackNeedsTextThenPostsItWithContactAndAccount() throws Exception {
		// Logging in first lets the posted feedback carry the account, which is checked in the
		// login_account field below.
		Screens.login("player01", "abc123");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// The box is still empty, so this click only shows a toast. The record count of 1 checked
		// later shows that this attempt posted nothing.
		feedback.findViewById(R.id.btn_sure).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.feedback)).setText("礼包码在游戏里提示无效");
		((EditText) feedback.findViewById(R.id.contact).findViewById(R.id.text)).setText("qq 10001");
		feedback.findViewById(R.id.btn_sure).performClick();
		// The post completes off the main thread, so this loop settles up to 25 rounds and stops
		// as soon as the screen finishes. If 25 rounds are not enough, the assert that follows
		// fails.
		for (int i = 0; i < 25 && !feedback.isFinishing(); i++) {
			Screens.settle();
		}
		assertTrue(feedback.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// These are the recorded bodies of the feedback endpoint. Each is parsed as a JSON object
		// with content, contact and login_account fields.
		List<String> sent = server.getRecords("feedback");
		assertEquals(1, sent.size());
		JSONObject row = new JSONObject(sent.get(0));
		assertEquals("礼包码在游戏里提示无效", row.getString("content"));
		assertEquals("qq 10001", row.getString("contact"));
		assertEquals("player01", row.getString("login_account"));
	}

	@Test
	public void settingsSwitchesAreStoredAndShownAgain() {
		AppSet set = AppSet.getInstance(app);
		LocalStorageMain storage = LocalStorageMain.getInstance(app);
		// The starting values are chosen so that each click below flips them: no-pic is off,
		// install-delete is on and the network notice is on.
		set.setValueByKey(AppSet.SETKEY_NOPIC_BROWSE, false);
		set.setValueByKey(AppSet.SETKEY_INSTALL_DELETE, true);
		storage.putBoolean("IS_NEED_NET_JUDGE_NOTICE", true);

		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.noPicBrowse).performClick();
		settings.findViewById(R.id.installDelete).performClick();
		settings.findViewById(R.id.download_net_layout).performClick();
		// Each getBoolean default is the opposite of the expected value, so a key that was never
		// stored fails the assert instead of passing by default.
		assertTrue(set.ifNoPic() && storage.getBoolean(AppSet.SETKEY_NOPIC_BROWSE, false));
		assertFalse(set.ifInstallDelete() || storage.getBoolean(AppSet.SETKEY_INSTALL_DELETE, true));
		assertFalse(storage.getBoolean("IS_NEED_NET_JUDGE_NOTICE", true));

		// A freshly built screen must read the stored values back and show them as toggle
		// drawables.
		SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(R.drawable.toggle_on, shown(again, R.id.noPicBrowse));
		assertEquals(R.drawable.toggle_off, shown(again, R.id.installDelete));
		assertEquals(R.drawable.toggle_off, shown(again, R.id.download_net));
		// notice_install is not clicked here, so its toggle shows whatever SETKEY_NOTICE_INSTALL
		// holds, and the test expects it on.
		assertEquals(R.drawable.toggle_on, shown(again, R.id.notice_install));

		// Pictures back on: the screens showing images are told to load them again.
		again.findViewById(R.id.noPicBrowse).performClick();
		// The click on the second screen flips no-pic back to off.
		assertFalse(set.ifNoPic());
		// Broadcasts are recorded on the application's shadow. Only the latest one is checked, so
		// a broadcast sent after this one would fail the assert.
		List<Intent> sent = shadowOf(settings.getApplication()).getBroadcastIntents();
		assertEquals("com.zendanix.gamecenter.set_nopic_browse", sent.get(sent.size() - 1).getAction());
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so the value can be
	 * compared with the toggle_on and toggle_off ids.
	 */
	private static int shown(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
