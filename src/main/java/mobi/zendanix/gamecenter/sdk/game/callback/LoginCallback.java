package mobi.zendanix.gamecenter.sdk.game.callback;

import mobi.zendanix.gamecenter.entity.object.UserInfo;

/**
 * Reports a login's user info, or a failure code and message.
 */
public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);
    default void onLoginFail(int code, String msg) { onLoginFailed(code, msg); }
    // Older-version implementers name it onLoginFailed; onLoginFail reaches them through it.
    default void onLoginFailed(int code, String msg) {}
}
