/*
 * Base for every payment channel. Subclasses implement startPayment and report outcomes through
 * notifyPayFinish or notifyError to one optional listener set with setCallback. The channels here
 * use 0 for success, 201 for cancel, 401 for failure and 402 for pending card verification.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.object.OrderInfo;

public abstract class PayChannel {
	private PayChannelListener callback;

	public PayChannelListener getCallback() {
		return callback;
	}

	/**
	 * Does nothing when no listener is set, so results are then dropped silently.
	 */
	public void notifyPayFinish(int result, String message) {
		if (callback != null) {
			callback.onPayFinish(result, message);
		}
	}

	public void notifyError(int error, String message) {
		if (callback != null) {
			callback.onPayError(error, message);
		}
	}

	public void setCallback(PayChannelListener callBack) {
		this.callback = callBack;
	}

	public interface PayChannelListener {
		void onPayFinish(int result, String message);

		void onPayError(int error, String message);
	}

	/**
	 * 进行支付操作
	 * 
	 * @param activity
	 * @param payWay
	 *            {@link PayWayInfo}
	 * @param orderInfo
	 *            {@link OrderInfo}
	 */
	public abstract void startPayment(PaymentActivity activity,
			PayWayInfo payWay, OrderInfo orderInfo);

}
