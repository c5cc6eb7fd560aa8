/*
 * Drives the app's push receiver by hand. push() sends the broadcast the push service would send
 * and idles the main looper, so the receiver has run by the time push() returns. The Robolectric
 * notification shadow shows what was posted. The tap intent saved in the notification's
 * PendingIntent is replayed into PushActivity. StandInServer is then polled for the "push_click"
 * record that the activity sends.
 */
package mobi.zendanix.gamecenter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.activity.GameDetailsActivity;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message as the push service delivers it (broadcast PUSH_MESSAGE with extra content, an
 * AdInfo JSON) becomes a notification; its tap goes through PushActivity, which reports the click
 * and opens the message's link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The receiver's base class checks for this exact action and ignores broadcasts with any other
	 * action.
	 */
	private static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	private StandInServer server;
	private Context context;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		context = RuntimeEnvironment.getApplication();
		// The shadow keeps every notification posted through this manager, so the tests can read
		// them back by id and count them.
		notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void messageNotifiesAndItsTapReportsTheClickAndOpensTheGame() throws Exception {
		push("{\"ID\":7001,\"TITLE\":\"机甲风暴 今晚首发\",\"CONTENT\":\"首发礼包限时领取\",\"LINK\":\"112\",\"CLASS\":0}");
		// The receiver posts the message under notification id 1.
		Notification notification = notifications.getNotification(1);
		assertNotNull(notification);
		assertEquals("机甲风暴 今晚首发", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("首发礼包限时领取", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// A PendingIntent does not expose its Intent, but the shadow returns the one it was built
		// from, so the tap can be replayed.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// setup() runs the activity through create, start and resume, which is where it reports
		// the click and starts the game.
		PushActivity push = Robolectric.buildActivity(PushActivity.class, tap).setup().get();
		Intent game = shadowOf(push).getNextStartedActivity();
		assertEquals(GameDetailsActivity.class.getName(), game.getComponent().getClassName());
		// The LINK string "112" reaches GameDetailsActivity as the int extra gameAppId.
		assertEquals(112, game.getIntExtra("gameAppId", 0));
		assertTrue(push.isFinishing());
		// The click report is asynchronous, so this settles up to 10 times, stopping as soon as
		// the server has recorded it.
		for (int i = 0; i < 10 && server.getRecords("push_click").isEmpty(); i++) {
			Screens.settle();
		}
		List<String> clicks = server.getRecords("push_click");
		assertEquals(1, clicks.size());
		// The record text serves as the failure message; the numeric ID 7001 is expected back as
		// the string "7001".
		assertTrue(clicks.get(0), clicks.get(0).contains("\"id\":\"7001\""));
	}

	@Test
	public void messageWithoutTitleOrLinkOrNotJsonPostsNothing() {
		push("{\"ID\":7002,\"TITLE\":\"无链接\",\"CONTENT\":\"没有 LINK 的消息\",\"CLASS\":0}");
		push("{\"ID\":7003,\"LINK\":\"101\",\"CONTENT\":\"没有标题\",\"CLASS\":0}");
		push("机甲风暴今晚首发");
		// A message without LINK, one without TITLE, and plain text that is not JSON each post no
		// notification.
		assertEquals(0, notifications.size());
		// The same receiver does notify once title, content and link are all there.
		push("{\"ID\":7004,\"TITLE\":\"有链接\",\"CONTENT\":\"完整的消息\",\"LINK\":\"101\",\"CLASS\":0}");
		assertEquals(1, notifications.size());
	}

	/** Sends the broadcast the push service sends for a text message. */
	private void push(String content) {
		context.sendBroadcast(new Intent(ACTION).putExtra("content", content));
		// sendBroadcast only queues the delivery; idling the main looper runs the receiver before
		// push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
