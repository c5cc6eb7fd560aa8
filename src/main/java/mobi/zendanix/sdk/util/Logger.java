package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * Logging switch of the base SDK.
 */
public class Logger {

	private static final String TAG = "zendanix_sdk";

	/**
	 * Turns debug logging on when the host app is built debuggable; a release build keeps the
	 * setting the app chose.
	 */
	public static void enable(Context context) {
		if (context == null) {
			return;
		}
		ApplicationInfo info = context.getApplicationInfo();
		if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			DebugSetting.setIsDebugMode(true);
			Log.d(TAG, "debug logging on for " + context.getPackageName());
		}
	}
}
