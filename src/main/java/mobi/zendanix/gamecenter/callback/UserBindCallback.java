package mobi.zendanix.gamecenter.callback;

/**
 * Receives the success message after a bind or an unbind.
 */
public interface UserBindCallback {
	/**
	 * 绑定成功后调用的方法
	 * 
	 * @param message
	 *            绑定成功的描述
	 */
	void onBindSuccess(String message);

	/**
	 * 解绑成功后调用的方法
	 * 
	 * @param message
	 *            解绑-绑定成功后的描述
	 */
	void onUnbindSuccess(String message);
}
