package mobi.zendanix.wanjingyou.common.http.image;

/**
 * Why an image failed to load, handed to ImageLoadingListener.onLoadingFailed. The loader gives
 * no details at present and passes null.
 */
public class FailReason {

}
