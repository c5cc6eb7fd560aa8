package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.waitForText;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** The other version's content screens: game info, online/single game lists, search, my games, gain-and-play, main tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OtherContentScreensTest {

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Clicks the list row that shows the text, as a finger on the row does; false if none shows it. */
	static boolean tapRow(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			View row = view;
			while (!(row.getParent() instanceof AbsListView)) {
				row = (View) row.getParent();
			}
			AbsListView list = (AbsListView) row.getParent();
			return list.performItemClick(row, list.getPositionForView(row), 0);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gameInfoShowsIntroCommentsAndGiftsAndOpensAGift() throws Exception {
		Intent intent = new Intent(app, GameInfoActivity.class).putExtra("gameInfo", "{\"APP_ID\":101}");
		Activity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().visible().get();
		waitForText(root(activity), "驾驶星舰穿越星门");
		tap(root(activity), "评论");
		waitForText(root(activity), "组队打海盗很有意思");
		tap(root(activity), "礼包");
		waitForText(root(activity), "星海远航独家礼包");
		assertTrue(tapRow(root(activity), "星海远航独家礼包"));
		assertEquals(GiftInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
