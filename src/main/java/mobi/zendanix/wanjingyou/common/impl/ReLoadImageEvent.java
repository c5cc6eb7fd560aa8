/*
 * Callback contract with one no-argument method, reLoadImage, that returns nothing.
 */
package mobi.zendanix.wanjingyou.common.impl;

/**
 * 重新加载图片事件
 */
public interface ReLoadImageEvent {
	public void reLoadImage();
}
