/*
 * Inflates the loading layout through the ViewHelper base and, on request, starts the frame
 * animation set as the image's background.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import mobi.zendanix.wanjingyou.R;

/**
 * 正在加载布局
 *
 */
public class WaitLoadingViewHelper extends ViewHelper {

	public ImageView imageView;

	public WaitLoadingViewHelper(Context context) {
		super(context, R.layout.item_wait_loading, null);
		this.context = context;
		imageView = (ImageView) getView(R.id.anim_image);
	}

	/**
	 * The cast requires anim_image to have an AnimationDrawable background in item_wait_loading;
	 * call only after construction has bound imageView.
	 */
	public void startAnimation() {
		AnimationDrawable animDrawable = (AnimationDrawable) imageView
				.getBackground();
		animDrawable.start();
	}

}
