package mobi.zendanix.wanjingyou.common.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.SimpleResult;
import mobi.zendanix.wanjingyou.common.http.base.HttpUtil;

/**
 * Turns an answer's JSON into a {@link SimpleResult} of the given type and hands it to the
 * callback: code 0 to onSuccess with the message and data, any other code to onFailure.
 */
public class HttpJsonToObjectTransformer<T> {
	private static final int ERROR_DATA = -2;

	private ResultCallback<T> callback;
	private Type type;

	public HttpJsonToObjectTransformer(ResultCallback<T> callback, Type type) {
		this.callback = callback;
		this.type = type;
	}

	/** Called with the answer's text, or null when the request failed. */
	public void transform(String json) {
		if (json == null) {
			callback.onFailure(HttpUtil.ERROR_NETWORK, "网络连接失败，请检查网络");
			return;
		}
		SimpleResult<T> result;
		try {
			result = new Gson().fromJson(json, type);
		} catch (RuntimeException e) {
			result = null;
		}
		if (result == null) {
			callback.onFailure(ERROR_DATA, "数据解析失败");
		} else if (result.getCode() == 0) {
			callback.onSuccess(result.getCode(), result.getMessage(), result.getData());
		} else {
			callback.onFailure(result.getCode(), result.getMessage());
		}
	}
}
