/*
 * Opens the task centre and the rank tab of the lib package's main screen and checks what they
 * show and start. TaskCenterActivity's fragments load their data asynchronously, so each check
 * first waits, through Screens.waitForText or a loop of Screens.settle, for the expected text or
 * banner pages. Clicks are then made on the views found, and the started intents are read back
 * from the activity's shadow. withText and find search the view tree by exact text.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.StandIn;
import mobi.zendanix.gamecenter.view.SlidingViewPager;
import mobi.zendanix.wanjingyou.R;

/**
 * The task centre (its classify and recommend fragments show the platform's data and open it) and
 * the rank tab of the other version's main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterScreensTest {

	/**
	 * A JUnit rule, so StandIn's own setup and teardown run around each test here.
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void taskCentreShowsCategoriesAndAdvertsAndOpensThem() throws Exception {
		TaskCenterActivity task = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
		// The content root holds every fragment's views, so a search from it covers the classify
		// and recommend parts alike.
		View root = task.findViewById(android.R.id.content);

		List<String> shown = Screens.waitForText(root, "角色扮演");
		assertTrue(shown.toString(), shown.contains("网络游戏") && shown.contains("休闲益智"));
		withText(root, "角色扮演").performClick();
		Intent games = shadowOf(task).getNextStartedActivity();
		assertEquals(GameListActivity.class.getName(), games.getComponent().getClassName());
		// The category's id goes on inside the JSON params extra, here class_id 11 for the
		// category clicked.
		assertTrue(games.getStringExtra("params"), games.getStringExtra("params").contains("\"class_id\":\"11\""));

		// Waiting for the new-games module first means the recommend data has arrived before the
		// banner pages are counted.
		Screens.waitForText(task.findViewById(R.id.newgames_module), "星海远航");
		SlidingViewPager banner = (SlidingViewPager) task.findViewById(R.id.sliding_viewpager);
		// The banner fills in asynchronously, so up to 10 settles run until it holds three pages.
		for (int i = 0; i < 10 && banner.getViewList().size() < 3; i++) {
			Screens.settle();
		}
		assertEquals(3, banner.getViewList().size());
		// The first advert's image leads to the details of game 101.
		banner.getViewList().get(0).findViewById(R.id.advert_image).performClick();
		Intent detail = shadowOf(task).getNextStartedActivity();
		assertEquals(GameDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("gameAppId", 0));

		task.findViewById(R.id.hot_game_layout).performClick();
		Intent hot = shadowOf(task).getNextStartedActivity();
		assertEquals(GameListActivity.class.getName(), hot.getComponent().getClassName());
		// The hot-games entry reuses the game list, told apart only by is_hot 1 in its params.
		assertTrue(hot.getStringExtra("params").contains("\"is_hot\":\"1\""));
	}

	@Test
	public void rankTabSwitchesBetweenItsRankings() throws Exception {
		// Written in full because the test's own package has a MainActivity too.
		mobi.zendanix.gamecenter.lib.MainActivity main = Robolectric.buildActivity(
				mobi.zendanix.gamecenter.lib.MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button2).performClick();
		ViewPager ranks = (ViewPager) main.findViewById(R.id.viewPager_rank);
		// Texts are gathered from the root view so that every tab label in the window is seen.
		List<String> tabs = Screens.texts(main.findViewById(R.id.cursor_linearLayout).getRootView());
		assertTrue(tabs.toString(), tabs.contains("新游榜") && tabs.contains("单机榜"));

		main.findViewById(R.id.text3).performClick();
		// The third tab label selects page index 2.
		assertEquals(2, ranks.getCurrentItem());
		List<String> single = null;
		for (int i = 0; i < 10 && single == null; i++) {
			Screens.settle();
			// A ViewPager keeps more than one page as children, so each child is scanned for the
			// ranking's title rather than trusting child order.
			for (int c = 0; c < ranks.getChildCount(); c++) {
				List<String> page = Screens.texts(ranks.getChildAt(c));
				if (page.contains("萌宠乐园")) {
					single = page;
				}
			}
		}
		assertTrue("single-player ranking not shown", single != null);
		// A title of another ranking must be absent, so the page shows only its own ranking.
		assertTrue(single.toString(), !single.contains("星海远航"));
	}

	/**
	 * Gives the first match in depth-first order and fails the test when there is none.
	 */
	private static View withText(View root, String text) {
		List<View> found = new ArrayList<View>();
		find(root, text, found);
		assertTrue(text + " not shown", !found.isEmpty());
		return found.get(0);
	}

	private static void find(View view, String text, List<View> found) {
		// A matching TextView ends the search on that branch; only ViewGroups are walked into.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			found.add(view);
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				find(((android.view.ViewGroup) view).getChildAt(i), text, found);
			}
		}
	}
}
