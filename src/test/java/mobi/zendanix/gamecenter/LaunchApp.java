package mobi.zendanix.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

import standin.StandInServer;

/**
 * The start command (mvn test -Prun-app): starts the stand-in server, starts the manifest's launcher
 * Activity (or -Dapp.activity=CLASS), prints the visible view tree of each screen, saves a PNG of it
 * where native graphics loads, and follows the Activities each screen starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		StandInServer server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		try {
			Context context = RuntimeEnvironment.getApplication();
			// As on a device, every installed package carries its signing certificate.
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
				shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(info.packageName).signatures =
						new Signature[] { new Signature("0a") };
			}
			String login = System.getProperty("app.login", "");
			if (!login.isEmpty()) {
				// -Dapp.login=ACCOUNT:PASSWORD: signed in with a stand-in account first, for the screens of a signed-in user.
				Screens.login(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
			}
			String name = System.getProperty("app.activity", "");
			if (later()) {
				if (!name.isEmpty()) {
					return;
				}
				// A later run, in a new process (LaunchAppLaterRun runs in a JVM of its own): the guide was seen.
				LocalStorageMain.getInstance(context).putBoolean("first_time_open", false);
			}
			System.out.println("--- " + (later() ? "a later run" : "first run") + " ---");
			Intent intent = name.isEmpty()
					? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
					: new Intent().setClassName(context, name);
			for (int screen = 0; intent != null && screen < Integer.getInteger("app.screens", 4); screen++) {
				intent = show(intent);
			}
		} finally {
			server.stop();
		}
	}

	/** Shows one screen and returns the Intent of the Activity it starts, if any. */
	/** Whether this is a later run of the app rather than its first run. */
	protected boolean later() {
		return false;
	}

	private Intent show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
		Activity activity = controller.get();
		settle();
		System.out.println("=== " + type.getName() + " (application " + activity.getApplication().getClass().getName() + ") ===");
		print(activity.getWindow().getDecorView(), "");
		screenshot(activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null && tapLastPage(activity.getWindow().getDecorView())) {
			settle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		for (int second = 0; next == null && second < Integer.getInteger("app.wait", 5); second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			settle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Does what a user does on a guide that waits for a tap: pages its full-screen pager to the end and taps that page. */
	private static boolean tapLastPage(View view) {
		View root = view.getRootView();
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null
				&& view.getWidth() == root.getWidth() && view.getHeight() == root.getHeight()) {
			ViewPager pager = (ViewPager) view;
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getLeft() == pager.getScrollX()) {
					System.out.println("(taps the last page of " + pager.getParent().getClass().getSimpleName() + ")");
					return page.performClick();
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tapLastPage(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets background requests to the stand-in finish, their results reach the main thread and images fade in. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #0x").append(Integer.toHexString(view.getId()));
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
				.append(view.getWidth()).append('x').append(view.getHeight()).append(']');
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	/**
	 * Shows views as they stand once their animations (the images' fade-in) end: a drawing made
	 * outside the window's frames never advances a view animation's clock.
	 */
	private static void endAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				endAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void screenshot(Activity activity) throws Exception {
		if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			return;
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		endAnimations(root);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + (later() ? "later-" : "") + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}
}
