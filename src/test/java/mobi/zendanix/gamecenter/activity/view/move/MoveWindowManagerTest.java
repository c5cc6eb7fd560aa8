/*
 * Opens an H5 game through the link router, finds its float icon among the windows held by
 * Robolectric's window manager shadow, and drives it with synthetic touches. touch builds each
 * event, tap pairs a down and an up at one spot, and panelView idles the main looper before it
 * looks, so window changes posted by a click land before any check. The StandInServer runs for the
 * whole test, and GameSDK is released before and after it, so no SDK is left over from another
 * test.
 */
package mobi.zendanix.gamecenter.activity.view.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import mobi.zendanix.gamecenter.activity.H5GameActivity;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The float menu of an H5 game (opened by a link with web_type=h5game): a draggable icon window
 * that docks at the nearer side, fades after 5 s, and opens a panel to leave or reload the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveWindowManagerTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		GameSDK.release();
	}

	@After
	public void tearDown() {
		GameSDK.release();
		GameCenter.releaseFromView();
		server.stop();
	}

	@Test
	public void gameIconDocksFadesAndItsPanelReloadsOrLeaves() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		AppHelper.showAdActivity(from, 4, "http://h5.platform.example/h5/tower.html?web_type=h5game",
				StatisticsConstant.mainPage);
		Intent intent = shadowOf(from).getNextStartedActivity();
		H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
		ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
		// Keeps the last MoveImageView among the window views; panelView searches the same list
		// for the panel.
		MoveImageView icon = null;
		for (View view : windows.getViews()) {
			icon = view instanceof MoveImageView ? (MoveImageView) view : icon;
		}
		assertNotNull("no float icon window", icon);
		assertNull(panelView(windows, R.id.close));

		// Dragged past the middle and let go: it docks at the right edge.
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		// Grabbed at (5, 5) and let go at (250, 200), the icon ends with y 195, the pointer's 200
		// less the 5 px grab offset, while x is replaced by the docked position at the right edge.
		touch(icon, MotionEvent.ACTION_MOVE, 250, 200);
		touch(icon, MotionEvent.ACTION_UP, 250, 200);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
		int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth - icon.getWidth(), params.x);
		assertEquals(195, params.y);
		assertEquals(1f, params.alpha, 0f);
		assertNull(panelView(windows, R.id.close));
		// The icon stays opaque right after the drag and drops to 0.2 alpha only after 5 s of
		// main-looper time have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0.2f, ((WindowManager.LayoutParams) icon.getLayoutParams()).alpha, 0f);

		// A tap opens the panel; reload closes it, the game stays.
		tap(icon);
		View reload = panelView(windows, R.id.refresh);
		assertNotNull("panel not shown", reload);
		// Reload takes the panel down but leaves the activity running; only close, below, finishes
		// it.
		reload.performClick();
		assertNull(panelView(windows, R.id.refresh));
		assertFalse(game.isFinishing());

		// The icon is tapped again because reload closed the panel.
		tap(icon);
		panelView(windows, R.id.close).performClick();
		assertTrue(game.isFinishing());
	}

	/** The panel's view with that id while the panel is shown, else null. */
	private static View panelView(ShadowWindowManagerImpl windows, int id) {
		// Idling first runs posted callbacks, so a panel added or removed by the last click is
		// reflected before the search.
		shadowOf(Looper.getMainLooper()).idle();
		for (View view : windows.getViews()) {
			View found = view.findViewById(id);
			// The view must also be attached, so a panel that was taken down reads as null rather
			// than as found.
			if (found != null && found.isAttachedToWindow()) {
				return found;
			}
		}
		return null;
	}

	private static void tap(View icon) {
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		touch(icon, MotionEvent.ACTION_UP, 5, 5);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// obtain takes the event from a pool with meta state 0, so it is recycled once the
		// synchronous dispatch returns.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
