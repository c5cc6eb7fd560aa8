/*
 * Slides a button sideways by three quarters of its width with 500 ms translate animations, to
 * hide most of it past a side edge and bring it back. Each public slide method reads the current
 * width, builds the animation in a private factory and starts it. The factory's end callback then
 * calls an optional AnimationEndListener. Margin changes cast the layout params to
 * LinearLayout.LayoutParams, so the button must sit in a LinearLayout.
 */
package mobi.zendanix.gamecenter.sdk.game.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import mobi.zendanix.gamecenter.sdk.resource.ResourceLoader;
import mobi.zendanix.wanjingyou.common.util.ViewUtil;

public class FloatButton extends Button {

	/**
	 * This animation has no fill-after, so the end callback makes the leftward shift last by
	 * moving the layout instead.
	 */
	private Animation createSlideOutLeft(final int dist, long during,
			final AnimationEndListener listener) {
		final TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -dist,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateAnimation.setDuration(during);
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Detaches the finished animation before the layout change, so only the new margin
				// positions the button.
				FloatButton.this.clearAnimation();

				final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) FloatButton.this
						.getLayoutParams();
				// A negative left margin of dist leaves the button where the animation stopped
				// drawing it.
				lp.leftMargin = -dist;

				FloatButton.this.setLayoutParams(lp);

				if (listener != null) {
					listener.onFinished();
				}

			}
		});
		return translateAnimation;
	}

	/**
	 * Keeps the shift only as a drawn offset through fillAfter; the layout params and laid-out
	 * bounds stay unchanged.
	 */
	private Animation createSlideOutRight(final int dist, long during,
			final AnimationEndListener listener) {

		final TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, dist,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateAnimation.setDuration(during);
		translateAnimation.setFillBefore(false);
		translateAnimation.setFillAfter(true);// 保留移动效果
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onFinished();
				}
			}
		});
		return translateAnimation;
	}

	/**
	 * Drawing starts dist pixels right of the laid-out spot and ends on it; the left variant below
	 * mirrors this.
	 */
	private Animation createSlideInFromRight(final int dist, long during,
			final AnimationEndListener listener) {

		final TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, dist, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateAnimation.setDuration(during);

		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (listener != null) {
					listener.onFinished();
				}
			}
		});
		return translateAnimation;

	}

	private Animation createSlideInFromLeft(final int dist, long during,
			final AnimationEndListener listener) {
		final TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, -dist, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateAnimation.setDuration(during);
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (listener != null) {
					listener.onFinished();
				}

			}
		});
		return translateAnimation;
	}

	/**
	 * Called once when a slide animation ends; every slide method accepts null for it.
	 */
	public static interface AnimationEndListener {
		public void onFinished();
	}

	/**
	 * Integer division comes first: a 100 px button moves 75 px, and a 50 px one moves (50/4)*3 =
	 * 36 px. Before the first layout the width is 0, so nothing moves.
	 */
	public void slideOutLeft(AnimationEndListener listener) {
		startAnimation(createSlideOutLeft((this.getWidth() / 4) * 3, 500,
				listener));
	}

	public void slideOutRight(AnimationEndListener listener) {
		startAnimation(createSlideOutRight((this.getWidth() / 4) * 3, 500,
				listener));
	}

	public void slideInFromRight(AnimationEndListener listener) {
		// 动画开始前复位边距
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.rightMargin = 0;
		setLayoutParams(lp);

		startAnimation(createSlideInFromRight((this.getWidth() / 4) * 3, 500,
				listener));
	}

	/**
	 * Resets the negative leftMargin left by slideOutLeft or tuckLeft before animating, so the
	 * drawn motion ends at the restored spot.
	 */
	public void slideInFromLeft(AnimationEndListener listener) {

		// 动画开始前复位边距
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.leftMargin = 0;
		setLayoutParams(lp);

		startAnimation(createSlideInFromLeft((this.getWidth() / 4) * 3, 500,
				listener));

	}

	public FloatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FloatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloatButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor calls this, so the normal and pressed background images are set however
	 * the button is made.
	 */
	private void init() {
		ViewUtil.setPressedBackground(this,
				ResourceLoader.getBitmapDrawable("floaticon_normal.png"),
				ResourceLoader.getBitmapDrawable("floaticon_pressed.png"));
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
	}

	/**
	 * Sets the same margin as slideOutLeft but at once, with no animation: -(w/4)*3 gives -75 for
	 * a 100 px button.
	 */
	public void tuckLeft() {
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this
				.getLayoutParams();
		lp.leftMargin = -(this.getWidth() / 4) * 3;
		setLayoutParams(lp);
	}

}
