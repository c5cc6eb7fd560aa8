/*
 * Reports initialization: an InitializeResult on success, or an error code and message on failure.
 */
package mobi.zendanix.gamecenter.sdk.game.callback;

import mobi.zendanix.gamecenter.entity.object.InitializeResult;

public interface InitializeCallback {
    void onInitSuccess(InitializeResult initializeResult);
    void onInitFailure(int errorCode, String error);
}
