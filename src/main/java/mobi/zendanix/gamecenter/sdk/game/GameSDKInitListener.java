/*
 * Receives the outcome of GameSDK.initSDK: success, or failure with a message.
 */
package mobi.zendanix.gamecenter.sdk.game;

public interface GameSDKInitListener {

	void onInitSuccess();

	void onInitFailure(String errorMsg);
}
