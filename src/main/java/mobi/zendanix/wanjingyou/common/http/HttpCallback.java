package mobi.zendanix.wanjingyou.common.http;

/**
 * Answer of an {@link HttpTask}: onResponse with the answer's text, onError when no answer came
 * (no connection, HTTP error).
 */
public interface HttpCallback {

	void onResponse(Object result);

	void onError(int code, String msg);
}
