package mobi.zendanix.gamecenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the screen tests share: waiting for the stand-in's answers, reading what a screen shows, signing in. */
public final class Screens {

	private Screens() {
	}

	/** Lets background requests finish and their answers reach the main thread (about 0.5 s of clock). */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The texts the view shows (visible TextViews below it, in order). */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	/** Waits (at most about 5 s) until the view shows a text containing part, and returns all it shows. */
	public static List<String> waitForText(View view, String part) throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			List<String> texts = texts(view);
			for (String text : texts) {
				if (text.contains(part)) {
					return texts;
				}
			}
			settle();
		}
		List<String> texts = texts(view);
		assertTrue(part + " not in " + texts, texts.toString().contains(part));
		return texts;
	}

	/**
	 * Starts the game centre as MainActivity does and signs in with the stand-in's account. It starts
	 * from a released GameCenter and GameSDK, as a new start of the app: one left by an earlier test
	 * holds that test's application and may hold a GameSDK already dropped by GameSDK.release(), which
	 * the start would then replace by a new one that is not signed in.
	 */
	public static UserInfo login(String account, String password) throws InterruptedException {
		GameCenter.releaseFromView();
		GameSDK.release();
		Context context = RuntimeEnvironment.getApplication();
		GameCenter center = GameCenter.getInstance(context);
		center.initGameCenter(context);
		for (int i = 0; i < 50 && (center.getGameSDK() == null || !center.getGameSDK().isInitalized()); i++) {
			settle();
		}
		final UserInfo[] user = new UserInfo[1];
		center.getGameSDK().login(account, password, new HttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				user[0] = userInfo;
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
			}
		}, true);
		for (int i = 0; i < 50 && user[0] == null; i++) {
			settle();
		}
		assertTrue(account + " not signed in", user[0] != null && center.isLogin());
		return user[0];
	}

	/**
	 * Lets every background looper handle the messages it was sent. Robolectric empties all loopers'
	 * queues after each test, and the app's task pools (LinearThreadPool, ImageLoader, DownloadPool)
	 * keep their tasks in a list and take one per message: a message emptied away leaves its task
	 * behind, and from then on each task of that pool only runs when the next one is added (a
	 * sign-in is sent with the next request). Call it in an @After right after handing a pool work,
	 * such as a sign-out.
	 */
	public static void idleBackgroundLoopers() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
				shadowOf(looper).idle();
			}
		}
	}

	/**
	 * Forgets the FileProvider's roots (kept in a static cache by authority): they name folders of the
	 * test that handed a package to the installer first, which Robolectric deletes after that test.
	 */
	public static void forgetFileProviderRoots() throws ReflectiveOperationException {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		Map<?, ?> roots = (Map<?, ?>) cache.get(null);
		synchronized (roots) {
			roots.clear();
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
