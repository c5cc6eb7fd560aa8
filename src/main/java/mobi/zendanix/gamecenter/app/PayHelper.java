package mobi.zendanix.gamecenter.app;

import android.app.Activity;

/**
 * Opens the coin top-up (payment SDK) for an account.
 */
public class PayHelper {

	public void openPay(Activity activity, String userId, String loginAccount) {
		new WanjingyouPay().sdkPay(activity, userId, loginAccount);
	}
}
