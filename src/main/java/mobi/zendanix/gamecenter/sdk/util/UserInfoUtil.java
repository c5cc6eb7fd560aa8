package mobi.zendanix.gamecenter.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * The accounts that have logged in on this device, with their passwords, newest first. Each
 * entry is a map with the keys "name" and "password". They are kept in the app's private
 * preferences; login prefills and auto-login use the first one, and the session content provider
 * checks a caller's account and password against them.
 */
public class UserInfoUtil {

	private static final String PREFS_NAME = "zendanix_saved_users";
	private static final String KEY_USERS = "users";
	private static final String NAME = "name";
	private static final String PASSWORD = "password";

	/**
	 * Every saved account, newest first; empty when none is saved.
	 */
	public static synchronized List<Map<String, Object>> getUser() {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return users;
		}
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY_USERS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Map<String, Object> user = new HashMap<String, Object>();
				user.put(NAME, item.optString(NAME));
				user.put(PASSWORD, item.optString(PASSWORD));
				users.add(user);
			}
		} catch (JSONException e) {
			DebugSetting.printException(e);
		}
		return users;
	}

	/**
	 * The account that logged in last, or null when none is saved.
	 */
	public static Map<String, Object> getFirstUser() {
		List<Map<String, Object>> users = getUser();
		return users.isEmpty() ? null : users.get(0);
	}

	/**
	 * Saves an account after a successful login or registration. An account saved before moves
	 * to the front with its new password.
	 */
	public static synchronized void saveUser(String name, String password) {
		SharedPreferences prefs = getPrefs();
		if (prefs == null || name == null || password == null) {
			DebugSetting.toLog("saveUser skipped: no context or empty account");
			return;
		}
		JSONArray array = new JSONArray();
		try {
			JSONObject first = new JSONObject();
			first.put(NAME, name);
			first.put(PASSWORD, password);
			array.put(first);
			for (Map<String, Object> user : getUser()) {
				if (!name.equals(user.get(NAME))) {
					array.put(new JSONObject(user));
				}
			}
		} catch (JSONException e) {
			DebugSetting.printException(e);
			return;
		}
		prefs.edit().putString(KEY_USERS, array.toString()).apply();
	}

	private static SharedPreferences getPrefs() {
		Context context = MyApplication.context;
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
