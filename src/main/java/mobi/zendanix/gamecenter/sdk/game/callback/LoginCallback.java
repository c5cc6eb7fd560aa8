package mobi.zendanix.gamecenter.sdk.game.callback;

import mobi.zendanix.gamecenter.entity.object.UserInfo;

/**
 * Reports a login's user info, or a failure code and message.
 */
public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginFail(int code, String msg);
}
