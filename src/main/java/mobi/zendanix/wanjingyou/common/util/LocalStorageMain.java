/*
 * Provides one shared wrapper around the app's SharedPreferences file named after the package,
 * created from MyApplication when the class loads. Every accessor treats an empty key as absent:
 * writes are skipped, and reads return null, the default or -1 depending on the method. Writes use
 * commit, so they complete synchronously before returning.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 操作SharedPreferences
 */

public class LocalStorageMain {
	private static LocalStorageMain localStorageMain = new LocalStorageMain(MyApplication.getInstance());

	private SharedPreferences sharedPreferences;

	private LocalStorageMain(Context context) {
		String pkName = context.getPackageName();
		sharedPreferences = context.getSharedPreferences(pkName, Context.MODE_PRIVATE);
	}

	public static LocalStorageMain getInstance(Context context) {
		if (localStorageMain != null) {
			return localStorageMain;
		} else {
			return new LocalStorageMain(MyApplication.getInstance());
		}
	}

	public boolean hasKey(String key) {
		return !StringUtil.isEmpty(key) && sharedPreferences.contains(key);
	}

	public void putBoolean(String key, Boolean value) {
		if (!StringUtil.isEmpty(key) && value != null) {
			sharedPreferences.edit().putBoolean(key, value).commit();
		}
	}

	/**
	 * @param key
	 *            key
	 * @return 可能为null
	 */
	public Boolean getBoolean(String key) {
		// Returns null only for an empty key; a missing key yields false.
		return StringUtil.isEmpty(key) ? null : sharedPreferences.getBoolean(key, false);
	}

	/**
	 * @param key
	 * @param defaultValue默认值
	 * @return
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return !StringUtil.isEmpty(key) ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
	}

	public void putString(String key, String value) {
		// An empty value is not stored, so putString cannot set a key to "".
		if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
			sharedPreferences.edit().putString(key, value).commit();
		}
	}

	public String getString(String key, String... defaultValue) {
		if (StringUtil.isEmpty(key)) {
			return null;
		}
		// Only the first of the varargs defaults is used; with none given, a missing key returns
		// "".
		String defvalue = defaultValue.length >= 1 ? defaultValue[0] : "";
		return sharedPreferences.getString(key, defvalue);
	}

	public void putInt(String key, int value) {
		if (!StringUtil.isEmpty(key)) {
			sharedPreferences.edit().putInt(key, value).commit();
		}
	}

	public int getInt(String key, int defaultValue) {
		// An empty key returns -1, not defaultValue; getLong below behaves the same way.
		return StringUtil.isEmpty(key) ? -1 : sharedPreferences.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return StringUtil.isEmpty(key) ? -1 : sharedPreferences.getLong(key, defaultValue);
	}

	public void putLong(String key, long value) {
		if (!StringUtil.isEmpty(key)) {
			sharedPreferences.edit().putLong(key, value).commit();
		}
	}

}
