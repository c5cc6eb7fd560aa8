/*
 * Receives a finished HTTP request's status code, message and raw result.
 */
package mobi.zendanix.gamecenter.sdk.game.callback;

public interface HttpResultCallback {
    void onFinish(int statusCode, String message,String result);
}
