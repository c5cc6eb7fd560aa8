package com.veldezo.zendanix.sdk.game.device;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.GameConfig;
import com.veldezo.zendanix.sdk.util.StringUtils;
import com.veldezo.zendanix.sdk.util.log.PayLog;

import mobi.zendanix.sdk.device.DeviceHelper;
import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * Reads the device's profile (identifiers, model, system, network, screen) and the host app's
 * channel parameter.
 */
public class DeviceProfileLoader {

	/**
	 * Returns null when the context is null or when none of MAC, IMEI and IMSI can be read (no
	 * permission, no radio, newer systems that hide them), so callers can fall back to a random
	 * device code instead of one that would be the same on every such device.
	 */
	public static DeviceProfile load(Context context) {
		if (context == null) {
			return null;
		}
		DeviceProfile profile = DeviceHelper.getDeviceInfo(context);
		if ((StringUtils.isEmpty(profile.getMac()) || DeviceHelper.PLACEHOLDER_MAC.equals(profile.getMac()))
				&& StringUtils.isEmpty(profile.getImei()) && StringUtils.isEmpty(profile.getImsi())) {
			PayLog.logDebug("no device identifier readable");
			return null;
		}
		profile.setChannelParam2(MetaDataUtil.getString(context, GameConfig.ChannelConfig.CHANNEL_PARAM2_KEY, ""));
		return profile;
	}
}
