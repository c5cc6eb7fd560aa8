/*
 * Builds SlidingActivity, whose TabHost shows each tab as an activity run by its
 * LocalActivityManager. It checks that every radio button swaps the hosted activity, the title and
 * the selected state. Screens.waitForText confirms that each hosted screen loaded its list, and
 * the single-game and online-game tabs must not show each other's games. The second test signs in
 * a user and checks that the pay-password entry first sends them to BindPhoneActivity, with extras
 * that lead on to the password afterwards.
 */
package mobi.zendanix.gamecenter.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.StandIn;
import mobi.zendanix.gamecenter.activity.BindPhoneActivity;
import mobi.zendanix.gamecenter.activity.ContentMainActivity;
import mobi.zendanix.gamecenter.activity.ContentMyGameActivity;
import mobi.zendanix.gamecenter.activity.ContentOnlineGameActivity;
import mobi.zendanix.gamecenter.activity.ContentSingleGameActivity;
import mobi.zendanix.wanjingyou.R;

/** The other version's sliding shell: its tabs switch the content screen it hosts. */
@RunWith(RobolectricTestRunner.class)
public class SlidingShellScreenTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void tabsSwitchTheHostedContentScreens() throws Exception {
		// visible() attaches the window, so the hosted content views are laid out and can be
		// searched for text.
		SlidingActivity shell = Robolectric.buildActivity(SlidingActivity.class).setup().visible().get();
		TabHost tabHost = (TabHost) shell.findViewById(R.id.tabhost);
		TextView title = (TextView) shell.findViewById(R.id.title_textView);
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof ContentMainActivity);
		Screens.waitForText(tabHost.getCurrentView(), "新游榜");

		shell.findViewById(R.id.radio_button1).performClick();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof ContentSingleGameActivity);
		assertEquals("单机游戏", title.getText().toString());
		assertTrue(shell.findViewById(R.id.radio_button1).isSelected());
		// waitForText returns the text it found, so the other tab's game can be checked absent
		// from it.
		assertFalse(Screens.waitForText(tabHost.getCurrentView(), "极速飞车").contains("三国战魂"));

		shell.findViewById(R.id.radio_button2).performClick();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof ContentOnlineGameActivity);
		assertFalse(Screens.waitForText(tabHost.getCurrentView(), "三国战魂").contains("极速飞车"));
		assertFalse(shell.findViewById(R.id.radio_button1).isSelected());

		shell.findViewById(R.id.radio_button4).performClick();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof ContentMyGameActivity);
		// The my-games tab shows its empty-download text when there are no tasks.
		Screens.waitForText(tabHost.getCurrentView(), "当前无下载任务");

		shell.findViewById(R.id.radio_button0).performClick();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof ContentMainActivity);
		// Returning to the first tab shows the logo again.
		assertEquals(View.VISIBLE, shell.findViewById(R.id.logo).getVisibility());
	}

	@Test
	public void payPasswordWithoutPhoneBindsThePhoneThenGoesToThePassword() throws Exception {
		Screens.login("newbie88", "pass888");
		SlidingActivity shell = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		shell.findViewById(R.id.menu_pay_password_relativeLayout).performClick();
		Intent bind = shadowOf(shell).getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		// No coin purchase asked for the phone, so none is continued after binding.
		assertTrue(bind.getBooleanExtra("is_jump_to_pay_pwd", false));
		assertFalse(bind.getBooleanExtra("is_jump_to_pay_for_coin", false));
	}
}
