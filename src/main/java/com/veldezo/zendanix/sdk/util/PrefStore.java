/*
 * Thin wrapper over one private SharedPreferences file named by PREFS_NAME. Each create call
 * builds a new wrapper, and writes are committed synchronously. Empty keys are rejected
 * throughout: the put methods do nothing, hasKey returns false, getString returns null and getInt
 * returns -1.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    public final static String PREFS_NAME = "ZendaNix";

    private SharedPreferences prefs;

    private PrefStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public static PrefStore create(Context context) {
        return new PrefStore(context);
    }

    public boolean hasKey(String key) {
        return StringUtils.isEmpty(key) ? false : prefs.contains(key);
    }

    public void putString(String key, String value) {
        // An empty value is also skipped, so putString cannot clear a stored string, and the old
        // value stays.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String... defaultValue) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        // Only the first varargs value is used; with none given, a missing key reads back as "".
        String dv = defaultValue.length >= 1 ? defaultValue[0] : "";
        return prefs.getString(key, dv);
    }

    public void putInt(String key, int value) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return StringUtils.isEmpty(key) ? -1 : prefs.getInt(key, defaultValue);
    }
}
