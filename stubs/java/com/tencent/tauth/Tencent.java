/*
 * A stand-in for QQ connect (Tencent Open SDK, com.tencent.tauth), here because no package
 * registry serves it. Sharing to QQ is an outside sign-in/share service, so this is a plain
 * stand-in: every share answers that QQ is not available. Only the members the app calls are here.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	/** Error code of every share: QQ connect is not part of this build. */
	public static final int ERROR_NOT_AVAILABLE = -1;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Share results come back through an activity result only when QQ handled the share; none
	 * does here, so the result is never QQ's.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notAvailable(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notAvailable(listener);
	}

	private void notAvailable(final IUiListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ not available", "app id " + appId));
			}
		});
	}
}
