/*
 * Stand-in for the PayPalm payment SDK (cn.paypalm.pppayment), here because no package registry
 * serves that SDK. It is a billing service, so this stand-in takes no money and shows no payment
 * page: every payment ends as "not paid, cancelled by the user" (result code -5). Only a test may
 * choose another result, through its own call of setResultForTest.
 */
package cn.paypalm.pppayment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.paypalm.pppayment.global.ResponseDataToMerchant;

public class PPInterface {

	private static int resultCode = -5;
	private static String resultInfo = "用户取消支付";

	/**
	 * For tests only: the result every later payment reports. Nothing in the app calls this.
	 */
	public static void setResultForTest(int code, String info) {
		resultCode = code;
		resultInfo = info;
	}

	/**
	 * The real SDK prepares its secure input here; the stand-in has nothing to prepare.
	 */
	public static void startSafe(Context context, String merchantId) {
	}

	/**
	 * Reports the result to the merchant callback on the main thread, after the caller has
	 * returned, as the SDK does when its payment page closes.
	 */
	public static void startPPPayment(Context context, String orderId, String phone,
			String merchantId, String merchantUserId, String payAmt, String channelId,
			String payType, String notifyUrl, String description, HashMap<String, String> reserver,
			String marOrderNo, final ResponseDataToMerchant callback) {
		if (callback == null) {
			return;
		}
		final int code = resultCode;
		final String info = resultInfo;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.responseData(code, info);
			}
		});
	}
}
