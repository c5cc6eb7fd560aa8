package mobi.zendanix.gamecenter.app;

import android.app.Activity;

import mobi.zendanix.gamecenter.entity.object.UserInfo;

/**
 * Opens the coin top-up (payment SDK) for an account.
 */
public class PayHelper {

	public void openPay(Activity activity, String userId, String loginAccount) {
		new WanjingyouPay().sdkPay(activity, userId, loginAccount);
	}

	public void startPay(Activity activity, UserInfo userInfo) {
		openPay(activity, userInfo.getUserId(), userInfo.getLoginAccount());
	}
}
