package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics of the other version's screens, sent through the same Umeng agent and the same
 * debug switch as {@link MyMobclickAgent}.
 */
public class StatisticsAgent {

	/** Debug mode sends nothing (MyMobclickAgent's switch). */
	public static void setDebugMode(boolean debugMode) {
		MyMobclickAgent.setDebugMode(debugMode);
	}

	/** Fetches the online parameters of the statistics service. */
	public static void updateOnlineConfig(Context context) {
		MyMobclickAgent.updateOnlineConfig(context);
	}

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

	/** Counts a look at a page or a block of one, e.g. "main_sliding_image" scrolled into view. */
	public static void reportView(Context context, String viewName) {
		MyMobclickAgent.onEventValueLook(context, viewName);
	}

	/** Counts a click on an entry, e.g. "topic_gamelist". */
	public static void reportClick(Context context, String viewName) {
		MyMobclickAgent.onEventValueClick(context, viewName);
	}

	/** Names the page the screen shows now (a screen calls it in onResume). */
	public static void onPageStart(Context context, String pageName) {
		if (MyMobclickAgent.DEBUG_MODE) {
			return;
		}
		MobclickAgent.onPageStart(pageName);
	}

	/** Names the page by the view source it was opened from, as the screen comes back (onResume). */
	public static void trackViewSourceResume(Context context, String viewSource) {
		onPageStart(context, viewSource);
	}
}
