/*
 * Calls sdkPayWithCheck three times on one UserInfo, filling one requirement before each call, and
 * checks that each call starts exactly one screen. While no phone is set it starts the phone
 * binding screen, while the coin password is not initialised it starts the pay-password screen,
 * and only when both are in place does it start the payment screen with an order.
 */
package mobi.zendanix.gamecenter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.object.OrderInfo;

import mobi.zendanix.gamecenter.activity.BindPhoneActivity;
import mobi.zendanix.gamecenter.activity.ModifyPayPasswordActivity;
import mobi.zendanix.gamecenter.entity.object.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The gate of the coin top-up: a bound phone, then a pay password, and only then the payment. */
@RunWith(RobolectricTestRunner.class)
public class WanjingyouPayTest {

	@Test
	public void topUpNeedsBoundPhoneThenPayPasswordBeforeTheOrder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity screens = shadowOf(activity);
		UserInfo user = new UserInfo("1001", "player1");

		new WanjingyouPay().sdkPayWithCheck(activity, user);
		Intent next = screens.getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("is_jump_to_pay_for_coin", false));
		// Null here shows the call stopped at the first missing requirement and did not also open
		// a later screen.
		assertNull(screens.getNextStartedActivity());

		user.setPhone("13800000000");
		new WanjingyouPay().sdkPayWithCheck(activity, user);
		next = screens.getNextStartedActivity();
		assertEquals(ModifyPayPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("is_jump_to_pay_for_coin", false));
		assertNull(screens.getNextStartedActivity());

		// Setting the coin password flag to 1 is what lets the third call pass its last check.
		user.setCoinPwdInit(1);
		new WanjingyouPay().sdkPayWithCheck(activity, user);
		next = screens.getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
		OrderInfo order = (OrderInfo) next.getSerializableExtra("order");
		// The order has a fixed amount of 10 with the coin flag set, and its user id and login
		// account match the UserInfo passed in.
		assertEquals(10, order.getMoney());
		assertEquals(1, order.getIsCoin());
		assertEquals("1001", order.getUserId());
		assertEquals("player1", order.getLoginAccount());
	}
}
