/*
 * Stored by sdkLogin; notifyLoginSuccess passes the signed-in user to onLoginSucess.
 */
package mobi.zendanix.gamecenter.sdk.game;

import mobi.zendanix.gamecenter.entity.object.UserInfo;

public interface GameSDKLoginListener {

	void onLoginSucess(UserInfo userInfo);

	void onLoginCancelled();
}
