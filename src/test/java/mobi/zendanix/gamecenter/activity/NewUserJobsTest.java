/*
 * Covers three unrelated paths a new user meets, under Robolectric against a StandInServer started
 * for each test. The first stores and queries a session through SessionContentProvider after
 * signing in from a device whose stored id was emptied. The second checks the empty message of
 * MyGiftActivity for an account with no gifts, and the third checks that confirming the exit in
 * SetActivity finishes the activity and kills the process.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.helper.PageTipsManager;
import mobi.zendanix.gamecenter.provider.ProviderConst;
import mobi.zendanix.gamecenter.provider.SessionContentProvider;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Jobs as a new user meets them: a game asking for the session, an empty gift list, the settings' exit. */
@RunWith(RobolectricTestRunner.class)
public class NewUserJobsTest {

	private StandInServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aGameGetsTheSessionKeyedByTheRegisteredDevice() throws Exception {
		// A new device: the sign-in first registers it with the platform.
		LocalStorageMain.getInstance(app).putString(ProviderConst.DEVICE_ID, "");
		Screens.login("player01", "abc123");
		// setupContentProvider creates the provider and registers it under the user-info
		// authority, so the resolver calls below reach it.
		Robolectric.setupContentProvider(SessionContentProvider.class, ProviderConst.AUTHORITY_USER_INFO);
		ContentResolver resolver = app.getContentResolver();
		Uri session = Uri.parse("content://" + ProviderConst.AUTHORITY_USER_INFO + "/" + ProviderConst.PATH_SESSION);
		ContentValues values = new ContentValues();
		values.put(ProviderConst.LOGIN_ACCOUNT, "player01");
		values.put(ProviderConst.PASSWORD, "abc123");
		values.put(ProviderConst.SESSION_ID, "s-1");
		// Exactly one row is expected to be updated for the stored session.
		assertEquals(1, resolver.update(session, values, null, null));
		// The sortOrder argument carries the account and password as one comma-joined string.
		Cursor cursor = resolver.query(session, null, null, null, "player01,abc123");
		assertNotNull(cursor);
		cursor.close();
	}

	@Test
	public void myGiftsWithNoneSaySoOnTheUnexpiredTab() throws Exception {
		// Page tips are fetched before login and before the screen is built.
		PageTipsManager.getInstance(app).getPageTipsInfo();
		Screens.login("newbie88", "pass888");
		MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		Screens.waitForText(mine.findViewById(R.id.view_pager), "亲，您还没有礼包哦，快去礼包中心领取吧~");
	}

	@Test
	public void settingsExitConfirmedClosesTheApp() {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Back asks for confirmation, and confirming both finishes the activity and kills the
		// process, which ShadowProcess records instead of ending the test run.
		settings.findViewById(R.id.back_relativeLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(settings.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
