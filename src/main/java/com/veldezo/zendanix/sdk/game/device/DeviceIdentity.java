/*
 * Plain holder for a device code, an app id and the MAC, IMEI and IMSI strings. Each field starts
 * initialised, so getters return a non-null value until a setter stores something else.
 */
package com.veldezo.zendanix.sdk.game.device;

public class DeviceIdentity {

    private String deviceCode = "";
    private String appId = "";
    private String mac = "";
    private String imei = "";
    private String imsi = "";

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appid) {
        appId = appid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
