package mobi.zendanix.sdk.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether this app holds a permission.
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
