package mobi.zendanix.sdk.update;

import android.content.Context;
import android.content.pm.PackageManager;

import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

/**
 * Start-up bookkeeping of the app's own updates. It notices that the app was installed or
 * updated since the last start, records the running version under "version_code" (what
 * UtilMethod.getLastVersonCode reads), and clears the stored "new version available" flag and
 * version name, since the update they announced is now the one running. The check for a newer
 * version itself is MainActivity.getUpdateInfo.
 */
public class UpdateService {

    public static final String VERSION_CODE_KEY = "version_code";

    /** Keys MainActivity writes when the server offers a newer version. */
    private static final String UPDATE_FLAG_KEY = "is_wanjingyou_update_key";
    private static final String UPDATE_VERSION_NAME_KEY = "wanjingyou_update_version_name_key";

    public static void start(Context context) {
        int current;
        try {
            current = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        LocalStorageMain storage = LocalStorageMain.getInstance(context);
        if (storage.getInt(VERSION_CODE_KEY, 0) != current) {
            storage.putInt(VERSION_CODE_KEY, current);
            storage.putBoolean(UPDATE_FLAG_KEY, false);
            storage.putString(UPDATE_VERSION_NAME_KEY, "");
        }
    }
}
