package mobi.zendanix.wanjingyou.common.http.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * @description 图片加载监听器
 */
public interface ImageLoadingListener {

	/** 图片开始加载 */
	void onLoadingStarted(String imageUri, View view);

	/** 图片加载失败 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/** 图片加载完毕 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/** 图片加载取消 */
	void onLoadingCancelled(String imageUri, View view);
}
