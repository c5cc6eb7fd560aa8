/*
 * Sends key-value requests through the ZendaNixSDK singleton and reports each result as a code, a
 * message and a raw data string. request is the base path: it logs the call, sends it, and turns a
 * null response into NETWORK_ERROR. requestTyped and requestTypedWithProgress build on request,
 * mapping the data string to a class with a JSONMapper and splitting the outcome into onSuccess or
 * onFailure. The WithProgress variants show a LoadingOverlay before sending and close it in the
 * callback before the caller hears anything.
 */
package com.veldezo.zendanix.sdk.request;

import android.content.Context;

import com.veldezo.zendanix.sdk.model.DataResponse;
import com.veldezo.zendanix.sdk.loading.LoadingOverlay;
import com.veldezo.zendanix.sdk.util.log.GameLog;
import com.veldezo.zendanix.sdk.util.log.PayLog;

import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.json.JSONMapper;
import mobi.zendanix.sdk.json.JSONMapperFactory;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerKeyValueRequest;
import mobi.zendanix.sdk.server.ServerResponse;

public class RequestHelper {
	/**
	 * The server code that means success. Any other code is passed to callers unchanged as a
	 * failure.
	 */
	public static final int SUCCESS_CODE = 0;

	/**
	 * 请求服务端时的网络错误
	 */
	public static final int NETWORK_ERROR = -1001;
	/**
	 * 解析错误，json解析异常
	 */
	public static final int DATA_PARSE_ERROR = -1002;

	/**
	 * 发起网络请求，返回数据解析为指定类型
	 * 
	 * @param c
	 * @param url
	 * @param map
	 * @param responseClass
	 * @param callback
	 */
	public static <E> void requestTyped(Context c, String url,
			Map<String, Object> map, final Class<E> responseClass,
			final TypedCallback<E> callback) {
		request(c, url, map, new ResultCallback() {

			@Override
			public void onResult(int code, String msg, String data) {
				// Only code 0 leads to parsing. For example, a server code 3 reaches onFailure(3,
				// msg) without data being read.
				if (code == SUCCESS_CODE) {
					E response = null;
					try {
						JSONMapper<E> mapper = JSONMapperFactory.getInstance()
								.getMapper(responseClass);
						response = mapper.getObject(data);
					} catch (Exception e) {
						// The exception is swallowed either way. GameLog.ENABLE only decides
						// whether it is logged, and the still-null response then becomes
						// DATA_PARSE_ERROR below.
						if (!GameLog.ENABLE) {
							// 不打印错误提示
						} else {
							PayLog.logDebug("json解析异常");
							e.printStackTrace();
						}
					}

					// A mapper that returns null without throwing is treated the same as a parse
					// exception.
					if (response != null) {
						callback.onSuccess(response);
					} else {
						callback.onFailure(DATA_PARSE_ERROR, "数据解析异常");
					}
				} else {
					callback.onFailure(code, msg);
				}

			}
		});
	}

	/**
	 * 简单的请求。直接回调原始字符串，不做转换解析
	 * 
	 * @param c
	 * @param url
	 * @param map
	 * @param result
	 */
	public static void request(Context c, String url,
			Map<String, Object> map, final ResultCallback result) {

		PayLog.logDebug("request=>" + url);
		PayLog.logPost(map);

		// The request declares DataResponse.class as its response type, which is why the callback
		// casts to DataResponse.
		ZendaNixSDK sdk = ZendaNixSDK.getInstance(c);
		sdk.makeRequest(new ServerKeyValueRequest(url, map,
				DataResponse.class), new ServerCallback() {

			@Override
			public void onResonse(ServerResponse response) {
				handleResponse((DataResponse) response);
			}

			public void handleResponse(DataResponse httpResponse) {
				// A null response is reported as NETWORK_ERROR with an empty, non-null data
				// string.
				if (httpResponse != null) {
					result.onResult(httpResponse.getCode(),
							httpResponse.getMessage(), httpResponse.getData());
				} else {
					result.onResult(NETWORK_ERROR, "网络错误", "");
				}
			}

		});
	}

	/**
	 * 简单的请求。拉起dialog
	 * 
	 * @param c
	 * @param url
	 * @param map
	 * @param result
	 */
	public static void requestWithProgress(Context c, String url,
			Map<String, Object> map, final String msg, final ResultCallback result) {
		// 拉起dialog
		final LoadingOverlay progressView = new LoadingOverlay(c);
		progressView.showWithMessage(msg);

		ZendaNixSDK sdk = ZendaNixSDK.getInstance(c);
		// This path sends directly instead of calling request, so the URL and parameters are not
		// logged.
		sdk.makeRequest(new ServerKeyValueRequest(url, map,
				DataResponse.class), new ServerCallback() {

			@Override
			public void onResonse(ServerResponse response) {
				handleResponse((DataResponse) response);
			}

			public void handleResponse(DataResponse httpResponse) {
				// The overlay is closed before either branch reports, so the loading dialog is
				// gone by the time the caller reacts to the result.
				progressView.close();
				if (httpResponse != null) {
					result.onResult(httpResponse.getCode(),
							httpResponse.getMessage(), httpResponse.getData());
				} else {
					result.onResult(NETWORK_ERROR, "网络错误", "");
				}
			}

		});
	}

	public static interface ResultCallback {
		/**
		 * 返回请求结果
		 * 
		 * @param code
		 *            结果码。0，成功，非零为错误码
		 * @param msg
		 *            返回消息。
		 * @param data
		 *            返回的主要数据。JSon格式
		 */
		public void onResult(int code, String msg, String data);
	}

	/**
	 * Typed form of ResultCallback. requestTyped and requestTypedWithProgress call exactly one of
	 * its two methods per response.
	 */
	public static interface TypedCallback<P> {
		/**
		 * 请求成功
		 * 
		 * @param param
		 *            返回的主要内容
		 */
		public void onSuccess(P param);

		/**
		 * 请求失败
		 * 
		 * @param code
		 *            错误码
		 * @param msg
		 *            错误码对于的错误消息
		 */
		public void onFailure(int code, String msg);
	}

	/**
	 * 拉起dialog显示
	 * 
	 * @param c
	 * @param url
	 * @param map
	 * @param responseClass
	 * @param callback
	 * @param msg
	 */
	public static <E> void requestTypedWithProgress(Context c, String url,
			Map<String, Object> map, final Class<E> responseClass,
			final String msg, final TypedCallback<E> callback) {
//		请求拉起dialog
		final LoadingOverlay progressView = new LoadingOverlay(c);
		progressView.showWithMessage(msg);
		// Inside onResult, the parameter msg shadows the outer msg. The overlay keeps the caller's
		// text, while failures pass on the server's message.
		request(c, url, map, new ResultCallback() {

			@Override
			public void onResult(int code, String msg, String data) {
				// Closing first means the overlay is dismissed on success, on server errors and on
				// parse failures alike.
				progressView.close();
				if (code == SUCCESS_CODE) {
					E response = null;
					try {
						JSONMapper<E> mapper = JSONMapperFactory.getInstance()
								.getMapper(responseClass);
						response = mapper.getObject(data);
					} catch (Exception e) {
						if (!GameLog.ENABLE) {
							// 不打印错误提示
						} else {
							PayLog.logDebug("json解析异常");
							e.printStackTrace();
						}
					}

					if (response != null) {
						callback.onSuccess(response);
					} else {
						callback.onFailure(DATA_PARSE_ERROR, "数据解析异常");
					}
				} else {
					callback.onFailure(code, msg);
				}

			}
		});
	}

}
