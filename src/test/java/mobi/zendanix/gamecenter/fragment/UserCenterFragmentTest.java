/*
 * Starts the game centre, opens the main screen's fourth tab and reads its user centre fragment,
 * first with nobody signed in and then after signing in through the login screen the tab itself
 * opened. The StandIn rule wraps the test. The same fragment view is read before and after login,
 * so its texts must refresh in place once sign-in completes.
 */
package mobi.zendanix.gamecenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.StandIn;
import mobi.zendanix.gamecenter.activity.ContentMyGameActivity;
import mobi.zendanix.gamecenter.activity.LoginActivity;
import mobi.zendanix.gamecenter.activity.UserActionWebActivity;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.lib.MainActivity;
import mobi.zendanix.wanjingyou.R;

/** The other version's user centre tab of its main screen, signed out and then signed in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void signedOutAsksForLoginThenShowsTheSignedInUser() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		GameCenter center = GameCenter.getInstance(context);
		center.initGameCenter(context);
		// initGameCenter completes in the background; up to 50 settle rounds wait until the SDK
		// exists and reports itself initialised.
		for (int i = 0; i < 50 && (center.getGameSDK() == null || !center.getGameSDK().isInitalized()); i++) {
			Screens.settle();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button3).performClick();
		// The third radio button selects page index 3 of the pager.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		View host = null;
		// Keeps the view of the FragmentUserCenter among the attached fragments and skips the
		// other pages' fragments.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FragmentUserCenter) {
				host = fragment.getView();
			}
		}
		assertEquals("请登录乐玩账号", text(host, R.id.nick_name));
		assertEquals(View.INVISIBLE, host.findViewById(R.id.grade_info_layout).getVisibility());
		// With no user, the task entry opens the login screen instead of the task page.
		host.findViewById(R.id.task_layout).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		type(loginScreen, R.id.user_layout, "player01");
		type(loginScreen, R.id.password_layout, "abc123");
		loginScreen.findViewById(R.id.login_btn).performClick();
		// The click does not finish the screen at once; up to 10 settle rounds wait for the login
		// reply.
		for (int i = 0; i < 10 && !loginScreen.isFinishing(); i++) {
			Screens.settle();
		}
		// Idling runs what the main screen queued on login, which starts the task page asked for
		// before login, with no second click.
		shadowOf(Looper.getMainLooper()).idle();
		Intent task = shadowOf(main).getNextStartedActivity();
		assertEquals(UserActionWebActivity.class.getName(), task.getComponent().getClassName());
		// The page gets the session, so it is opened over https.
		assertTrue(task.getStringExtra("URL"), task.getStringExtra("URL").startsWith("https://")
				&& task.getStringExtra("URL").contains("task.html?login_account=player01"));
		assertEquals("星海旅人", text(host, R.id.nick_name));
		assertEquals("积分：1200", text(host, R.id.user_score));
		assertEquals(View.VISIBLE, host.findViewById(R.id.grade_info_layout).getVisibility());
		host.findViewById(R.id.all_games).performClick();
		Intent games = shadowOf(main).getNextStartedActivity();
		assertEquals(ContentMyGameActivity.class.getName(), games.getComponent().getClassName());
		assertEquals(ContentMyGameActivity.PAGE_INSTALLED, games.getIntExtra("SHOW_PAGE", 0));
	}

	/**
	 * Each input layout holds its own EditText with id text, so the field is looked up inside the
	 * given layout.
	 */
	private static void type(LoginActivity activity, int inputLayout, String text) {
		((EditText) activity.findViewById(inputLayout).findViewById(R.id.text)).setText(text);
	}

	private static String text(View host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}
}
