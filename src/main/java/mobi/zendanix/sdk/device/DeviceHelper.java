package mobi.zendanix.sdk.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import mobi.zendanix.sdk.util.Hash;

/**
 * Reads the device's identity, screen and network state.
 */
public class DeviceHelper {

    /** The MAC address that newer systems report in place of the real one. */
    public static final String PLACEHOLDER_MAC = "02:00:00:00:00:00";

    /**
     * Collects the device description. Values the app may not read (no permission, or refused by
     * the OS) stay empty; a missing network permission reads as offline. The device id is
     * MD5(mac + imei + imsi), as the payment SDK derives its device code, or MD5 of the Android
     * id when none of the three can be read.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.setMac(readMac(context));
        info.setImei(readImei(context));
        info.setImsi(readImsi(context));
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.SDK_INT);
        info.setNetworkType(readNetworkType(context));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.setScreenWidth(metrics.widthPixels);
        info.setScreenHeight(metrics.heightPixels);

        String identity = info.getMac() + info.getImei() + info.getImsi();
        if (identity.length() == 0 || PLACEHOLDER_MAC.equals(identity)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            identity = androidId == null ? "" : androidId;
        }
        info.setDeviceId(Hash.MD5(identity));
        return info;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = getActiveNetwork(context);
        return network != null && network.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo network = getActiveNetwork(context);
        return network != null && network.isConnected()
                && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown; report offline.
            return null;
        }
    }

    /**
     * ConnectivityManager type of the connected network (TYPE_WIFI, TYPE_MOBILE ...), -1 when
     * offline.
     */
    private static int readNetworkType(Context context) {
        NetworkInfo network = getActiveNetwork(context);
        return network != null && network.isConnected() ? network.getType() : -1;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String readMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo connection = wifi == null ? null : wifi.getConnectionInfo();
            String mac = connection == null ? null : connection.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            // Needs ACCESS_WIFI_STATE.
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String readImei(Context context) {
        TelephonyManager telephony = getTelephony(context);
        if (telephony == null) {
            return "";
        }
        try {
            String imei = telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Needs READ_PHONE_STATE; newer systems refuse the IMEI to ordinary apps anyway.
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String readImsi(Context context) {
        TelephonyManager telephony = getTelephony(context);
        if (telephony == null) {
            return "";
        }
        try {
            String imsi = telephony.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
