package com.veldezo.zendanix.sdk.game.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.veldezo.zendanix.sdk.game.GameConfig;
import com.veldezo.zendanix.sdk.util.StringUtils;
import com.veldezo.zendanix.sdk.util.log.PayLog;

/**
 * Reads the device's profile (identifiers, model, system, network, screen) and the host app's
 * channel parameter.
 */
public class DeviceProfileLoader {

	/**
	 * Returns null when the context is null or when none of MAC, IMEI and IMSI can be read (no
	 * permission, no radio, newer systems that hide them), so callers can fall back to a random
	 * device code instead of one that would be the same on every such device.
	 */
	public static DeviceProfile load(Context context) {
		if (context == null) {
			return null;
		}
		DeviceProfile profile = new DeviceProfile();
		profile.setMac(readMac(context));
		readTelephony(context, profile);
		if (StringUtils.isEmpty(profile.getMac()) && StringUtils.isEmpty(profile.getImei())
				&& StringUtils.isEmpty(profile.getImsi())) {
			PayLog.logDebug("no device identifier readable");
			return null;
		}

		profile.setModel(Build.MODEL);
		profile.setOsVersion(Build.VERSION.SDK_INT);
		profile.setNetworkType(readNetworkType(context));

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		profile.setScreenWidth(metrics.widthPixels);
		profile.setScreenHeight(metrics.heightPixels);

		profile.setChannelParam2(readMetaData(context, GameConfig.ChannelConfig.CHANNEL_PARAM2_KEY));
		return profile;
	}

	private static String readMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					return info.getMacAddress();
				}
			}
		} catch (Exception e) {
			// Missing permission: the MAC stays unknown.
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	private static void readTelephony(Context context, DeviceProfile profile) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return;
		}
		try {
			profile.setImei(tm.getDeviceId());
		} catch (Exception e) {
			// Missing permission or not allowed on this system.
		}
		try {
			profile.setImsi(tm.getSubscriberId());
		} catch (Exception e) {
			// Missing permission or not allowed on this system.
		}
	}

	/**
	 * The ConnectivityManager type of the active network, or -1 when offline or unknown.
	 */
	private static int readNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			if (info != null && info.isConnected()) {
				return info.getType();
			}
		} catch (Exception e) {
			// Missing permission: treated as unknown.
		}
		return -1;
	}

	private static String readMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get(key) != null) {
				return String.valueOf(meta.get(key));
			}
		} catch (Exception e) {
			// No such package entry: no channel parameter.
		}
		return "";
	}
}
