/*
 * A stand-in for Tencent XG push (com.tencent.android.tpush), here because no package registry
 * serves the XG push SDK. Push is an outside service, so this is a plain stand-in: registration
 * reports that the service is not available and no message arrives from outside. Only the members
 * the app calls are here.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's push receiver. The push service delivers through broadcasts with the action
 * ACTION_PUSH_MESSAGE; a broadcast carrying the extra "content" is handed to onTextMessage. Nothing
 * sends it in this build except the app itself (or a test).
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			String content = intent.getStringExtra("content");
			if (content != null) {
				onTextMessage(context, new XGPushTextMessage(content));
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
