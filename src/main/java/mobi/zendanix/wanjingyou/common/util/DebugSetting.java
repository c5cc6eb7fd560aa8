/*
 * Wraps android.util.Log behind the global IS_DEBUG_MODE flag, which defaults to off and is set
 * through setIsDebugMode. Most methods log only when the flag is on and skip null messages.
 * toDebug and printStackTrace ignore the flag.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugSetting {

	public static boolean IS_DEBUG_MODE = false;

	public static void setIsDebugMode(boolean isDebugMode) {
		IS_DEBUG_MODE = isDebugMode;
	}

	public static void toLog(String logStr) {
		if (IS_DEBUG_MODE) {
			if (logStr != null) {
				Log.v("wanjingyou_debug", logStr);
			}
		}
	}

	public static void toDebug(String logStr) {
		// Logs at debug level regardless of IS_DEBUG_MODE.
		Log.d("wanjingyou_debug", logStr);
	}

	public static void toLog(String tag, String logStr) {
		if (IS_DEBUG_MODE) {
			if (logStr != null) {
				Log.v("wanjingyou_debug" + "-" + tag, logStr);
			}
		}
	}

	public static void v(String tag, String logStr) {
		if (IS_DEBUG_MODE) {
			if (logStr != null) {
				Log.v("wanjingyou_debug" + "-" + tag, logStr);
			}
		}
	}

	public static void e(String logStr) {
		if (IS_DEBUG_MODE) {
			if (logStr != null) {
				Log.e("wanjingyou_debug", logStr);
			}
		}
	}

	public static void e(String tag, String logStr) {
		if (IS_DEBUG_MODE) {
			if (logStr != null) {
				// Uses the caller's tag as given, without the "wanjingyou_debug-" prefix the other
				// tagged overloads add.
				Log.e(tag, logStr);
			}
		}
	}

	/**
	 * Copies every map entry into a JSONObject and logs it under the separate "debug" tag with a
	 * "post=>" prefix.
	 */
	public static void toLog(Map<String, Object> params) {
		if (IS_DEBUG_MODE) {
			try {
				JSONObject jsonObject = new JSONObject();
				for (Map.Entry<String, Object> param : params.entrySet()) {
					jsonObject.put(param.getKey(), param.getValue());
				}
				Log.v("debug", "post=>" + jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static void printException(Exception e) {
		if (IS_DEBUG_MODE) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void printStackTrace() {
		// A fresh Throwable captures the current call stack, whose first frame is this method
		// itself. Each frame is written to standard output.
		StackTraceElement[] stes = new Throwable().getStackTrace();
		if (stes != null) {
			for (int i = 0; i < stes.length; i++) {
				System.out.println(stes[i] + "");
			}
		}
	}
}
