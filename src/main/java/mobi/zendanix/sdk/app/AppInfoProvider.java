package mobi.zendanix.sdk.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the channel of this app from the manifest's meta-data: ZENDANIX_CHANNEL_ID and
 * ZENDANIX_CHANNEL_PARAM2 (named like ZENDANIX_PACKET_ID beside them).
 */
public class AppInfoProvider {

    public static final String META_CHANNEL_ID = "ZENDANIX_CHANNEL_ID";
    public static final String META_CHANNEL_PARAM2 = "ZENDANIX_CHANNEL_PARAM2";

    public static AppInfo loadAppInfo(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always there; no meta-data then means no channel.
        }
        return new AppInfo(read(metaData, META_CHANNEL_ID), read(metaData, META_CHANNEL_PARAM2));
    }

    /**
     * A numeric manifest value arrives as Integer, so any value is turned into text.
     */
    private static String read(Bundle metaData, String key) {
        if (metaData == null) {
            return null;
        }
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
