package mobi.zendanix.wanjingyou.common.callback;

/**
 * Result of a data request (HttpDataHelper), called on the main thread: onSuccess when the
 * server answered code 0, with its message and the data read from the answer; onFailure with the
 * server's code and message otherwise, or with HttpHelper.ERROR_NETWORK / ERROR_DATA / an HTTP
 * status when no usable answer came back.
 */
public interface ResultCallback<T> {

	void onSuccess(int code, String msg, T t);

	void onFailure(int code, String msg);
}
