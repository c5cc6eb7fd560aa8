package mobi.zendanix.gamecenter.sdk.game.login;

import android.content.Context;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.GameSDKInitListener;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.wanjingyou.common.callback.UserInfoCallback;

/**
 * Session checks for accounts handed over by games.
 */
public class GameLoginHelper {

	/**
	 * Checks the account's session with the sign-in service (the user-info request) and answers
	 * with the account's current user info, which then becomes the signed-in user.
	 */
	public static void verifySession(Context context, String loginAccount, String sessionId,
			final boolean isNeedBroadcast, final UserInfoCallback callback) {
		final UserInfo userInfo = new UserInfo();
		userInfo.setLoginAccount(loginAccount);
		userInfo.setSessionId(sessionId);
		final GameSDK gameSDK = GameSDK.getInstance(context);
		gameSDK.initSDK(context, new GameSDKInitListener() {

			@Override
			public void onInitSuccess() {
				gameSDK.refreshUserInfo(new HttpCallback<UserInfo>() {

					@Override
					public void onSuccess(UserInfo user) {
						callback.onSuccess(user);
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						callback.onFailure(errorCode, errorMessage);
					}
				}, userInfo, isNeedBroadcast);
			}

			@Override
			public void onInitFailure(String errorMsg) {
				callback.onFailure(-1, errorMsg);
			}
		});
	}
}
