/*
 * Delivers a refreshed UserInfo on success, or an error code and message.
 */
package mobi.zendanix.gamecenter.sdk.game.callback;

import mobi.zendanix.gamecenter.entity.object.UserInfo;

public interface UserInfoRefreshCallback {
    void onSuccess(UserInfo userInfo);
    void onFailure(int code, String errorMsg);
}
