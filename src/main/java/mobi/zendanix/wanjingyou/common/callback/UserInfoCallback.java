package mobi.zendanix.wanjingyou.common.callback;

/**
 * Answer of a user-info request: the loaded user, or the error code and message.
 */
public interface UserInfoCallback {

	void onSuccess(Object object);

	void onFailure(int errorCode, String errorMessage);
}
