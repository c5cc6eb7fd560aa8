package mobi.zendanix.sdk.device;

import com.veldezo.zendanix.sdk.game.device.DeviceProfile;

/**
 * This device as the SDK reports it: the payment SDK's DeviceProfile (mac, imei, imsi, model,
 * OS version, network type, screen size) plus the device code the statistics carry. Built by
 * DeviceHelper.getDeviceInfo.
 */
public class DeviceInfo extends DeviceProfile {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
