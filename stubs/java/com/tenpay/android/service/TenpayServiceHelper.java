/*
 * Stand-in for the Tenpay payment service helper (com.tenpay.android.service), here because no
 * package registry serves it. It is a billing service, so this stand-in takes no money and shows
 * no payment page: it reports the service as present and every pay() ends as "not paid, cancelled
 * by the user". Only a test may choose another result, through its own call of setResultForTest.
 */
package com.tenpay.android.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayServiceHelper {

	private static String resultStatusCode = "-1";
	private static String resultInfo = "用户取消支付";

	private final Activity activity;
	private boolean logEnabled = true;

	public TenpayServiceHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * For tests only: the result every later pay() reports ("0" is paid). Nothing in the app
	 * calls this.
	 */
	public static void setResultForTest(String statusCode, String info) {
		resultStatusCode = statusCode;
		resultInfo = info;
	}

	public void setLogEnabled(boolean enabled) {
		this.logEnabled = enabled;
	}

	/**
	 * The stand-in is always present, whatever version is asked for.
	 */
	public boolean isTenpayServiceInstalled(int minVersion) {
		return true;
	}

	/**
	 * There is nothing to install; the install prompt counts as cancelled.
	 */
	public void installTenpayService(final DialogInterface.OnCancelListener cancelListener,
			String downloadPath) {
		if (cancelListener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					cancelListener.onCancel(null);
				}
			});
		}
	}

	/**
	 * Sends the result to the handler as a message with the given what and a JSON string
	 * {"statusCode", "info", "result"} as obj.
	 */
	public void pay(HashMap<String, String> payInfo, Handler handler, int what) {
		if (handler == null) {
			return;
		}
		JSONObject result = new JSONObject();
		try {
			result.put("statusCode", resultStatusCode);
			result.put("info", resultInfo);
			result.put("result", "");
		} catch (JSONException e) {
			// Plain string values cannot fail.
		}
		Message msg = handler.obtainMessage(what, result.toString());
		handler.sendMessage(msg);
	}
}
