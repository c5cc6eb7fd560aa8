package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.robolectric.Robolectric;

/** Steps the game screen tests share: following a started screen, tapping a shown text, reading an order. */
final class GameScreenSteps {

	private GameScreenSteps() {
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
