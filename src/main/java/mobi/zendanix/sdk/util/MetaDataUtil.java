package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's &lt;meta-data&gt; entries from the manifest, such as the channel
 * (UMENG_CHANNEL) and the package id (ZENDANIX_PACKET_ID).
 */
public class MetaDataUtil {

	private static Bundle getMetaData(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The value of the meta-data entry as text (a numeric value is turned into its digits), or
	 * defaultValue when the entry is absent.
	 */
	public static String getString(Context context, String name, String defaultValue) {
		Bundle metaData = getMetaData(context);
		if (metaData == null || !metaData.containsKey(name)) {
			return defaultValue;
		}
		Object value = metaData.get(name);
		return value == null ? defaultValue : String.valueOf(value);
	}

	/**
	 * The value of the meta-data entry as a number, or defaultValue when the entry is absent or
	 * not a number.
	 */
	public static int getInt(Context context, String name, int defaultValue) {
		Bundle metaData = getMetaData(context);
		if (metaData == null || !metaData.containsKey(name)) {
			return defaultValue;
		}
		Object value = metaData.get(name);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}
}
