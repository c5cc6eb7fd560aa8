/*
 * Inflates the move-layout view, exposes its close and refresh images, and keeps an open/closed
 * flag for a menu. showOrClose reads the flag to pick show or close, then flips it, so the flag
 * records what was requested rather than any view state. The constructor also builds two 500 ms
 * scale animations whose listeners only write debug log lines.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

public class MoveLayoutViewHelper extends ViewHelper {

	/**
	 * Starts false, so the first showOrClose call goes to show; only showOrClose changes it.
	 */
	private boolean isShow = false;
	private ScaleAnimation closeAnimation;
	private ScaleAnimation showAnimation;

	public ImageView closeView;
	public ImageView refreshView;

	public MoveLayoutViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.item_layout_move, viewSource);
		closeView = (ImageView) getView(R.id.close);
		refreshView = (ImageView) getView(R.id.refresh);
		initAnimation();
	}

	public void show(int parentWidth, int parentheight) {

	}

	public void close() {
	}

	/**
	 * The flag flips after the call whatever show or close did, so two calls in a row bring it
	 * back to false.
	 */
	public void showOrClose(int parentWidth, int parentheight) {
		if (isShow) {// 点击时正在显示菜单，则关闭
			close();
		} else {
			show(parentWidth, parentheight);
		}
		isShow = !isShow;
	}

	/**
	 * Opening animation: X scale grows from 0 to 1 around the view's left edge (pivot 0.0 of its
	 * own width) while Y stays at 1, so the view unfolds rightward.
	 */
	private void initAnimation() {

		// 由小到大展开；由大到小合拢

		showAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		showAnimation.setDuration(500);
		// Fill-after keeps the fully open frame on screen after the animation ends instead of
		// snapping back.
		showAnimation.setFillAfter(true);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.d("debug", "showAnimation onAnimationStart");

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d("debug", "showAnimation onAnimationEnd");
			}
		});
		// Closing shrinks both axes from 1 to 0 around the view's centre (0.5, 0.5), unlike
		// opening, which pivots on the left edge and keeps the height.
		closeAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		closeAnimation.setDuration(500);
		closeAnimation.setFillAfter(false);// 不保持动画最后的状态
		closeAnimation.setStartOffset(0);// 设置动画的延迟时间
		closeAnimation.setInterpolator(new LinearInterpolator());
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.d("debug", "closeAnimation onAnimationStart");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d("debug", "closeAnimation onAnimationEnd");
			}
		});
	}

}
