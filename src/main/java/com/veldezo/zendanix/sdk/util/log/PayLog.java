/*
 * Verbose payment debug logging under the sdk_debug_pay tag, silent unless enabled is set to true
 * at run time.
 */
package com.veldezo.zendanix.sdk.util.log;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付调试日志
 * 
 */
public class PayLog {

    public static boolean enabled =false;

    public static final boolean RELEASE_ENABLED =false;

    public static void logDebug(String msg) {
        if (enabled)
            Log.v("sdk_debug_pay", msg);
    }

    /**
     * Copies each map entry into a JSONObject so the whole post body is logged as one JSON line.
     * If a put fails, the stack trace is printed and nothing is logged for this post.
     */
    public static void logPost(Map<String, Object> post) {
        if (enabled) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : post.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                Log.v("sdk_debug_pay", "post=>" + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
