package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import standin.StandInServer;

/**
 * The start chain as the manifest joins it: launcher FirstActivity (guide on a first run),
 * the StartActivity splash, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	/** The start-screen ad (class 10) in the stand-in's ads.json. */
	private static final String AD_IMAGE = "http://img.platform.example/start/1.png";

	private StandInServer server;
	private LocalStorageMain storage;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		storage = LocalStorageMain.getInstance(RuntimeEnvironment.getApplication());
		// As after a confirmed exit: the next start shows the splash.
		storage.putBoolean(StartActivity.IS_SHOW_START_ACTIVITY, true);
		// A new process starts with the 3 s countdown; the guide sets this static to 0 for the rest
		// of its process, which here outlives one test.
		Field cd = StartActivity.class.getDeclaredField("CD");
		cd.setAccessible(true);
		cd.setInt(null, 3);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstRunGoesFromGuideThroughSplashToHome() {
		storage.putBoolean("first_time_open", true);
		FirstActivity guide = Robolectric.buildActivity(FirstActivity.class, launchIntent()).setup().get();
		idle();
		ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
		assertEquals(2, pager.getAdapter().getCount());

		// A tap on the first image does not end the guide.
		pageOnScreen(pager).performClick();
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertTrue(storage.getBoolean("first_time_open", false));

		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		idle();
		pageOnScreen(pager).performClick();
		Intent splash = shadowOf(guide).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), splash.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertFalse(storage.getBoolean("first_time_open", true));

		// The guide asks for no countdown, so the splash goes home at once.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, splash).setup().get();
		Intent home = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void laterRunSkipsGuideAndSplashCountsDownToHome() {
		storage.putBoolean("first_time_open", false);
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launchIntent()).setup().get();
		Intent splash = shadowOf(first).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), splash.getComponent().getClassName());
		assertTrue(first.isFinishing());
		assertNull(find(first.getWindow().getDecorView(), ViewPager.class));

		StartActivity start = Robolectric.buildActivity(StartActivity.class, splash).setup().get();
		TextView countdown = (TextView) start.findViewById(R.id.dita_time);
		assertEquals("3s", countdown.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("1s", countdown.getText().toString());
		assertNull(shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent home = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertFalse(home.hasExtra("link"));
	}

	@Test
	public void splashStoresServedAdAndSkipGoesHomeAtOnce() throws Exception {
		storage.putString("start_image_url", "http://img.platform.example/start/old.png");
		storage.putString("link", "0");
		storage.putInt("class", -1);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		for (int i = 0; i < 100 && !AD_IMAGE.equals(storage.getString("start_image_url")); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(AD_IMAGE, storage.getString("start_image_url"));
		assertEquals("112", storage.getString("link"));
		assertEquals(0, storage.getInt("class", -1));

		// No ad picture was on hand when the splash opened, so a tap on the picture leads nowhere.
		start.findViewById(R.id.start_image).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());

		start.findViewById(R.id.jump_layout).performClick();
		Intent home = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertFalse(home.hasExtra("link"));
		assertTrue(start.isFinishing());
		// The clock never moved: home came before the countdown.
		assertEquals("3s", ((TextView) start.findViewById(R.id.dita_time)).getText().toString());
	}

	private static Intent launchIntent() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pager's page that is scrolled into view. */
	private static View pageOnScreen(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
