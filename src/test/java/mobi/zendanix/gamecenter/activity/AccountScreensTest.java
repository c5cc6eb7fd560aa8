package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.StandIn;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.wanjingyou.R;

/** Signing in and out through the screens: login from the me tab, register by SMS code, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * The rule's before runs ahead of each test, so every test gets a new server and released game
	 * centre statics.
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void loginScreenFromMeTabSignsInAndTabShowsUser() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameCenter center = GameCenter.getInstance(main);
		// MainActivity's start brings up the SDK in the background; the me tab is only used once
		// it reports initialised.
		until(() -> center.getGameSDK() != null && center.getGameSDK().isInitalized());
		main.findViewById(R.id.i_mine).performClick();
		View noLogin = main.findViewById(R.id.on_login);
		assertEquals(View.VISIBLE, noLogin.getVisibility());
		noLogin.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.user_layout, "player01");
		type(login, R.id.password_layout, "abc12");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("密码格式不对，请输入6-20位数字或字母", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password_layout, "wrong99");
		login.findViewById(R.id.login_btn).performClick();
		until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		type(login, R.id.password_layout, "abc123");
		login.findViewById(R.id.login_btn).performClick();
		// A good sign-in finishes LoginActivity, and the still-running MainActivity's me tab then
		// shows the account's name and level while the not-signed-in view is hidden.
		until(login::isFinishing);
		List<String> shown = Screens.waitForText(main.findViewById(R.id.login_layout), "星海旅人");
		assertTrue(shown.toString(), shown.contains("Lv3"));
		assertEquals(View.GONE, noLogin.getVisibility());
		assertEquals("abc123", center.getPasswordByAccount("player01"));
	}

	@Test
	public void registerWithSmsCodeCreatesPhoneBoundAccountAndSignsIn() throws Exception {
		GameCenter center = GameCenter.getInstance(RuntimeEnvironment.getApplication());
		center.initGameCenter(RuntimeEnvironment.getApplication());
		until(() -> center.getGameSDK() != null && center.getGameSDK().isInitalized());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.user_layout, "fresh001");
		type(register, R.id.password_layout, "pass1234");
		type(register, R.id.phone_layout, "13911112222");
		TextView getCode = (TextView) register.findViewById(R.id.code_layout).findViewById(R.id.click);
		getCode.performClick();
		until(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send the get-code button stays unclickable.
		assertFalse(getCode.isClickable());
		String code = standIn.server().getLastSmsCode("13911112222");

		// Makes a code that always differs from the sent one by adding one and wrapping to six
		// digits: 123456 becomes 123457, 999999 becomes 000000.
		type(register, R.id.code_layout, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		register.findViewById(R.id.register_btn).performClick();
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		type(register, R.id.code_layout, code);
		// The first click turns acceptance off, which blocks registration with a local toast; the
		// second click turns it back on.
		register.findViewById(R.id.select_agreement).performClick();
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("请先阅读并接受协议", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.select_agreement).performClick();
		register.findViewById(R.id.register_btn).performClick();
		until(register::isFinishing);
		UserInfo user = center.getUserInfo();
		assertEquals("fresh001", user.getLoginAccount());
		assertEquals("13911112222", user.getPhone());
		assertEquals("pass1234", center.getPasswordByAccount("fresh001"));
	}

	@Test
	public void logoutEndsSessionAtStandIn() throws Exception {
		UserInfo user = Screens.login("player01", "abc123");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("player01", text(center, R.id.login_account));
		center.findViewById(R.id.logout_layout).performClick();
		assertTrue(center.isFinishing());
		assertFalse(GameCenter.getInstance().isLogin());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.zendanix.gamecenter.logout_success", sent.get(sent.size() - 1).getAction());

		// The old session no longer answers at the stand-in.
		Screens.settle();
		// An array lets the anonymous callback hand back the error code; 0 means no failure has
		// arrived yet.
		final int[] failed = new int[1];
		GameSDK.getInstance().refreshUserInfo(new HttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo object) {
			}

			@Override
			public void onFailure(int code, String msg) {
				failed[0] = code;
			}
		}, user, false);
		until(() -> failed[0] != 0);
		assertEquals(1003, failed[0]);
	}

	/**
	 * Each input layout holds its own EditText with id R.id.text, so the lookup starts from the
	 * layout to pick the right one.
	 */
	private static void type(Activity activity, int inputLayout, String text) {
		((EditText) activity.findViewById(inputLayout).findViewById(R.id.text)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the stand-in answer until the condition holds (at most about 5 s). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each round, so one that already holds returns at once;
		// ten settle rounds of about 0.5 s each give the 5 s limit, and the assert reports a
		// condition that never held.
		for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
			Screens.settle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
