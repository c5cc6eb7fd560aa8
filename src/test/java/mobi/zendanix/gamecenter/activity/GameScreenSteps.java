package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Steps the game screen tests share: following a started screen, tapping a shown text, reading an order. */
final class GameScreenSteps {

	private GameScreenSteps() {
	}

	/**
	 * The device as the download and game screens expect it: on Wi-Fi, and listing the app's own
	 * package with its signing certificate, as a real device lists every installed package.
	 */
	static void onWifiWithSignedApp(Application app) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0a") };
	}

	/** What the system does on installing a package: it is listed, signed. */
	static void install(Application app, String packageName, int versionCode, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = versionName;
		info.signatures = new Signature[] { new Signature("0b") };
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** A plain screen to open screens from through AppHelper, as the app's own screens do. */
	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Builds the screen that from started last (also for a result), with the Intent it was given. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the shown text where it takes clicks: the text itself or the row around it. */
	static void tap(View root, String text) {
		for (View v = find(root, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError(text + " not clickable in " + texts(root));
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The names are shown in this order (others may stand between them). */
	static void assertOrder(List<String> shown, String... names) {
		int last = -1;
		for (String name : names) {
			int at = shown.subList(last + 1, shown.size()).indexOf(name);
			assertTrue(name + " not after position " + last + " in " + shown, at >= 0);
			last += at + 1;
		}
	}
}
