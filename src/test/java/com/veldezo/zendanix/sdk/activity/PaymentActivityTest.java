package com.veldezo.zendanix.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.veldezo.zendanix.sdk.activity.payment.AmountChooseView;
import com.veldezo.zendanix.sdk.activity.payment.CardPayView;
import com.veldezo.zendanix.sdk.activity.payment.PayWayListView;
import com.veldezo.zendanix.sdk.game.PaymentCallBack;
import com.veldezo.zendanix.sdk.game.PaymentSDK;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.object.OrderInfo;

import mobi.zendanix.sdk.json.JSONMapperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment screen as a caller reaches it through PaymentSDK.startPay: the amount and pay way
 * checks before an order, and which channel results end the payment for the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	private final List<String> results = new ArrayList<String>();
	private OrderInfo order;

	@Test
	public void amountAndPayWayAreRequiredBeforeAnOrderGoesOut() throws Exception {
		assertTrue(open(0).isFinishing());
		assertEquals("支付金额异常", ShadowToast.getTextOfLatestToast());

		PaymentActivity activity = open(10);
		View page = activity.getWindow().getDecorView();
		// The pay way query cannot reach a pay server here; wait until it has failed.
		waitFor(() -> findText(page, "哎呀，网络请求失败") != null);
		EditText amount = find(find(page, AmountChooseView.class), EditText.class);
		View pay = findText(page, "立即支付");

		amount.setText("0");
		pay.performClick();
		assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());
		amount.setText("30");
		pay.performClick();
		assertEquals("请先选择充值方式", ShadowToast.getTextOfLatestToast());
		assertNull(find(page, CardPayView.class));

		// A pay way list arrives: its first entry is selected, and paying opens the card channel.
		PayWayInfo card = JSONMapperFactory.getInstance().getMapper(PayWayInfo.class)
				.getObject("{\"id\":\"21\",\"code\":\"china_mobile\",\"name\":\"移动充值卡\",\"remark\":\"\"}");
		find(page, PayWayListView.class).showPayWays(Collections.singletonList(card));
		pay.performClick();
		assertEquals(30, order.getMoney());
		CardPayView cardPage = find(page, CardPayView.class);
		assertNotNull(cardPage);

		View submit = findText(cardPage, "立即支付");
		submit.performClick();
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());

		// With both fields filled the card order is sent; unanswered, it fails (401) and the
		// screen stays with the message while the caller hears nothing.
		List<EditText> fields = findAll(cardPage, EditText.class);
		fields.get(0).setText("1234567890");
		fields.get(1).setText("0987654321");
		submit.performClick();
		waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertTrue(results.isEmpty());

		// Back leaves the card page first, then the screen, which reports a cancel (201).
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Collections.singletonList("201 支付取消"), results);
	}

	@Test
	public void onlySuccessAndPendingEndThePayment() {
		PaymentActivity activity = open(10);
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
		activity.onPayFinish(401, "余额不足");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(results.isEmpty());

		activity.onPayFinish(402, "卡号密码正在验证中");
		assertTrue(activity.isFinishing());

		open(10).onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals(Arrays.asList("402 卡号密码正在验证中", "0 支付成功！"), results);
	}

	/** Starts the payment screen as a caller does: PaymentSDK.startPay, then the Activity it asked for. */
	private PaymentActivity open(int money) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		order = new OrderInfo();
		order.setMoney(money);
		order.setProductName("万游币");
		order.setUserId("1001");
		PaymentSDK.getInstance().startPay(host, order, new PaymentCallBack() {
			@Override
			public void onPayFinish(int stateCode, String message) {
				results.add(stateCode + " " + message);
			}
		});
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static <T extends View> T find(View root, Class<T> type) {
		List<T> all = findAll(root, type);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(findAll(group.getChildAt(i), type));
			}
		}
		return found;
	}

	private static View findText(View root, String text) {
		for (TextView view : findAll(root, TextView.class)) {
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		return null;
	}
}
