/*
 * Shows a CardPayView and, when the user enters a card number and password, sends them with the
 * stored order and pay way through PaymentApi.submitCardOrder. An accepted request reports 402
 * because the card still has to be verified. A rejected one reports 401 with the server's message.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.activity.payment.CardPayView;
import com.veldezo.zendanix.sdk.game.payway.PaymentApi;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.object.OrderInfo;
import com.veldezo.zendanix.sdk.request.RequestHelper;

public class CardPaymentChannel extends PayChannel {

	private OrderInfo order;
	private PayWayInfo payWay;
	CardPayView cardInputView;

	@Override
	public void startPayment(PaymentActivity activity, PayWayInfo payWay,
			OrderInfo info) {
		order = info;
		this.payWay = payWay;
		cardInputView = new CardPayView(activity);
		cardInputView
				.setCardPayListener(new CardPayView.CardPayListener() {

					@Override
					public void onCardPay(String cardNumber, String cardPass) {
						submitCard(activity, cardNumber, cardPass);
					}
				});
		activity.setContent(cardInputView);
	}

	/**
	 * Uses the order and pay way saved by startPayment, so it only works after that call. Each
	 * onCardPay call sends a new request.
	 */
	private void submitCard(final PaymentActivity activity,
			String cardNumber, String cardPass) {

		PaymentApi.submitCardOrder(activity, payWay, order, cardNumber,
				cardPass, new RequestHelper.ResultCallback() {

					@Override
					public void onResult(int error, String message,
							String dataString) {
						if (error == 0) {
							notifyPayFinish(402,"卡号密码正在验证中,请耐心等待.");
						} else {
							notifyPayFinish(401,message);
						}
					}
				});

	}

}
