package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

/** The home screen: three tabs in one pager, filled from the stand-in's home and welfare data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeShowsServedDataAndTabBarSwitchesPages() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		// Stand-in games in the "playing now" rows and its now_mode ad in the home list.
		List<String> home = waitForText(pager, "星海远航");
		assertTrue(home.toString(), home.contains("三国战魂") && home.contains("每日签到"));

		main.findViewById(R.id.i_welfare).performClick();
		assertEquals(1, pager.getCurrentItem());
		// Its activity ads and hot gifts come from the welfare answer.
		List<String> welfare = waitForText(pager, "塔防小游戏");
		assertTrue(welfare.toString(), welfare.contains("星海远航新手礼包"));
		assertEquals(1f, tabText(main, R.id.i_welfare).getAlpha(), 0f);
		assertEquals(0f, tabText(main, R.id.i_home).getAlpha(), 0f);

		main.findViewById(R.id.i_mine).performClick();
		assertEquals(2, pager.getCurrentItem());
		waitForText(pager, "签到有礼");
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_mine).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.title_main).getVisibility());
		assertEquals(1f, tabText(main, R.id.i_mine).getAlpha(), 0f);
	}

	private static View tabText(MainActivity main, int tab) {
		return main.findViewById(tab).findViewById(R.id.tab_text);
	}

	/**
	 * Texts shown on the page of the pager's current item, once they include text (at most about
	 * 5 s). That page is found by its place, as Robolectric does not run the pager's smooth scroll.
	 */
	private static List<String> waitForText(ViewPager pager, String text) throws InterruptedException {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 50 && !texts.contains(text); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			texts.clear();
			for (int c = 0; c < pager.getChildCount(); c++) {
				if (pager.getChildAt(c).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
					collect(pager.getChildAt(c), texts);
				}
			}
		}
		assertTrue(text + " not in " + texts, texts.contains(text));
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
