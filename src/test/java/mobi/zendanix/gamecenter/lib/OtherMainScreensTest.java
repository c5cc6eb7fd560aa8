/*
 * Exercises GuideActivity, MainActivity and NotificatService under Robolectric with the StandIn
 * rule. The two guide tests set the stored version_code before enterFromGuide, which checks that
 * the guide starts MainActivity and finishes: a stored 0 gives isFirstOpened true and stores a
 * version above 0, and a stored 1 gives false. The tab test checks that the pager page and the
 * selection follow the radio buttons, and that the menu closes on an outside touch or when an
 * entry is chosen. The service test signs in and settles until the task-count broadcast appears.
 */
package mobi.zendanix.gamecenter.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.StandIn;
import mobi.zendanix.gamecenter.activity.CollectActivity;
import mobi.zendanix.gamecenter.activity.GuideActivity;
import mobi.zendanix.gamecenter.service.NotificatService;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

/** The other version's own start: the guide, its main screen (tabs and menu) and its service. */
@RunWith(RobolectricTestRunner.class)
public class OtherMainScreensTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void guideFirstRunEntersMainScreenAsFirstOpen() {
		// The storage is a static of the process, which here outlives one test: no version yet.
		LocalStorageMain.getInstance(RuntimeEnvironment.getApplication()).putInt("version_code", 0);
		Intent main = enterFromGuide();
		assertTrue(main.getBooleanExtra("isFirstOpened", false));
		// The first run stores a version above 0, so a later enterFromGuide would take the path of
		// the next test.
		assertTrue(LocalStorageMain.getInstance(RuntimeEnvironment.getApplication()).getInt("version_code", 0) > 0);
	}

	@Test
	public void guideLaterRunEntersMainScreenAsNoFirstOpen() {
		// A stored 1 counts as an earlier run.
		LocalStorageMain.getInstance(RuntimeEnvironment.getApplication()).putInt("version_code", 1);
		Intent main = enterFromGuide();
		assertFalse(main.getBooleanExtra("isFirstOpened", true));
	}

	@Test
	public void mainScreenTabsShowPagesAndMenuOpensEntries() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		main.findViewById(R.id.radio_button1).performClick();
		// Each radio button maps to the pager page of the same number.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.radio_button1).isSelected());
		// Waits until the category page has loaded its list.
		Screens.waitForText(pager, "角色扮演");
		main.findViewById(R.id.radio_button3).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertFalse(main.findViewById(R.id.radio_button1).isSelected());

		View menu = main.findViewById(R.id.menu_layout);
		main.findViewById(R.id.menu_imageView).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// A touch outside both the menu and its button (here on a tab) closes the menu.
		int[] tab = new int[2];
		main.findViewById(R.id.radio_button2).getLocationOnScreen(tab);
		// downTime, eventTime and metaState are 0; the touch lands 5 px inside the top-left corner
		// of radio_button2 on screen.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tab[0] + 5, tab[1] + 5, 0));
		assertEquals(View.GONE, menu.getVisibility());
		main.findViewById(R.id.menu_imageView).performClick();
		// Choosing an entry also hides the menu before it starts CollectActivity.
		main.findViewById(R.id.menu_favorite_relativeLayout).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(CollectActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serviceCheckAnnouncesTasksAndMessagesOfSignedInUser() throws Exception {
		Screens.login("player01", "abc123");
		NotificatService service = Robolectric.buildService(NotificatService.class).create().get();
		Intent tasks = null;
		// The service checks asynchronously, so this settles up to 20 times and rescans every
		// broadcast sent so far, keeping the last matching one.
		for (int i = 0; i < 20 && tasks == null; i++) {
			Screens.settle();
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if ("com.zendanix.gamecenter.user_task_state_update".equals(sent.getAction())) {
					tasks = sent;
				}
			}
		}
		// The service is destroyed before the asserts so it is stopped even when they fail.
		service.onDestroy();
		assertTrue("no task count announced", tasks != null);
		// A default of -1 tells a missing extra apart from a count of 0.
		assertEquals(3, tasks.getIntExtra("NOT_RECEIVING_COUNT", -1));
	}

	/** Opens the guide, goes to its last page and taps its button: returns the started main screen. */
	private Intent enterFromGuide() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps to page 2 without animation, and idles so that page's button exists before the
		// tap.
		pager.setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		guide.findViewById(R.id.guide_view_four_btn_enter).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		return main;
	}
}
