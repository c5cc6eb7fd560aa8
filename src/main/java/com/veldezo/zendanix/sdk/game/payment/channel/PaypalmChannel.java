/*
 * Starts the Paypalm library with the merchant id and asks the server for an order. It then passes
 * the returned order id, along with user, amount and product details from OrderInfo, into
 * PPInterface.startPPPayment. The library's result code is mapped to notifyPayFinish: -5 gives
 * 201, 1 gives 0, and anything else gives 401 with the result text.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.content.Context;

import cn.paypalm.pppayment.PPInterface;
import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.model.pay.OrderResult;
import com.veldezo.zendanix.sdk.game.payway.PaymentApi;
import com.veldezo.zendanix.sdk.object.OrderInfo;
import com.veldezo.zendanix.sdk.request.RequestHelper;
import com.veldezo.zendanix.sdk.util.log.PayLog;

import java.util.HashMap;

public class PaypalmChannel extends PayChannel {

	private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
	private static final String CHANNEL_ID = "100001";

	@Override
	public void startPayment(final PaymentActivity activity,
			PayWayInfo payway, final OrderInfo info) {

		// Runs before the order request, so the library is started even if that request then
		// fails.
		PPInterface.startSafe(activity, MERCHANT_ID);

		PayLog.logDebug(payway.toString());

		PaymentApi.submitOrder(activity, payway, info, OrderResult.class,
				new RequestHelper.TypedCallback<OrderResult>() {

					@Override
					public void onSuccess(OrderResult response) {
						PayLog.logDebug(response.toString());
						startPaypalmPayment(activity, response.getOrderId(),
								info);
					}

					@Override
					public void onFailure(int error, String message) {
						// Order request failures become a 401 finish, not a notifyError call.
						notifyPayFinish(401, "请求订单失败：" + message);
					}
				});

	}

	/**
	 * The amount is multiplied by 100 before it is sent, so an order money value of 6 goes out as
	 * the text form of 600.
	 */
	private void startPaypalmPayment(final Context context,
			String tradeSeq,
			OrderInfo info) {
		// 订单号
		String orderId = tradeSeq;
		// 商户手机号
		String phone = "";
		// 商户ID
		String merchantId = MERCHANT_ID;
		// 商户号唯一用户ID
		String merchantUserId = info.getUserId();
		// 商户支付金额,单位:分
		String payAmt = (info.getMoney() * 100) + "";
		// 支付方式
		String payType = "";
		// 服务器回调地址
		String notifyUrl = "http://pay.sdkvendor.example/payment/paypalm21/notify";
		// 交易描述
		String description = info.getProductName();
		// Both the reserved map and marOrderNo are passed empty.
		HashMap<String, String> reserver = new HashMap<String, String>();
		String marOrderNo = "";

		PPInterface.startPPPayment(context, orderId, phone, merchantId,
				merchantUserId, payAmt, CHANNEL_ID, payType, notifyUrl,
				description, reserver, marOrderNo, new ResponseDataToMerchant() {
					@Override
					public void responseData(int resultCode, String resultInfo) {

						switch (resultCode) {
						case -5:
							notifyPayFinish(201, "支付取消");
							break;
						case 1:
							notifyPayFinish(0, "支付成功");
							break;
						default:
							notifyPayFinish(401, "支付失败:" + resultInfo);
							break;
						}
					}
				});
	}
}
