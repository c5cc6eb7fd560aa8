/*
 * A stand-in for Tencent XG push (com.tencent.android.tpush), here because no package registry
 * serves the XG push SDK. Push is an outside service, so this is a plain stand-in: registration
 * reports that the service is not available and no message arrives from outside. Only the members
 * the app calls are here.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static boolean debug = false;

	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}
}
