package mobi.zendanix.gamecenter.app;

import android.content.Context;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Starts the screens the other version's screens open, through the main version's screens
 * (AppHelper).
 */
public class AppNavigator {

	/** The game's detail screen; viewSource is the view code of the page it is opened from ("" for none). */
	public static void startGameDetail(Context context, GameInfo gameInfo, String viewSource) {
		AppHelper.showGameInfoActivity(context, gameInfo.getAppId(),
				StringUtil.isEmpty(viewSource) ? null : new ViewSource(viewSource));
	}

	/** Binding a phone to the user's account. */
	public static void startBindPhone(Context context, UserInfo userInfo) {
		AppHelper.showBindPhoneActivity(context, userInfo, false);
	}

	/** Binding a phone on the way to paying with coins; forCoinPay goes on to the coin payment. */
	public static void openBindPhone(Context context, UserInfo userInfo, boolean forCoinPay) {
		AppHelper.showBindPhoneActivityForCoin(context, userInfo, forCoinPay);
	}

	/** Setting the coin pay password; forCoinPay goes on to the coin payment. */
	public static void openSetCoinPassword(Context context, UserInfo userInfo, boolean forCoinPay) {
		AppHelper.showPayPasswordActivity(context, userInfo, forCoinPay);
	}
}
