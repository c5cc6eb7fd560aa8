package mobi.zendanix.wanjingyou.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * Bitmap helpers for image views and shared thumbnails.
 */
public class BitmapUtil {

	/**
	 * Shows a drawable resource as a bitmap (the way the image loader shows its results). A
	 * resource that does not decode to a bitmap, such as an XML drawable, is set as a resource.
	 */
	public static void setImageBitmap(ImageView imageView, int resId) {
		if (imageView == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
		} catch (OutOfMemoryError e) {
			DebugSetting.toLog("BitmapUtil " + e);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(resId);
		}
	}

	/**
	 * A copy of the bitmap drawn over a solid background colour, so transparent parts show that
	 * colour (e.g. white behind a PNG icon used as a chat thumbnail). Null gives null.
	 */
	public static Bitmap drawBg4Bitmap(int color, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return result;
	}
}
