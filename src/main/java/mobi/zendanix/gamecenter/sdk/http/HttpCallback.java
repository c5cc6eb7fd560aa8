package mobi.zendanix.gamecenter.sdk.http;

/**
 * The SDK's name for the common request callback: onSuccess(T) / onFailure(int, String).
 */
public interface HttpCallback<T> extends mobi.zendanix.wanjingyou.common.http.base.HttpCallback<T> {
}
