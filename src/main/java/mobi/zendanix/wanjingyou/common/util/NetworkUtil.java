package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetworkUtil {

	/** getNetworkType result: no connection. */
	private static final int TYPE_NONE = 0;
	/** getNetworkType result: Wi-Fi (equal to ConnectivityManager.TYPE_WIFI, which callers compare with). */
	private static final int TYPE_WIFI = 1;
	/** getNetworkType result: any other connection (mobile data, ethernet, ...). */
	private static final int TYPE_MOBILE = 2;

	/**
	 * True when an active network is connected (or connecting).
	 */
	public static boolean isNetConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * 0 = no network, 1 = Wi-Fi, 2 = mobile or another metered/unknown type.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnectedOrConnecting()) {
			return TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		return TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		try {
			return manager.getActiveNetworkInfo();
		} catch (SecurityException e) {
			// ACCESS_NETWORK_STATE missing: report no network rather than crash.
			DebugSetting.toLog("NetworkUtil " + e);
			return null;
		}
	}
}
