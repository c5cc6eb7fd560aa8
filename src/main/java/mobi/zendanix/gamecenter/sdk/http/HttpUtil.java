package mobi.zendanix.gamecenter.sdk.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.sdk.components.progress.AgileProgressDialog;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.json.JSONMapperFactory;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;
import mobi.zendanix.wanjingyou.common.thread.LinearThreadPool;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * Form key/value POSTs of the SDK (passport and control calls). The answer is the envelope
 * {"code":int,"message":string,"data":...}; callbacks run on the main thread.
 * <p>
 * progressType: 0 no wait dialog; otherwise an {@link AgileProgressDialog} with loadingTxt in
 * that mode (1 back closes the dialog, the answer still arrives; 2 back cancels the request,
 * its answer is dropped; 3 back is ignored).
 */
public class HttpUtil {

	/** No connection, timeout or HTTP error: see the message. */
	public static final int ERROR_NETWORK = mobi.zendanix.wanjingyou.common.http.base.HttpUtil.ERROR_NETWORK;
	/** The answer was not the expected JSON. */
	public static final int ERROR_DATA = -2;

	private static final String MESSAGE_NETWORK = "网络连接失败，请检查网络";
	private static final String MESSAGE_DATA = "数据解析失败";

	private static final LinearThreadPool POOL = new LinearThreadPool(2);
	private static Handler mainHandler;

	/**
	 * Answer of a request whose data is one object of a given class.
	 */
	public interface HttpResponseCallback<T> {
		/** code 0, data read into the class */
		void onSuccess(T obj);

		/** non-zero code with the server's message, or a failed request */
		void onFail(int errorCode, String errorMsg);
	}

	/**
	 * Sends the parameters; the callback gets code, message and the data as text ("" when
	 * there is none).
	 */
	public static void requestForKeyValue(Context context, String url, Map<String, Object> params,
			int progressType, String loadingTxt, final HttpResultCallback callback) {
		send(context, url, params, progressType, loadingTxt, new Receiver() {
			@Override
			public void onEnvelope(int code, String message, String data) {
				if (callback != null) {
					callback.onFinish(code, message, data);
				}
			}
		});
	}

	/**
	 * Sends the parameters; on code 0 the data object is read into clazz.
	 */
	public static <T> void requestForKeyValue(Context context, String url, Map<String, Object> params,
			final Class<T> clazz, int progressType, String loadingTxt, final HttpResponseCallback<T> callback) {
		send(context, url, params, progressType, loadingTxt, new Receiver() {
			@Override
			public void onEnvelope(int code, String message, String data) {
				if (callback == null) {
					return;
				}
				if (code != 0) {
					callback.onFail(code, message);
					return;
				}
				T obj = null;
				try {
					obj = JSONMapperFactory.getInstance().getMapper(clazz).getObject(data);
				} catch (JSONException e) {
					DebugSetting.printException(e);
				}
				if (obj == null) {
					callback.onFail(ERROR_DATA, MESSAGE_DATA);
				} else {
					callback.onSuccess(obj);
				}
			}
		});
	}

	/**
	 * Like {@link #requestForKeyValue(Context, String, Map, Class, int, String, HttpResponseCallback)},
	 * with the app and device description added (keys the caller set are kept).
	 */
	public static <T> void requestForKeyValueWithDefaultParams(Context context, String url,
			Map<String, Object> params, Class<T> clazz, int progressType, String loadingTxt,
			HttpResponseCallback<T> callback) {
		Map<String, Object> all = defaultParams(context);
		if (params != null) {
			all.putAll(params);
		}
		requestForKeyValue(context, url, all, clazz, progressType, loadingTxt, callback);
	}

	private static Map<String, Object> defaultParams(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sdk_version", Constants.SDK_VERSION_NAME);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			params.put("version_code", info.versionCode);
			params.put("version_name", info.versionName);
		} catch (Exception e) {
			DebugSetting.printException(e);
		}
		try {
			AppInfo appInfo = ZendaNixSDK.getInstance(context).getAppInfo();
			params.put("channel_id", appInfo.getChannelId());
			params.put("channelParam2", appInfo.getChannelParam2());
		} catch (Exception e) {
			DebugSetting.printException(e);
		}
		try {
			DeviceInfo deviceInfo = ZendaNixSDK.getInstance(context).getDeviceInfo();
			params.put("device_code", deviceInfo.getDeviceId());
			params.put("mac", deviceInfo.getMac());
			params.put("imei", deviceInfo.getImei());
			params.put("imsi", deviceInfo.getImsi());
			params.put("model", deviceInfo.getModel());
			params.put("os_version", deviceInfo.getOsVersion());
			params.put("network_type", deviceInfo.getNetworkType());
			params.put("screen_width", deviceInfo.getScreenWidth());
			params.put("screen_height", deviceInfo.getScreenHeight());
		} catch (Exception e) {
			DebugSetting.printException(e);
		}
		return params;
	}

	/** Gets the envelope of a request on the main thread. */
	private interface Receiver {
		void onEnvelope(int code, String message, String data);
	}

	private static void send(Context context, final String url, Map<String, Object> params, int progressType,
			String loadingTxt, final Receiver receiver) {
		final Map<String, Object> body = params == null ? new HashMap<String, Object>() : params;
		final ProgressView progress = showProgress(context, progressType, loadingTxt);
		final boolean[] canceled = new boolean[1];
		if (progress != null) {
			progress.setOnCanceledListener(new ProgressView.OnCanceledListener() {
				@Override
				public void onCanceled(int code, String message) {
					canceled[0] = true;
				}
			});
		}
		POOL.addTask(new Runnable() {
			@Override
			public void run() {
				int code;
				String message;
				String data = "";
				try {
					String text = mobi.zendanix.wanjingyou.common.http.base.HttpUtil.doPost(url, body);
					JSONObject envelope = new JSONObject(text);
					code = envelope.optInt("code", ERROR_DATA);
					message = envelope.optString("message", "");
					if (envelope.has("data") && !envelope.isNull("data")) {
						data = envelope.optString("data", "");
					}
				} catch (mobi.zendanix.wanjingyou.common.http.base.HttpUtil.HttpException e) {
					DebugSetting.toLog("request failed " + url + " " + e.getMessage());
					code = e.getCode();
					message = MESSAGE_NETWORK;
				} catch (JSONException e) {
					DebugSetting.printException(e);
					code = ERROR_DATA;
					message = MESSAGE_DATA;
				}
				final int finalCode = code;
				final String finalMessage = message;
				final String finalData = data;
				postToMain(new Runnable() {
					@Override
					public void run() {
						if (progress != null) {
							progress.close();
						}
						if (!canceled[0]) {
							receiver.onEnvelope(finalCode, finalMessage, finalData);
						}
					}
				});
			}
		});
	}

	private static ProgressView showProgress(Context context, int progressType, String loadingTxt) {
		if (progressType == 0 || context == null) {
			return null;
		}
		try {
			AgileProgressDialog dialog = new AgileProgressDialog(context, loadingTxt, progressType);
			dialog.show();
			return dialog;
		} catch (RuntimeException e) {
			// No window for the dialog (e.g. not an Activity): the request goes on without it.
			DebugSetting.printException(e);
			return null;
		}
	}

	private static synchronized void postToMain(Runnable runnable) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(runnable);
	}
}
