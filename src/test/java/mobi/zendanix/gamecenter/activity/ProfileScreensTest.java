/*
 * Checks the signed-in account screens: a nickname edit is checked and sent when the account
 * screen is left, a system avatar is picked and saved on the server, and the level screen shows
 * level and experience. Each test starts a StandInServer and signs in as player01 first.
 * UserCenterActivity opens the avatar picker, and the picker hands its URL back as an activity
 * result. Saved values are read back from GameSDK's user info, polled through until because the
 * save is asynchronous.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

/** The profile screens: nickname on the account screen, a system avatar, the level screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

	/**
	 * Started fresh before each test and stopped after it, so no test sees another's server state.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Releasing GameSDK and GameCenter before signing in means the login starts without any
		// earlier test's user.
		GameSDK.release();
		GameCenter.releaseFromView();
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		// Every test here needs a signed-in user, since the account and level screens show that
		// user's profile.
		Screens.login("player01", "abc123");
	}

	@After
	public void tearDown() {
		// The server goes first, then the same two releases as in setUp, leaving nothing signed in
		// for the next test class.
		server.stop();
		GameSDK.release();
		GameCenter.releaseFromView();
	}

	@Test
	public void nicknameEditedOnAccountScreenIsSavedOnLeaving() throws Exception {
		// setup() drives the activity through create, start and resume, so the fields are already
		// filled from the signed-in profile.
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("星海旅人", text(center, R.id.nickname));
		assertEquals("已实名验证", text(center, R.id.verify));
		center.findViewById(R.id.nickname_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.content);
		// Eleven characters, one over the limit: the toast appears and the dialog stays open for
		// another try.
		input.setText("一二三四五六七八九十一");
		dialog.findViewById(R.id.ensure_btn).performClick();
		assertEquals("昵称必须少于10位", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Spaces are dropped inside the name as well as at its ends: " 银河 旅人 " becomes "银河旅人".
		input.setText(" 银河 旅人 ");
		dialog.findViewById(R.id.ensure_btn).performClick();
		assertEquals("银河旅人", text(center, R.id.nickname));

		// Leaving the screen sends the edit; the user then reloaded from the stand-in has it.
		center.onBackPressed();
		assertTrue(center.isFinishing());
		until(() -> "银河旅人".equals(GameSDK.getInstance().getUserInfo().getNickname()));
		// The memo is unchanged in the reloaded profile, so sending the nickname did not wipe the
		// other fields.
		assertEquals("喜欢角色扮演和策略游戏", GameSDK.getInstance().getUserInfo().getMemo());
	}

	@Test
	public void pickedSystemAvatarIsSavedAtStandIn() throws Exception {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.head_image_layout).performClick();
		// The "system" choice in the avatar dialog starts the picker for a result, not as a plain
		// start.
		ShadowDialog.getLatestDialog().findViewById(R.id.system).performClick();
		Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(HeadImagesActivity.class.getName(), intent.getComponent().getClassName());

		// The picker is built from the very intent the account screen sent, so it gets whatever
		// extras that intent carries.
		HeadImagesActivity heads = Robolectric.buildActivity(HeadImagesActivity.class, intent).setup().get();
		heads.findViewById(R.id.ensure_btn).performClick();
		assertEquals("你没有选择任何头像。", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) heads.findViewById(R.id.gridview);
		// The fifth cell (index 4); the expected URL below ends in 5.jpg.
		grid.getChildAt(4).findViewById(R.id.item_layout).performClick();
		heads.findViewById(R.id.ensure_btn).performClick();
		String url = "http://image.headimages.example/header/5.jpg";
		// The screen ends with the new URL once the stand-in has taken it.
		until(heads::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(heads).getResultCode());
		assertEquals(url, shadowOf(heads).getResultIntent().getStringExtra(HeadImagesActivity.HEAD_IMAGE_URL));
		until(() -> url.equals(GameSDK.getInstance().getUserInfo().getIcon()));
		// A fresh sign-in gets it from the stand-in.
		assertEquals(url, Screens.login("player01", "abc123").getIcon());
	}

	@Test
	public void gradeScreenShowsLevelAndExperience() {
		Activity grade = Robolectric.buildActivity(UserGradeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserGradeActivity.class)).setup().get();
		// 320 of the 500 experience needed gives 320 × 100 / 500 = 64 on the progress bar.
		assertEquals("Lv3", text(grade, R.id.user_grade));
		assertEquals("4", text(grade, R.id.next_grade));
		assertEquals("320", text(grade, R.id.upgrade_exp_now));
		assertEquals("500", text(grade, R.id.upgrade_exp_need));
		assertEquals(64, ((ProgressBar) grade.findViewById(R.id.exp_progress)).getProgress());
	}

	/**
	 * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the stand-in answer until the condition holds (at most about 5 s). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each settle, so a condition that already holds costs no
		// waiting; at most 10 settles run.
		for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
			Screens.settle();
		}
		// Evaluated once more after the loop, so a condition still false fails the test here.
		assertTrue(condition.getAsBoolean());
	}
}
