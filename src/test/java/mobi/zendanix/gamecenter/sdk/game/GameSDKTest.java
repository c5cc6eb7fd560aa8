/*
 * Each test starts from a freshly released GameSDK singleton, initialises it, and waits for
 * onInitSuccess before any call. The SDK's login, register and refresh calls answer through
 * HttpCallback. Result records that answer, and await() pumps the main looper until it arrives.
 * Each step can then check both the returned UserInfo and the state the SDK keeps: current user,
 * saved passwords, broadcasts and started activities. Teardown releases the SDK and GameCenter
 * again so no state crosses into the next test.
 */
package mobi.zendanix.gamecenter.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import mobi.zendanix.gamecenter.activity.OtherActivity;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Sign-in through the SDK as the login and register screens call it, against the stand-in
 * passport service: a known account logs in and refreshes its data, a wrong password or a stale
 * session reaches the failure path, a new account registers and is sent to real-name entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {

	private StandInServer server;
	private Application app;
	private GameSDK sdk;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		app = RuntimeEnvironment.getApplication();
		// Releasing first drops any instance a previous test left behind, so getInstance builds a
		// new one for this application.
		GameSDK.release();
		sdk = GameSDK.getInstance(app);
		// This is a one-element array because the anonymous listener can only capture an
		// effectively final local.
		final boolean[] ready = new boolean[1];
		sdk.initSDK(app, new GameSDKInitListener() {
			@Override
			public void onInitSuccess() {
				ready[0] = true;
			}

			@Override
			public void onInitFailure(String errorMsg) {
			}
		});
		// Polls at most 250 times at 20 ms each, about 5 s, idling the main looper each time so
		// callbacks posted to it can run.
		for (int i = 0; i < 250 && !ready[0]; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks the SDK's own flag rather than ready[0], so a timed-out or failed init fails the
		// test here.
		assertTrue(sdk.isInitalized());
	}

	@After
	public void tearDown() {
		server.stop();
		GameSDK.release();
		GameCenter.releaseFromView();
	}

	@Test
	public void knownAccountLogsInAndRefreshesWrongPasswordFails() throws Exception {
		Result login = new Result();
		sdk.login("player01", "abc123", login, true);
		UserInfo user = login.await();
		assertEquals("player01", user.getLoginAccount());
		assertFalse(user.getSessionId().isEmpty());
		assertEquals(user, sdk.getUserInfo());
		// A successful login stores the password under its account.
		assertEquals("abc123", sdk.getPasswordByAccount("player01"));
		// An existing account starts no activity, unlike the newly registered account in the other
		// test.
		assertNull(shadowOf(app).getNextStartedActivity());

		Result refresh = new Result();
		sdk.refreshUserInfo(refresh, user, true);
		UserInfo fresh = refresh.await();
		assertEquals(user.getSessionId(), fresh.getSessionId());
		assertEquals(1200, fresh.getScore());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The refresh ends with a userinfo_refresh broadcast, which must be the last one sent.
		assertEquals("com.zendanix.gamecenter.userinfo_refresh", sent.get(sent.size() - 1).getAction());

		Result wrong = new Result();
		sdk.login("player01", "nope999", wrong, true);
		// A wrong password reaches onFailure, so await returns null and the server's message is
		// kept in the Result.
		assertNull(wrong.await());
		assertEquals("密码错误", wrong.message);
		// The failed login leaves both the saved password and the current user as they were.
		assertEquals("abc123", sdk.getPasswordByAccount("player01"));
		assertEquals(fresh, sdk.getUserInfo());

		UserInfo stale = new UserInfo();
		stale.setLoginAccount("player01");
		// This is a session id other than the one login returned; refreshing with it must fail and
		// leave the current user unchanged.
		stale.setSessionId("0000");
		Result expired = new Result();
		sdk.refreshUserInfo(expired, stale, false);
		assertNull(expired.await());
		assertEquals(fresh, sdk.getUserInfo());
	}

	@Test
	public void newAccountRegistersOnceAndIsSentToRealNameEntry() throws Exception {
		Result register = new Result();
		sdk.register("tester01", "pass1234", register);
		assertEquals("tester01", register.await().getLoginAccount());
		assertEquals("tester01", sdk.getFirstUser().get("name"));

		Result again = new Result();
		sdk.register("tester01", "other123", again);
		// A second registration of the same account fails and does not overwrite the first
		// password.
		assertNull(again.await());
		assertEquals("pass1234", sdk.getPasswordByAccount("tester01"));

		Result login = new Result();
		sdk.login("tester01", "pass1234", login, true);
		assertNotNull(login.await());
		// Logging in the newly registered account starts OtherActivity with type real_name.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(OtherActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("real_name", next.getStringExtra("type"));
	}

	/** Collects one answer; await() runs the main looper until it came (at most 5 s). */
	private static class Result implements HttpCallback<UserInfo> {
		/**
		 * done is set on either outcome, so a null user after await means failure, not a timeout.
		 */
		boolean done;
		UserInfo user;
		String message;

		@Override
		public void onSuccess(UserInfo userInfo) {
			user = userInfo;
			done = true;
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			message = errorMessage;
			done = true;
		}

		/**
		 * Uses the same 5 s bound as setUp; assertTrue(done) fails the test on timeout, and user
		 * stays null after onFailure.
		 */
		UserInfo await() throws InterruptedException {
			for (int i = 0; i < 250 && !done; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(done);
			return user;
		}
	}
}
