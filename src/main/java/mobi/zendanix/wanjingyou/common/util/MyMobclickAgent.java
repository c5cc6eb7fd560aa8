/*
 * Forwards analytics calls to Umeng's MobclickAgent unless DEBUG_MODE is set, in which case every
 * method returns before calling the SDK. DEBUG_MODE starts as true, so nothing is reported until
 * it is changed to false. The onEventValue* helpers translate keys through ETOCMAP and record two
 * counted events, one under the action and one under the view source.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.util.StringUtil;

public class MyMobclickAgent {

    /**
     * 对应英文的键值对.
     */
    public static final String VIEW_SOURCE = "view_source";
    /**
     * VIEW_SOURCE and USER_ACTION are attribute keys inside event maps. CLICK, LOOK and
     * DOWNLOAD_SUCCESS serve both as event ids and as ETOCMAP keys.
     */
    public static final String USER_ACTION = "user_action";

    public static final String CLICK = "click";
    public static final String LOOK = "look";
    public static final String DOWNLOAD_SUCCESS = "download_success";

    /**
     * 所有键值对。
     */
    public static HashMap<String, String> ETOCMAP = new HashMap<String, String>();

    /**
     * 是否为调试模式
     */
    public static boolean DEBUG_MODE = true;

    /**
     * 设置调试模式
     *
     * @param isDebugMode
     */
    public static void setDebugMode(boolean isDebugMode) {
        // The SDK's own debug mode changes only when DEBUG_MODE is false, since the guard returns
        // first.
        if (DEBUG_MODE) {
            return;
        }
        MobclickAgent.setDebugMode(isDebugMode);
    }

    /**
     * 更新友盟在线参数
     *
     * @param context
     */
    public static void updateOnlineConfig(Context context) {
        if (DEBUG_MODE) {
            return;
        }
        MobclickAgent.updateOnlineConfig(context);
    }

    /**
     * 统计事件
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId) {
        if (DEBUG_MODE) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 只针对页面统计
     * 在onPause中调用该函数
     *
     * @param context
     */
    public static void onPause(Context context) {
        if (DEBUG_MODE) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    /**
     * 在onResume中调用该函数
     *
     * @param context
     */
    public static void onResume(Context context) {
        if (DEBUG_MODE) {
            return;
        }

        MobclickAgent.onResume(context);
    }

    /**
     * 统计事件
     *
     * @param context
     * @param eventId
     * @param map
     */
    public static void onEvent(Context context, String eventId,
                               Map<String, String> map) {
        if (DEBUG_MODE) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * @param context
     * @param eventId
     * @param key
     * @param value
     * @param counterValue
     */
    public static void onEventValue(Context context, String eventId,
                                    String key, String value, int counterValue) {
        if (DEBUG_MODE) {
            return;
        }
        // Wraps the single key/value pair in a map and passes counterValue through as the event's
        // numeric value.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEventValue(context, eventId, map, counterValue);
    }

    /**
     * 统计点击点量
     *
     * @param context
     * @param viewSource 来源
     */
    public static void onEventValueClick(Context context, String viewSource) {
        if (DEBUG_MODE) {
            return;
        }
        if (StringUtil.isEmpty(viewSource)) {
            return;
        }
        // Both labels must be present in ETOCMAP; if either lookup returns null, no event is sent.
        String viewSourecZn = ETOCMAP.get(viewSource);
        String viewSourecZnClick = ETOCMAP.get(CLICK);
        if (viewSourecZn == null || viewSourecZnClick == null) {
            return;
        }
        // For example, viewSource "home" with ETOCMAP mapping home to "Home" and click to "Click"
        // sends event "click" with view_source=Home and event "home" with user_action=Click, each
        // counted as 1.
        onEventValue(context, CLICK, VIEW_SOURCE, viewSourecZn, 1);
        onEventValue(context, viewSource, USER_ACTION, viewSourecZnClick, 1);
    }

    /**
     * 统计下载成功
     *
     * @param context
     * @param viewSource
     */
    public static void onEventValueDownload(Context context, String viewSource) {
        if (DEBUG_MODE) {
            return;
        }
        if (StringUtil.isEmpty(viewSource)) {
            return;
        }

        String viewSourecZn = ETOCMAP.get(viewSource);
        String viewSourecZnClick = ETOCMAP.get(DOWNLOAD_SUCCESS);
        if (viewSourecZn == null || viewSourecZnClick == null) {
            return;
        }
        // Uses the same pairing as the click case, with DOWNLOAD_SUCCESS as the action event and
        // label key.
        onEventValue(context, DOWNLOAD_SUCCESS, VIEW_SOURCE, viewSourecZn, 1);
        onEventValue(context, viewSource, USER_ACTION, viewSourecZnClick, 1);
    }

    /**
     * 统计查看
     *
     * @param context
     * @param viewSource
     */
    public static void onEventValueLook(Context context, String viewSource) {
        if (DEBUG_MODE) {
            return;
        }
        if (StringUtil.isEmpty(viewSource)) {
            return;
        }
        String viewSourecZn = ETOCMAP.get(viewSource);
        String viewSourecZnClick = ETOCMAP.get(LOOK);
        if (viewSourecZn == null || viewSourecZnClick == null) {
            return;
        }

        // Uses the same pairing again, with LOOK as the action event and label key.
        onEventValue(context, LOOK, VIEW_SOURCE, viewSourecZn, 1);
        onEventValue(context, viewSource, USER_ACTION, viewSourecZnClick, 1);
    }
}
