/*
 * Debug and error logging under the GameSDK tag, gated by ENABLE. ENABLE copies PayLog.enabled
 * once, when this class is initialised, so a later change to PayLog.enabled is not seen here
 * unless ENABLE is set as well.
 */
package com.veldezo.zendanix.sdk.util.log;

import android.util.Log;

public class GameLog {
    public static boolean ENABLE = PayLog.enabled;

    public static final String TAG = "GameSDK";

    public static void debug(String content) {
        if (ENABLE) {
            Log.d(TAG, content);
        }
    }

    public static void error(String content) {
        if (ENABLE) {
            Log.e(TAG, content);
        }
    }

    public static void logException(Exception ex) {
        if (!ENABLE) {
            return;
        }

        try {
            ex.printStackTrace();
        } catch (Exception e) {
            // do nothing
        }
    }

}
