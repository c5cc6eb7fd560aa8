/*
 * Lets the user enter or adjust an amount in a CreateOrderView that starts from the order's money
 * value, then submits the order with that amount through PaymentApi.submitOrderAsync. The paid
 * flag is shared by requestRecharge and its callback. It blocks a second submit while one is
 * pending or after one succeeds. Results appear only as toasts, and this channel never calls
 * notifyPayFinish.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.content.Context;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.activity.payment.CreateOrderView;
import com.veldezo.zendanix.sdk.game.payway.PaymentApi;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.object.OrderInfo;
import com.veldezo.zendanix.sdk.request.RequestHelper;

public class AmountPaymentChannel extends PayChannel {

	private CreateOrderView amountInputView;
	private PayWayInfo payWay;
	private OrderInfo order;

	@Override
	public void startPayment(PaymentActivity activity, PayWayInfo payWay,
			OrderInfo info) {
		this.payWay = payWay;
		order = info;
		amountInputView = new CreateOrderView(activity);
		amountInputView.setAmount(info.getMoney());
		amountInputView.loadPayPage();
		amountInputView
				.setCreateOrderListener(new CreateOrderView.CreateOrderListener() {

					@Override
					public void onCreateOrder(int amount) {
						requestRecharge(activity, amount);

					}

				});
		activity.setContent(amountInputView);
	}

	/**
	 * Set when a submit starts and cleared if it fails. From then on, further amount submissions get a toast
	 * instead of a new order.
	 */
	private boolean paid = false;

	private void requestRecharge(final Context context, int amount) {
		if (paid) {
			Toast.makeText(context, "当前订单已经提交，请联系客服进行充值", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Overwrites the amount on the same OrderInfo passed to startPayment, so the submitted
			// order carries the entered value.
			order.setMoney(amount);
			// Set before the async call, so a second submit made while the request is still in
			// flight already gets the toast.
			paid = true;
			PaymentApi.submitOrderAsync(context, payWay, order, new RequestHelper.ResultCallback() {

				@Override
				public void onResult(int error, String message,
						String  data) {
					if (error == 0) {
						paid = true;
						Toast.makeText(context, "订单提交成功，请联系客服进行充值", Toast.LENGTH_SHORT).show();
					} else {
						paid = false;
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
					
				}
			
			});
		}

	}

}
