/*
 * Runs the phone-binding and real-name screens under Robolectric, with the StandIn rule giving
 * access to the server and to the SMS codes it has recorded. The phone test signs in, opens the
 * account screen, turns each started BindPhoneActivity intent into a built activity and types
 * codes read back from the server. Every step that waits on the server goes through until, which
 * settles the app up to ten times and then asserts. The real-name test picks up the intent that
 * the sign-in itself starts and finds the form fields by their hint text through withText.
 */
package mobi.zendanix.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.wanjingyou.R;

/** The bound phone (unbind, bind again) from the account screen, and real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class IdentityScreensTest {

	/**
	 * Tests read the last SMS code sent to a number through this rule's server().
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void phoneIsUnboundAndBoundAgainBySmsCode() throws Exception {
		Screens.login("player01", "abc123");
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity center = controller.get();
		assertEquals("13800138000", text(center, R.id.bind_phone));
		center.findViewById(R.id.bind_phone_layout).performClick();
		BindPhoneActivity unbind = Robolectric.buildActivity(BindPhoneActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		assertEquals("解除绑定", text(unbind, R.id.btn_sure));
		// While unbinding, the phone field is disabled, so only the bound number can be used.
		assertFalse(input(unbind, R.id.phone_layout).isEnabled());
		unbind.findViewById(R.id.code_layout).findViewById(R.id.click).performClick();
		// The code only exists after the server has handled the send request, so the test waits
		// for it.
		until(() -> standIn.server().getLastSmsCode("13800138000") != null);
		String code = standIn.server().getLastSmsCode("13800138000");
		// A wrong code is submitted first: the real code plus one, wrapped to six digits, so
		// 999999 becomes 000000 and the result always differs from the real code.
		input(unbind, R.id.code_layout).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		unbind.findViewById(R.id.btn_sure).performClick();
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		input(unbind, R.id.code_layout).setText(code);
		unbind.findViewById(R.id.btn_sure).performClick();
		// isFinishing turns true once the screen accepts the unbind.
		until(unbind::isFinishing);
		until(() -> GameSDK.getInstance().getUserInfo().getPhone().isEmpty());
		// Pausing and resuming the account screen is what the test relies on to refresh the phone
		// label.
		controller.pause().resume();
		assertEquals("未绑定手机，点击绑定", text(center, R.id.bind_phone));

		center.findViewById(R.id.bind_phone_layout).performClick();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		assertEquals("绑定", text(bind, R.id.btn_sure));
		// A ten-digit number is refused locally, so the toast is checked at once with no wait.
		input(bind, R.id.phone_layout).setText("1395555666");
		bind.findViewById(R.id.code_layout).findViewById(R.id.click).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		input(bind, R.id.phone_layout).setText("13955556666");
		bind.findViewById(R.id.code_layout).findViewById(R.id.click).performClick();
		until(() -> standIn.server().getLastSmsCode("13955556666") != null);
		input(bind, R.id.code_layout).setText(standIn.server().getLastSmsCode("13955556666"));
		bind.findViewById(R.id.btn_sure).performClick();
		until(bind::isFinishing);
		// A successful bind starts no further activity.
		assertNull(shadowOf(bind).getNextStartedActivity());
		until(() -> "13955556666".equals(GameSDK.getInstance().getUserInfo().getPhone()));
		controller.pause().resume();
		assertEquals("13955556666", text(center, R.id.bind_phone));
	}

	@Test
	public void realNameFormRefusesWrongIdNumberAndAcceptsRightOne() throws Exception {
		Screens.login("newbie88", "pass888");
		// Signing in without a real name on file opens the form.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Signing in to an account with no real name starts OtherActivity with type real_name, and
		// the test builds that intent itself.
		assertEquals("real_name", intent.getStringExtra(OtherActivity.TYPE));
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
		View form = other.getWindow().getDecorView();
		assertTrue(Screens.texts(form).contains("账号 : newbie88"));
		EditText name = (EditText) withText(form, "请输入真实姓名");
		EditText idNumber = (EditText) withText(form, "请输入身份证号码");
		name.setText("王小明");
		// The two ID numbers differ only in their last digit, and this first one is refused.
		idNumber.setText("440304198506123018");
		withText(form, "提交认证").performClick();
		until(() -> "请输入正确的身份证号码".equals(ShadowToast.getTextOfLatestToast()));
		// One more settle lets any late save land before the test checks that the name is still
		// empty.
		Screens.settle();
		assertTrue(GameSDK.getInstance().getUserInfo().getUserRealName().isEmpty());

		idNumber.setText("440304198506123017");
		withText(form, "提交认证").performClick();
		Screens.waitForText(form, "实名认证成功");
		until(() -> "王小明".equals(GameSDK.getInstance().getUserInfo().getUserRealName()));
		withText(form, "确定").performClick();
		assertTrue(other.isFinishing());
	}

	private static EditText input(Activity activity, int inputLayout) {
		// Each input layout wraps its EditText under the id text.
		return (EditText) activity.findViewById(inputLayout).findViewById(R.id.text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The last visible view below root whose text or hint is text. */
	private static TextView withText(View root, String text) {
		// Later matches replace earlier ones, so the last in traversal order wins. The hint is
		// compared too, so empty fields can be found; a null hint compares as the string "null".
		TextView found = null;
		if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
				|| text.equals(String.valueOf(((TextView) root).getHint())))) {
			found = (TextView) root;
		}
		// Only children of invisible groups are skipped, so the root view itself can match even
		// when it is hidden.
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView child = withText(((ViewGroup) root).getChildAt(i), text);
				found = child != null ? child : found;
			}
		}
		return found;
	}

	/** Lets the stand-in answer until the condition holds (at most about 5 s). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each settle, so one that already holds costs no wait,
		// and the final assert fails the test if it never holds.
		for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
			Screens.settle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
