package mobi.zendanix.wanjingyou.common.http.base;

/**
 * Result of a request. HttpHelper calls it on the main thread: onSuccess with the parsed
 * response envelope (the caller checks its code), onFailure when no usable response came back
 * (no connection, HTTP error, unreadable reply).
 */
public interface HttpCallback<T> {

	void onSuccess(T t);

	void onFailure(int errorCode, String errorMessage);
}
