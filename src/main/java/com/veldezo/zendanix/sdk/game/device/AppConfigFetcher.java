/*
 * Requests an app's configuration from the app-config endpoint, sending the app id and a fixed
 * sdk_version, and hands the parsed ConfigResponse to the caller's typed callback through
 * RequestHelper.
 */
package com.veldezo.zendanix.sdk.game.device;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.GameConfig;
import com.veldezo.zendanix.sdk.request.RequestHelper;
import com.veldezo.zendanix.sdk.model.ConfigResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 联运信息获取
 * 
 */
public class AppConfigFetcher {

	public static void fetch(Context context, String appid,
			RequestHelper.TypedCallback<ConfigResponse> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appid);
		// Sent as the integer 1, not the "1.9" version name string that DeviceProfile sends.
		params.put("sdk_version", 1);
		RequestHelper.requestTyped(context, GameConfig.UrlConfig.APP_CONFIG_URL, params,
				ConfigResponse.class, callback);
	}
}
