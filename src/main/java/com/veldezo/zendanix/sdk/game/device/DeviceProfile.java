/*
 * Describes a device and its game and channel context: game, package and platform ids, hardware
 * identifiers, model, OS version, network type, screen size, a channel id and four channel
 * parameters. Setters store values as given, except the four channel-parameter setters, which
 * replace any value StringUtils.isEmpty flags with "". toJSON and toMap emit the same seventeen
 * keys, the sixteen fields plus sdk_version from GameConfig, so a caller can take either a JSON
 * string or a request map with the same content.
 */
package com.veldezo.zendanix.sdk.game.device;

import com.veldezo.zendanix.sdk.game.GameConfig;
import com.veldezo.zendanix.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备档案
 * 
 */
public class DeviceProfile {
	private int gameId;
	private int packageId;
	private int platform;
	private String mac;
	private String imei;
	private String imsi;
	private String model;
	private int osVersion;
	private int networkType;

	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;

	public String getChannelId() {
		return channelId;
	}

	/**
	 * Unlike the channel-parameter setters below, this stores the channel id as given, empty or
	 * null included.
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public void setChannelParam1(String channelParam1) {
		// A parameter set to an empty value is serialised as "". A parameter whose setter never
		// ran stays null.
		this.channelParam1 = StringUtils.isEmpty(channelParam1) ? ""
				: channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = StringUtils.isEmpty(channelParam2) ? ""
				: channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = StringUtils.isEmpty(channelParam3) ? ""
				: channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = StringUtils.isEmpty(channelParam4) ? ""
				: channelParam4;
	}

	private int screenWidth;
	private int screenHeight;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageid) {
		this.packageId = packageid;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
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

	public void setImsi(String isni) {
		this.imsi = isni;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * Any JSONException from a put is swallowed, so the returned string then holds only the keys
	 * added before the failing put.
	 */
	public String toJSON() {
		JSONObject jso = new JSONObject();
		try {
			jso.put("gameId", this.gameId);
			jso.put("packageId", this.packageId);
			jso.put("platform", this.platform);
			jso.put("mac", this.mac);
			jso.put("imei", this.imei);
			jso.put("imsi", this.imsi);
			jso.put("model", this.model);
			jso.put("osVersion", this.osVersion);
			jso.put("networkType", this.networkType);
			jso.put("screenWidth", this.screenWidth);
			jso.put("screenHeight", this.screenHeight);
			// sdk_version comes from GameConfig's version-name string, not from a field of this
			// object.
			jso.put("sdk_version", GameConfig.SDK_VERSION_NAME);

			// JSONObject.put with a null value leaves that key out, so a channel id or parameter
			// that was never set is missing from the JSON.
			jso.put("channelId", this.channelId);
			jso.put("channelParam1", this.channelParam1);
			jso.put("channelParam2", this.channelParam2);
			jso.put("channelParam3", this.channelParam3);
			jso.put("channelParam4", this.channelParam4);
		} catch (JSONException e) {
		}

		return jso.toString();
	}

	/**
	 * Carries the same keys as toJSON, but int fields stay boxed as Integer. A null field remains
	 * as a key with a null value, because HashMap accepts null values.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> jso = new HashMap<String, Object>();
		jso.put("gameId", this.gameId);
		jso.put("packageId", this.packageId);
		jso.put("platform", this.platform);
		jso.put("mac", this.mac);
		jso.put("imei", this.imei);
		jso.put("imsi", this.imsi);
		jso.put("model", this.model);
		jso.put("osVersion", this.osVersion);
		jso.put("networkType", this.networkType);
		jso.put("screenWidth", this.screenWidth);
		jso.put("screenHeight", this.screenHeight);
		jso.put("sdk_version", GameConfig.SDK_VERSION_NAME);
		jso.put("channelId", this.channelId);
		jso.put("channelParam1", this.channelParam1);
		jso.put("channelParam2", this.channelParam2);
		jso.put("channelParam3", this.channelParam3);
		jso.put("channelParam4", this.channelParam4);
		return jso;
	}
}
