/*
 * Receives a fetched path and its bitmap, which may be null.
 */
package mobi.zendanix.wanjingyou.common.http.image;

import android.graphics.Bitmap;

public interface NetImageCallback {
	public void getBitmap(String path, Bitmap bitmap);
}
