/*
 * A stand-in for Umeng analytics' MobclickAgent (the old API with updateOnlineConfig), here
 * because no Maven Central release of Umeng analytics has every member the app calls: the served
 * com.umeng.analytics:analytics 6.0.1-6.1.4 and com.umeng.umsdk:analytics 7.5.4/8.0.0 all lack
 * updateOnlineConfig(Context). Usage statistics are an outside reporting service, so nothing is
 * sent anywhere: calls are only written to the log. Only the members the app calls are here.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * The online parameters live on the analytics service, which this build does not reach.
	 */
	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig");
	}

	public static void onResume(Context context) {
		log("onResume " + name(context));
	}

	public static void onPause(Context context) {
		log("onPause " + name(context));
	}

	public static void onPageStart(String pageName) {
		log("onPageStart " + pageName);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		log("onEvent " + eventId + " " + map);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		log("onEventValue " + eventId + " " + map + " " + value);
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}

	private static void log(String message) {
		if (debugMode) {
			Log.d(TAG, message);
		}
	}
}
