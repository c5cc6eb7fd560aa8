/*
 * A stand-in for Tencent XG push (com.tencent.android.tpush), here because no package registry
 * serves the XG push SDK. Push is an outside service, so this is a plain stand-in: registration
 * reports that the service is not available and no message arrives from outside. Only the members
 * the app calls are here.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {

	/** Error code given to every operation: the push service cannot be reached from this build. */
	public static final int ERROR_SERVICE_UNAVAILABLE = -1;

	private static final String MESSAGE_UNAVAILABLE = "XG push service not available";

	/**
	 * Registers the device; the callback is told on the main thread that the service is not
	 * available.
	 */
	public static void registerPush(Context context, XGIOperateCallback callback) {
		fail(callback);
	}

	/**
	 * Registers the device under an account ("*" drops the account); answered like
	 * registerPush(Context, XGIOperateCallback).
	 */
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		fail(callback);
	}

	/**
	 * Tags are kept by the push service; without it there is nothing to set.
	 */
	public static void setTag(Context context, String tagName) {
		if (XGPushConfig.debug) {
			Log.d("XGPushManager", "setTag " + tagName + ": " + MESSAGE_UNAVAILABLE);
		}
	}

	private static void fail(final XGIOperateCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFail(null, ERROR_SERVICE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
			}
		});
	}
}
