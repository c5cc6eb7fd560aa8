/*
 * Registers SessionContentProvider with Robolectric and uses it through a ContentResolver. setUp
 * gives GameSDK a device id and saves player01 with a password, and the provider checks updates
 * and queries against that account. An update on the session path returns 1 only for that account
 * and password. A query passes "account,password" in its sort-order argument and returns columns
 * encrypted with AES, decrypted here with the device id, or it returns null. The second test
 * backdates the stored times in the database to show that a stale session is withheld until an
 * update on the report path.
 */
package mobi.zendanix.gamecenter.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import mobi.zendanix.gamecenter.sdk.crypto.AES;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session provider as a game using the SDK sees it through a ContentResolver: it stores a
 * session only for an account saved on this device with its password, and hands it back only to
 * a caller that knows both, while the session is fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionContentProviderTest {

	/**
	 * Also the AES key used to decrypt the cursor's columns in the asserts.
	 */
	private static final String DEVICE_ID = "00112233445566778899aabbccddeeff";
	private static final Uri SESSION = Uri.parse("content://" + ProviderConst.AUTHORITY_USER_INFO + "/"
			+ ProviderConst.PATH_SESSION);
	private static final Uri REPORT = Uri.parse("content://" + ProviderConst.AUTHORITY_USER_INFO + "/"
			+ ProviderConst.PATH_SESSION_REPORT);

	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(SessionContentProvider.class, ProviderConst.AUTHORITY_USER_INFO);
		resolver = context.getContentResolver();
		// What the app does after the platform registered the device and the player logged in.
		GameSDK sdk = GameSDK.getInstance(context);
		sdk.setDeviceId(DEVICE_ID);
		sdk.saveUser("player01", "secret1");
	}

	@Test
	public void sessionOnlyForTheSavedAccountAndItsPassword() throws Exception {
		// A wrong password or an unknown account writes nothing and returns 0.
		assertEquals(0, resolver.update(SESSION, session("player01", "wrong", "s-0"), null, null));
		assertEquals(0, resolver.update(SESSION, session("stranger", "secret1", "s-0"), null, null));
		assertEquals(1, resolver.update(SESSION, session("player01", "secret1", "s-1"), null, null));
		// A second update for the same account replaces the session: one row, and "s-2" is read
		// back.
		assertEquals(1, resolver.update(SESSION, session("player01", "secret1", "s-2"), null, null));

		// The credentials travel in the sortOrder argument as "account,password".
		Cursor cursor = resolver.query(SESSION, null, null, null, "player01,secret1");
		assertNotNull(cursor);
		assertEquals(1, cursor.getCount());
		assertTrue(cursor.moveToFirst());
		AES aes = new AES();
		assertEquals("player01", aes.decrypt(DEVICE_ID, cursor.getString(cursor.getColumnIndex(ProviderConst.LOGIN_ACCOUNT))));
		assertEquals("s-2", aes.decrypt(DEVICE_ID, cursor.getString(cursor.getColumnIndex(ProviderConst.SESSION_ID))));
		cursor.close();

		assertNull(resolver.query(SESSION, null, null, null, "player01,wrong"));
		assertNull(resolver.query(SESSION, null, null, null, "stranger,secret1"));
		// Without a password part the query also returns null.
		assertNull(resolver.query(SESSION, null, null, null, "player01"));
	}

	@Test
	public void sessionFromAnotherDayNeedsARecentReport() throws Exception {
		assertEquals(1, resolver.update(SESSION, session("player01", "secret1", "s-1"), null, null));
		// Seconds, the unit the provider's times are compared in.
		long now = System.currentTimeMillis() / 1000;
		ContentValues old = new ContentValues();
		// UPDATE_TIME is one day back, and REPORT_TIME is 60 s beyond MAX_REPORT_DIST_TIME, so
		// neither time keeps the session fresh.
		old.put(ProviderConst.UPDATE_TIME, now - 86400);
		old.put(ProviderConst.REPORT_TIME, now - SessionContentProvider.MAX_REPORT_DIST_TIME - 60);
		// Opens the provider's database file directly, because the provider sets these times
		// itself.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("userinfo.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The table holds exactly one session row.
		assertEquals(1, db.update(UserInfoDBHelper.TABLE_SESSION_INFO, old, null, null));
		db.close();
		assertNull(resolver.query(SESSION, null, null, null, "player01,secret1"));

		ContentValues report = new ContentValues();
		report.put(ProviderConst.LOGIN_ACCOUNT, "player01");
		// A report naming only the account refreshes its report time, after which the same query
		// returns the session again.
		assertEquals(1, resolver.update(REPORT, report, null, null));
		Cursor cursor = resolver.query(SESSION, null, null, null, "player01,secret1");
		assertNotNull(cursor);
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	private static ContentValues session(String account, String password, String sessionId) {
		ContentValues values = new ContentValues();
		values.put(ProviderConst.LOGIN_ACCOUNT, account);
		values.put(ProviderConst.PASSWORD, password);
		values.put(ProviderConst.SESSION_ID, sessionId);
		return values;
	}
}
