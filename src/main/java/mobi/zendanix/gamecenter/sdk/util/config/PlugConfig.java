package mobi.zendanix.gamecenter.sdk.util.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpUtil;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * Registers this device with the platform (Constants.URLS.APP_INIT) the first time the SDK
 * starts, and hands the device id the platform assigns to the callback.
 */
public class PlugConfig {

	/** Error code when the platform answered without a device id. */
	public static final int NO_DEVICE_ID = -2;

	/**
	 * Sends the package id with this device's description. The callback gets code 0 with the
	 * device id as its result, or the error code and message.
	 */
	public static void init(Context context, String appId, final HttpResultCallback callback) {
		ZendaNixSDK sdk = ZendaNixSDK.getInstance(context);
		DeviceInfo deviceInfo = sdk.getDeviceInfo();
		AppInfo appInfo = sdk.getAppInfo();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("package_id", appId);
		params.put("mac", deviceInfo.getMac());
		params.put("imei", deviceInfo.getImei());
		params.put("imsi", deviceInfo.getImsi());
		params.put("model", deviceInfo.getModel());
		params.put("os_version", deviceInfo.getOsVersion());
		params.put("network_type", deviceInfo.getNetworkType());
		params.put("screen_width", deviceInfo.getScreenWidth());
		params.put("screen_height", deviceInfo.getScreenHeight());
		params.put("channelParam2", StringUtil.isEmpty(appInfo.getChannelParam2()) ? "" : appInfo.getChannelParam2());
		params.put("refer", UtilMethod.getChannelId(context));

		HttpUtil.requestForKeyValue(context, Constants.URLS.APP_INIT, params, 0, null, new HttpResultCallback() {

			@Override
			public void onFinish(int statusCode, String message, String result) {
				if (statusCode != 0) {
					callback.onFinish(statusCode, message, result);
					return;
				}
				String deviceId = readDeviceId(result);
				if (StringUtil.isEmpty(deviceId)) {
					callback.onFinish(NO_DEVICE_ID, "初始化失败", result);
				} else {
					callback.onFinish(0, message, deviceId);
				}
			}
		});
	}

	/**
	 * The init data is {"device_id": "..."}; anything else carries no id.
	 */
	private static String readDeviceId(String data) {
		if (data == null) {
			return null;
		}
		try {
			return new JSONObject(data).optString("device_id", null);
		} catch (JSONException e) {
			return null;
		}
	}
}
