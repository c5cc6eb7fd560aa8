/*
 * ImageView that turns touches into window drags and taps for a MoveViewListener. ACTION_DOWN
 * records the touch point inside the view and on screen. Every later move or release reports the
 * window's new top-left as the screen position minus that in-view point. A release that stays
 * within offset of the down point on both axes is also reported as a click.
 */
package mobi.zendanix.gamecenter.activity.view.move;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 图片控制
 *
 */
public class MoveImageView extends ImageView {

	private float startX;
	private float startY;
	private float startRawX;
	private float startRawY;

	private float rawX;
	private float rawY;

	/**
	 * Converted by MetricUtil.getDip in init; a release closer than this to the down point on both
	 * axes counts as a tap.
	 */
	private float offset = 2;

	private MoveViewListener moveLayoutListener;
	/**
	 * Subtracted from every reported y; stays 0 when the view is built as fullscreen or through
	 * the XML constructor.
	 */
	private int statusBarHeight = 0;

	public MoveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MoveImageView(Context context, boolean isFullscreen) {
		super(context);
		init();
		if (!isFullscreen) {
			statusBarHeight = getStatusBarHeight(getContext());
		}
	}

	private void init() {
		offset = MetricUtil.getDip(getContext(), offset);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true below consumes the gesture, so MOVE and UP events keep arriving.
		super.onTouchEvent(event);

		rawX = event.getRawX();
		rawY = event.getRawY();
		
		Log.i("debug","size " + event.getSize()+"  " + event.getPointerCount());

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对View的坐标，即以此View左上角为原点
			startX = event.getX();
			startY = event.getY();
			// 获取相对屏幕的坐标，即以屏幕左上角为原点
			startRawX = event.getRawX();
			startRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			updateWindowPosition(true);
			break;
		case MotionEvent.ACTION_UP:
			updateWindowPosition(false);
			// Example: with offset 6, a down at raw (500, 900) and an up at (502, 901) is a tap;
			// an up at (520, 900) only moves the window.
			if (moveLayoutListener != null && Math.abs(rawX - startRawX) < offset
					&& Math.abs(rawY - startRawY) < offset) {
				// Same formula as updateWindowPosition: raw (500, 900), in-view start (20, 30) and
				// a 72 px status bar give (480, 798).
				int x = (int) (rawX - startX);
				int y = (int) (rawY - startY) - statusBarHeight;
				moveLayoutListener.onClick(x, y);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Without a listener, for instance after MoveWindowManager.finish clears it, touches move
	 * nothing.
	 */
	private void updateWindowPosition(boolean isMove) {
		if (moveLayoutListener != null) {
			int x = (int) (rawX - startX);
			int y = (int) (rawY - startY) - statusBarHeight;
			moveLayoutListener.updateWindowPosition(isMove, x, y);
		}
	}

	/**
	 * 设置监听器
	 */
	public void setMoveLayoutListener(
			MoveViewListener moveLayoutListener) {
		this.moveLayoutListener = moveLayoutListener;
	}
	
	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return 状态栏高度的像素值
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform dimension by name; result stays 0 when the resource is not found.
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	public interface MoveViewListener {

		/**
		 * 更新自身的窗口位置
		 * @param isMove 是否是移动
		 * @param x
		 * @param y
		 */
		void updateWindowPosition(boolean isMove, int x, int y);
		
		/**
		 * 点击了移动View
		 * @param x
		 * @param y
		 */
		void onClick(int x, int y);

	}

}
