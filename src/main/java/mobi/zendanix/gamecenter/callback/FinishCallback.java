package mobi.zendanix.gamecenter.callback;

/**
 * Result of an action that ends with a code and a value (a purchase, a message update).
 */
public interface FinishCallback {

	void onSuccess(int code, String value);

	void onError(int errorCode, String errorMessage);
}
