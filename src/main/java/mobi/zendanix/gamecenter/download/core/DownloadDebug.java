/*
 * Writes info and error messages to the Android log under one tag; setIsDebug(false) silences
 * both.
 */
package mobi.zendanix.gamecenter.download.core;

import android.util.Log;

/**
 * 日志输出类
 */
public class DownloadDebug {
	private static final String TAG = "WYJ_download";
	/**
	 * Static and on by default.
	 */
	private static boolean isDebug = true;

	public static void setIsDebug(boolean isDebug) {
		DownloadDebug.isDebug = isDebug;
	}

	public static void i(String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, msg);
		}
	}
}
