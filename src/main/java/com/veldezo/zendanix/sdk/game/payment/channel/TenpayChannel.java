/*
 * Pays through the Tenpay service. It first checks that the service is installed, offering an
 * install if not, and only then requests an order. The order's token id and merchant id go to
 * TenpayServiceHelper.pay, which answers through the handler with message code 100. The handler
 * parses the JSON reply and shows a result dialog on the saved context. It reports 0 when
 * statusCode is "0" and 401 otherwise.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.model.pay.TenPayResult;
import com.veldezo.zendanix.sdk.game.payway.PaymentApi;
import com.veldezo.zendanix.sdk.object.OrderInfo;
import com.veldezo.zendanix.sdk.request.RequestHelper;
import com.veldezo.zendanix.sdk.util.log.PayLog;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayChannel extends PayChannel {

	/**
	 * Saved by startPayment so that the handler, a field with no activity of its own, can build
	 * the result dialog.
	 */
	private Context mContext;

	@Override
	public void startPayment(final PaymentActivity activity,
			PayWayInfo payway, OrderInfo info) {
		//传进来
		this.mContext = activity;

		// When the service is missing, no order is requested, and an outcome is reported only if
		// the install dialog is cancelled.
		if (ensureTenpayInstalled(activity)) {

			// 开始支付
			PaymentApi.submitOrder(activity, payway, info,
					TenPayResult.class, new RequestHelper.TypedCallback<TenPayResult>() {

						@Override
						public void onSuccess(TenPayResult response) {
							startTenpayPay(activity, response);
						}

						@Override
						public void onFailure(int error, String message) {
							// An order failure goes to notifyError here, not to notifyPayFinish
							// like the library's outcomes.
							notifyError(error, message);
						}
					});
		}
	}

	private void startTenpayPay(Activity activity, TenPayResult result) {
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(activity);

		HashMap<String, String> payInfo = new HashMap<String, String>();		
		PayLog.logDebug(result.toString());
		// token_id字段
		payInfo.put("token_id", result.getTokenId());
		// 商户id字段
		payInfo.put("bargainor_id", result.getMerchantId());
		// 100 must match the case the handler listens for, or the result is ignored.
		tenpayHelper.pay(payInfo, handler, 100);
	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this channel.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 100: {
				String strRet = (String) msg.obj;

				String statusCode = null;
				String info = null;
				String result = null;

				// If parsing fails, any value not yet read stays null, and a missing statusCode
				// leads to a 401 outcome.
				try {
					JSONObject jo = new JSONObject(strRet);
					if (jo != null) {
						statusCode = jo.getString("statusCode");
						info = jo.getString("info");
						result = jo.getString("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String s = "statusCode = " + statusCode + ", info = " + info
						+ ", result = " + result;
				// Non-success outcomes show the service's own info text. A statusCode of "0"
				// replaces it with the success message.
				String ret = info;
				if ("0".equals(statusCode)) {
					ret = "支付成功";
				}

				new AlertDialog.Builder(mContext).setTitle("支付结果")
						.setMessage(ret)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).setCancelable(false).create().show();

				if ("0".equals(statusCode)) {
					notifyPayFinish(0, ret);
				} else {
					notifyPayFinish(401, ret);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private boolean ensureTenpayInstalled(Activity activity) {
		boolean isTenPayInstalled = false;
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(activity);
		tenpayHelper.setLogEnabled(false);
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {
			tenpayHelper.installTenpayService(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							notifyPayFinish(401,"使用财付通支付需要安装财付通插件");
						}
					}, "/sdcard/test");
		} else {
			isTenPayInstalled = true;
		}
		return isTenPayInstalled;
	}
}
