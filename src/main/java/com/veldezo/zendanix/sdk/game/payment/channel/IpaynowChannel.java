/*
 * Requests an order from the server while a loading overlay is shown, then hands the returned pay
 * parameters to the IpaynowPlugin held on the PaymentActivity. The plugin is told to deliver its
 * result to this channel, and onIpaynowTransResult turns the response code into a notifyPayFinish
 * call. A failed or empty order response closes the overlay, shows a toast and reports 401.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.loading.LoadingOverlay;
import com.veldezo.zendanix.sdk.game.payway.PaymentApi;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.object.OrderInfo;
import com.veldezo.zendanix.sdk.object.OrderInfo2;
import com.veldezo.zendanix.sdk.request.RequestHelper;
import com.veldezo.zendanix.sdk.util.log.PayLog;

public class IpaynowChannel extends PayChannel implements ReceivePayResult {
	/**
	 * Default type value, which the one-argument constructor used by the subclasses replaces.
	 */
	String payChannelType = "13";
	public IpaynowChannel(){

	}
	public IpaynowChannel(String payChannelType){
		this.payChannelType = payChannelType;
	}
	@Override
	public void startPayment(final PaymentActivity activity, PayWayInfo payway,
			OrderInfo info) {
		final LoadingOverlay progressView = new LoadingOverlay(activity);
		progressView.showWithMessage("请求订单中...");
		PaymentApi.submitOrder(activity, payway, info, OrderInfo2.class,
				new RequestHelper.TypedCallback<OrderInfo2>() {

					@Override
					public void onSuccess(OrderInfo2 nowPayResult) {
						progressView.close();
						if (nowPayResult != null) {
							PayLog.logDebug("nowPayResult " + nowPayResult);

							// The plugin lives on the activity and is reused across payments. It
							// is created and initialised only when absent.
							if (activity.ipaynowPlugin == null) {
								PayLog.logDebug("activity.mIpaynowplugin == null,renew one");
								activity.ipaynowPlugin = IpaynowPlugin
										.getInstance().init(activity);

							}
							// Registers this channel instance as the receiver, so the plugin's
							// result arrives in onIpaynowTransResult on this same object.
							activity.ipaynowPlugin
									.setMiniProgramEnv(0)
									.setCallResultReceiver(IpaynowChannel.this)
									.pay(nowPayResult.getPayParams());

						} else {
							// A null body goes through the same failure path, so it is reported as
							// 401 with the empty-data message.
							onFailure(-1, "数据为空");
						}
					}

					@Override
					public void onFailure(int error, String message) {
						progressView.close();
						Toast.makeText(activity, message + "  <---",
								Toast.LENGTH_SHORT).show();
						notifyPayFinish(401, "请求订单失败：" + message);
					}
				});
	}

	/**
	 * 支付结果回调：respCode 00 成功，01 失败，02 取消，03 未知
	 */
	@Override
	public void onIpaynowTransResult(ResponseParams responseParams) {
		// Mapping: "00" gives 0, "02" gives 201, and "01", "03" or any other code gives 401 with
		// "errorCode:errorMsg". logText only builds the debug log text.
		String respCode = responseParams.respCode;
		String errorCode = responseParams.errorCode;
		String errorMsg = responseParams.respMsg;
		StringBuilder logText = new StringBuilder();
		// respCode must not be null here, since equals is called on it.
		if (respCode.equals("00")) {
			logText.append("交易状态:成功");
			notifyPayFinish(0, "支付成功");
		} else if (respCode.equals("02")) {
			logText.append("交易状态:取消");
			notifyPayFinish(201, "支付取消");
		} else if (respCode.equals("01")) {
			logText.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
					.append("原因:" + errorMsg);
			notifyPayFinish(401, errorCode + ":" + errorMsg);
		} else if (respCode.equals("03")) {
			logText.append("交易状态:未知").append("\n").append("原因:" + errorMsg);
			// Although the log text for this branch leaves it out, the reported message still
			// includes errorCode.
			notifyPayFinish(401, errorCode + ":" + errorMsg);
		} else {
			logText.append("respCode=").append(respCode).append("\n")
					.append("respMsg=").append(errorMsg);
			notifyPayFinish(401, errorCode + ":" + errorMsg);
		}
		PayLog.logDebug(logText.toString());
		return;
	}

}
