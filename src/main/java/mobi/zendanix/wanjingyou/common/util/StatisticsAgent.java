package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics of the other version's screens, sent through the same Umeng agent and the same
 * debug switch as {@link MyMobclickAgent}.
 */
public class StatisticsAgent {

	/** Call in each screen's onResume. */
	public static void onResume(Context context) {
		MyMobclickAgent.onResume(context);
	}

	/** Call in each screen's onPause. */
	public static void onPause(Context context) {
		MyMobclickAgent.onPause(context);
	}

	/** Counts an event with one key/value attribute, e.g. ("chang_viewpager", "user_action", tab, 1). */
	public static void onEvent(Context context, String eventId, String key,
			String value, int count) {
		MyMobclickAgent.onEventValue(context, eventId, key, value, count);
	}

	/** Counts an event, e.g. "refer_gameinfo" when the game info screen opens. */
	public static void onEvent(Context context, String eventId) {
		MyMobclickAgent.onEvent(context, eventId);
	}

	/** Counts a look at a screen opened from viewSource (MyMobclickAgent's view-source keys). */
	public static void trackViewSource(Context context, String viewSource) {
		MyMobclickAgent.onEventValueLook(context, viewSource);
	}

	/** Names the page the screen shows now (a screen calls it in onResume). */
	public static void onPageStart(Context context, String pageName) {
		if (MyMobclickAgent.DEBUG_MODE) {
			return;
		}
		MobclickAgent.onPageStart(pageName);
	}
}
