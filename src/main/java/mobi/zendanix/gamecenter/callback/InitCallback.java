package mobi.zendanix.gamecenter.callback;

/**
 * 初始化回调
 * 
 */
public interface InitCallback {
	/**
	 * 初始化成功时的方法
	 * 
	 * @param userId
	 *            用户的ID
	 */
	void onInitSuccess(String userId);

	/**
	 * 初始化失败时调用的方法
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorDesc
	 *            错误描述
	 */
	void onFailure(int errorCode, String errorDesc);
}
