/*
 * Stand-in for the Ipaynow payment plug-in (com.ipaynow.plugin), here because no package registry
 * serves that plug-in. It is a billing service, so this stand-in takes no money and shows no
 * payment page: every pay() ends as "not paid, cancelled by the user" (respCode "02"). Only a test
 * may choose another result, through its own call of setResultForTest.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

	private static IpaynowPlugin instance;

	private static String resultCode = "02";
	private static String resultErrorCode = "";
	private static String resultMessage = "用户取消支付";

	private ReceivePayResult receiver;

	private IpaynowPlugin() {
	}

	public static synchronized IpaynowPlugin getInstance() {
		if (instance == null) {
			instance = new IpaynowPlugin();
		}
		return instance;
	}

	/**
	 * For tests only: the result every later pay() reports. Nothing in the app calls this.
	 */
	public static void setResultForTest(String respCode, String errorCode, String respMsg) {
		resultCode = respCode;
		resultErrorCode = errorCode;
		resultMessage = respMsg;
	}

	public IpaynowPlugin init(Activity activity) {
		return this;
	}

	public IpaynowPlugin setMiniProgramEnv(int env) {
		return this;
	}

	public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	/**
	 * Reports the result to the receiver on the main thread, after the caller has returned, as the
	 * plug-in does when its payment page closes.
	 */
	public void pay(String payParams) {
		final ReceivePayResult target = receiver;
		if (target == null) {
			return;
		}
		final ResponseParams params = new ResponseParams();
		params.respCode = resultCode;
		params.errorCode = resultErrorCode;
		params.respMsg = resultMessage;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onIpaynowTransResult(params);
			}
		});
	}

	public void onActivityDestroy() {
		receiver = null;
	}
}
