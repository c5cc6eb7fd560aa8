/*
 * An ImageView that crops to fill and can fade a new bitmap in from transparent over 500 ms with
 * deceleration. The fade is skipped when the same path is shown again, so rebinding an unchanged
 * image does not flicker. ImageLoader's UIHandler calls the two-argument setter, which always
 * requests the fade.
 */
package mobi.zendanix.wanjingyou.common.http.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class FadeImageView extends ImageView {
	private String prePath;
	private AlphaAnimation animation;

	public FadeImageView(Context context) {
		super(context);
		initView();
	}

	public FadeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FadeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Transparent background, so nothing shows behind the image while its alpha is still near
		// 0.
		setBackgroundColor(0x00FFFFFF);
		setScaleType(ScaleType.CENTER_CROP);
		animation = new AlphaAnimation(0, 1.0f);
		animation.setDuration(500);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setStartOffset(0);
	}

	public void setImageBitmap(Bitmap bitmap, String path,
			boolean isStartAnimation) {
		// Fade in only when a new path is shown
		if ((prePath == null || (path != null && !prePath.equals(path)))
				&& isStartAnimation) {
			// prePath changes only on this branch, so a call without animation leaves it pointing
			// at the last faded path.
			prePath = path;
			// Cancel, reset and clear first, so a fade still running for an earlier path restarts
			// from alpha 0 instead of continuing.
			animation.cancel();
			animation.reset();
			clearAnimation();
			setImageBitmap(bitmap);
			setAnimation(animation);
			animation.start();
		} else {
			// A null path with a previous path set, or isStartAnimation false, lands here and
			// swaps the bitmap with no fade.
			setImageBitmap(bitmap);
		}
	}

	public void setImageBitmap(Bitmap bitmap, String path) {
		setImageBitmap(bitmap, path, true);
	}

}
