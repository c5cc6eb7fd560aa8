/*
 * Robolectric tests that follow passwords through their screens: a forgotten password reset by
 * SMS, a changed password, and a coin pay password set once a phone is bound. The StandIn rule
 * supplies the server, including the last SMS code sent to each phone. type writes into the
 * EditText with id text nested in a compound input layout. until settles repeatedly while the
 * server answers and fails the test if the condition never holds.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.StandIn;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.CodeUtil;

/** Passwords through their screens: forgotten and reset by SMS, changed, and the coin pay password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

	/**
	 * JUnit needs a rule field to be public; standIn.server() gives each test its server.
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void forgottenPasswordIsResetBySmsCodeAndSignsIn() throws Exception {
		GameCenter center = GameCenter.getInstance(RuntimeEnvironment.getApplication());
		center.initGameCenter(RuntimeEnvironment.getApplication());
		// The forget screen is opened only after the SDK reports it is initialised.
		until(() -> center.getGameSDK() != null && center.getGameSDK().isInitalized());
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.account, "player01");
		// The captcha the user reads off the image.
		Field codeInfo = ForgetPasswordActivity.class.getDeclaredField("codeInfo");
		codeInfo.setAccessible(true);
		String captcha = ((CodeUtil.CodeInfo) codeInfo.get(forget)).code;
		// An extra "x" makes the captcha wrong: the screen shows a toast at once, starts nothing
		// and sends no request.
		type(forget, R.id.code, captcha + "x");
		forget.findViewById(R.id.btn_sure).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(forget).getNextStartedActivity());

		// The code is read again from the field, and the lowercase form is accepted, so the check
		// ignores case.
		type(forget, R.id.code, ((CodeUtil.CodeInfo) codeInfo.get(forget)).code.toLowerCase());
		forget.findViewById(R.id.btn_sure).performClick();
		until(() -> "验证码已发送成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("player01", next.getStringExtra("userAccount"));
		// The account's phone 13800138000 is passed on masked, with its middle four digits
		// replaced by asterisks.
		assertEquals("138****8000", next.getStringExtra("verifyAddress"));

		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
		assertTrue(text(reset, R.id.user_title).contains("138****8000"));
		// The code comes from what the server recorded as sent to that phone.
		type(reset, R.id.code, standIn.server().getLastSmsCode("13800138000"));
		type(reset, R.id.password, "reset888");
		reset.findViewById(R.id.btn_sure).performClick();
		until(reset::isFinishing);
		// Signed in with the new password the stand-in now holds.
		assertEquals("player01", center.getUserInfo().getLoginAccount());
		// A successful reset also signs in and keeps the new password for the account.
		assertEquals("reset888", center.getPasswordByAccount("player01"));
	}

	@Test
	public void changePasswordNeedsOldOneAndNewOneSignsIn() throws Exception {
		Screens.login("player01", "abc123");
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		assertTrue(text(modify, R.id.user_title).contains("player01"));
		type(modify, R.id.old_password, "abc123");
		// "new" has only 3 characters, so the 6-20 rule rejects it locally and the toast appears
		// without waiting.
		type(modify, R.id.new_password, "new");
		modify.findViewById(R.id.btn_sure).performClick();
		assertEquals("新密码格式不对，请输入6-20位数字或字母", ShadowToast.getTextOfLatestToast());
		// A wrong old password is only caught by the server, so the test waits for the toast and
		// the screen stays open.
		type(modify, R.id.old_password, "abc124");
		type(modify, R.id.new_password, "newpw123");
		modify.findViewById(R.id.btn_sure).performClick();
		until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(modify.isFinishing());

		// new_password still holds newpw123, so only the old password needs correcting.
		type(modify, R.id.old_password, "abc123");
		modify.findViewById(R.id.btn_sure).performClick();
		until(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpw123", GameCenter.getInstance().getPasswordByAccount("player01"));
		// Signing in again with the new password shows the server accepts it.
		Screens.login("player01", "newpw123");
	}

	@Test
	public void payPasswordNeedsBoundPhoneThenIsSetBySmsCode() throws Exception {
		// newbie88 has no bound phone, so setting a pay password goes through binding one first.
		Screens.login("newbie88", "pass888");
		// Clears intents started so far, so the next started activity is the one caused by the
		// click below.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity userCenter = controller.get();
		assertEquals("未设置支付密码，点击设置", text(userCenter, R.id.pay_password));
		// No phone yet: the pay password row leads to binding one first.
		userCenter.findViewById(R.id.pay_password_layout).performClick();
		Intent bindIntent = shadowOf(userCenter).getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
		// The extra asks the bind screen to go on to the pay password screen once it is done.
		assertTrue(bindIntent.getBooleanExtra("is_jump_to_pay_pwd", false));
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
		assertEquals(bind.getString(R.string.set_pay_pwd_no_phone_notice), text(bind, R.id.bind_phone_text_notice));
		type(bind, R.id.phone_layout, "13922223333");
		// The click target inside code_layout asks the server to send an SMS code to the typed
		// phone.
		bind.findViewById(R.id.code_layout).findViewById(R.id.click).performClick();
		until(() -> standIn.server().getLastSmsCode("13922223333") != null);
		type(bind, R.id.code_layout, standIn.server().getLastSmsCode("13922223333"));
		bind.findViewById(R.id.btn_sure).performClick();
		until(bind::isFinishing);

		// Because of the extra, finishing the bind screen starts ModifyPayPasswordActivity.
		Intent payIntent = shadowOf(bind).getNextStartedActivity();
		assertEquals(ModifyPayPasswordActivity.class.getName(), payIntent.getComponent().getClassName());
		ModifyPayPasswordActivity pay = Robolectric.buildActivity(ModifyPayPasswordActivity.class, payIntent).setup().get();
		EditText phone = (EditText) pay.findViewById(R.id.phone).findViewById(R.id.text);
		assertEquals("13922223333", phone.getText().toString());
		// The phone is filled in from the bound number and cannot be edited.
		assertFalse(phone.isEnabled());
		pay.findViewById(R.id.code).findViewById(R.id.click).performClick();
		until(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
		type(pay, R.id.code, standIn.server().getLastSmsCode("13922223333"));
		type(pay, R.id.pay_password, "12345a");
		pay.findViewById(R.id.btn_sure).performClick();
		// "12345a" contains a letter, so the six-digits-only rule rejects it before any request.
		assertEquals("新支付密码格式不对，请输入6位纯数字密码", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.pay_password, "654321");
		pay.findViewById(R.id.btn_sure).performClick();
		until(pay::isFinishing);
		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

		// The refreshed user (from the stand-in) has a pay password now; back on the account screen.
		until(() -> GameSDK.getInstance().getUserInfo().isCoinPwdInit());
		UserInfo user = GameSDK.getInstance().getUserInfo();
		assertEquals("13922223333", user.getPhone());
		// Pausing and resuming makes the account screen rebuild the row text from the refreshed
		// user.
		controller.pause().resume();
		assertEquals("修改支付密码", text(userCenter, R.id.pay_password));
	}

	private static void type(Activity activity, int inputLayout, String text) {
		((EditText) activity.findViewById(inputLayout).findViewById(R.id.text)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the stand-in answer until the condition holds (at most about 5 s). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 10 settle rounds and stops early once the condition holds.
		for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
			Screens.settle();
		}
		// The condition is checked once more, so an outcome that arrives in the last round still
		// passes.
		assertTrue(condition.getAsBoolean());
	}
}
