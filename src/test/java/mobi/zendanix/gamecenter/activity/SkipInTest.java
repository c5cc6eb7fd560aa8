/*
 * Sends other apps' entry intents through the manifest's routing and checks where each one leads.
 * start asks the package manager which activity an implicit intent resolves to, asserts it is the
 * expected one, then builds that activity with the intent made explicit. next pops the activity it
 * started, or gives null when it started none. Without a usable USER_INFO account, the public
 * screens open and the ones for signed-in users end with a login toast.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.gamecenter.app.Constants;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Entries other apps use: the skip-in actions (Constants.action_for_other, extras USER_INFO,
 * APP_ID, URL) and the wanjingyou: deep link, sent as implicit intents the manifest routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SkipInTest {

	private StandInServer server;
	/**
	 * The application context, whose package manager holds the manifest's intent filters.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void deepLinkOpensTheSplash() {
		Activity uri = start(UriActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wanjingyou://open?from=sms")));
		// The deep link is only a way in: it forwards to the splash and closes itself.
		Intent next = shadowOf(uri).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(uri.isFinishing());
	}

	@Test
	public void withoutAccountOnlyThePublicScreensOpen() {
		// No USER_INFO extra, so this runs as with no account, yet the gift centre still opens.
		Activity skip = skipIn(new Intent(Constants.action_for_other.SkipForMainGift));
		assertEquals(GiftCenterActivity.class.getName(), next(skip).getComponent().getClassName());
		assertTrue(skip.isFinishing());

		// The URL extra is passed on unchanged to the web screen.
		skip = skipIn(new Intent(Constants.action_for_other.SkipForUrl).putExtra("URL",
				"http://w.portal.example/phone/goods.html"));
		Intent page = next(skip);
		assertEquals(UserActionWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://w.portal.example/phone/goods.html", page.getStringExtra("URL"));

		// Without its URL extra the skip starts nothing, shows the format-error toast and
		// finishes.
		skip = skipIn(new Intent(Constants.action_for_other.SkipForUrl));
		assertNull(next(skip));
		assertEquals("数据格式错误，请更新万精游到最新版本再尝试此操作", ShadowToast.getTextOfLatestToast());
		assertTrue(skip.isFinishing());

		// A game's page is for signed-in users only.
		skip = skipIn(new Intent(Constants.action_for_other.SkipForGameInfo).putExtra("APP_ID", 101));
		assertNull(next(skip));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(skip.isFinishing());

		// Started by its name, with no action, it ends the same way.
		skip = Robolectric.buildActivity(SkipFromOtherAppActivity.class,
				new Intent(context, SkipFromOtherAppActivity.class)).setup().get();
		assertNull(next(skip));
		assertTrue(skip.isFinishing());
	}

	@Test
	public void accountTheGameCentreCannotDecryptCountsAsNoAccount() throws Exception {
		// USER_INFO as the format has it (AES, Base64 without padding), under a key that is not
		// the game centre's.
		Cipher cipher = Cipher.getInstance("AES");
		// A 16-byte key, so AES-128; any key other than the app's gives ciphertext the app cannot
		// decrypt.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
		// NO_PADDING drops trailing '=' and NO_WRAP drops line breaks, matching the format the
		// skip reads.
		String userInfo = Base64.encodeToString(cipher.doFinal(
				"{\"LOGIN_ACCOUNT\":\"player01\",\"SESSION_KEY\":\"x\",\"USER_ID\":\"1\"}".getBytes(StandardCharsets.UTF_8)),
				Base64.NO_PADDING | Base64.NO_WRAP);

		// The undecryptable account counts as none: the gift page, like the game page, asks for
		// login.
		Activity skip = skipIn(new Intent(Constants.action_for_other.SkipForGiftInfo).putExtra("APP_ID", 101)
				.putExtra("USER_INFO", userInfo));
		assertNull(next(skip));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		skip = skipIn(new Intent(Constants.action_for_other.SkipForMainPropose).putExtra("USER_INFO", userInfo));
		// MainPropose needs no account, so it opens the main screen despite the bad USER_INFO.
		assertEquals(MainActivity.class.getName(), next(skip).getComponent().getClassName());
	}

	private Activity skipIn(Intent intent) {
		return start(SkipFromOtherAppActivity.class, intent);
	}

	/** Starts the activity the manifest resolves the implicit intent to, as Android would. */
	private <T extends Activity> T start(Class<T> expected, Intent intent) {
		// Flags 0; resolveActivity gives null for an intent no filter matches, and the next line
		// then throws NullPointerException.
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		assertEquals(expected.getName(), info.activityInfo.name);
		// Setting the component makes the intent explicit, so the built activity receives it as
		// Android would deliver it after resolution.
		intent.setClassName(context, info.activityInfo.name);
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		// Robolectric removes the intent it returns, so each call yields the next start or null,
		// and a start is never seen twice.
		return shadowOf(activity).getNextStartedActivity();
	}
}
