/*
 * Supplies a device code. getDeviceId first reads one saved in preferences under
 * GameConfig.DEVICE_CODE_KEY. Only if that is empty does it build one: an MD5 hash of the MAC,
 * IMEI and IMSI from the loaded DeviceProfile, or of three random 8-character strings when no
 * profile is loaded. getDeviceId returns the generated code, and nothing in this class writes it
 * to preferences.
 */
package com.veldezo.zendanix.sdk.game.device;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.GameConfig;
import com.veldezo.zendanix.sdk.util.PrefStore;
import com.veldezo.zendanix.sdk.util.RandomUtil;
import com.veldezo.zendanix.sdk.util.StringUtils;
import com.veldezo.zendanix.sdk.util.log.PayLog;

import mobi.zendanix.sdk.util.Hash;

public class DeviceCodeProvider {

    private static DeviceCodeProvider instance;

    private String DEFAULT_APP_ID_PRIMARY = "4000000000";

    private String DEFAULT_APP_ID_SECONDARY = "800000000";

    private String DEFAULT_APP_ID_TERTIARY = "90000000";

    private String deviceCode;

    private DeviceCodeProvider() {
    }

    public static DeviceCodeProvider getInstance() {
        if (instance == null) {
            instance = new DeviceCodeProvider();
        }
        return instance;
    }

    /**
     * 获取设备码(先本地取，取不到再由设备信息生成)
     */
    public String getDeviceId(Context context) {
        // 先本地获取
        String deviceId = readStoredDeviceId(context);
        // StringUtils.isEmpty also covers the "" that PrefStore.getString returns for a missing
        // key when no default is passed.
        if (!StringUtils.isEmpty(deviceId)) {
            PayLog.logDebug("本地获取deviceId");
        } else {
            PayLog.logDebug("网络获取deviceId");
            deviceId = generateDeviceCode(context);// 生成
        }
        return deviceId;
    }

    private String readStoredDeviceId(Context context) {
        PrefStore storage = PrefStore.create(context);
        return storage.getString(GameConfig.DEVICE_CODE_KEY);
    }

    /**
     * 由手机设备信息生成设备码，取不到设备信息时用随机串
     */
    private String generateDeviceCode(Context context) {
        DeviceProfile profileBean = DeviceProfileLoader.load(context);
        String deviceCode = "";
        // When no profile is loaded, the random branch draws fresh strings each time, so it yields
        // a different code on every call.
        if (profileBean != null) {
            // Fields are joined in MAC, IMEI, IMSI order with no separator before hashing, so
            // reordering them changes every code produced.
            deviceCode = Hash.MD5(profileBean.getMac()
                    + profileBean.getImei() + profileBean.getImsi());
        } else {
            String mac = RandomUtil.getRandomString(8);
            String imei = RandomUtil
                    .getRandomString(8);
            String imsi = RandomUtil
                    .getRandomString(8);
            deviceCode = Hash.MD5(mac + imei + imsi);
        }
        return deviceCode;
    }
}
