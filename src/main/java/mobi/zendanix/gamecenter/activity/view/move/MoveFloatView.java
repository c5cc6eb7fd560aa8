/*
 * Popup panel shown beside the floating button, built from a MoveLayoutViewHelper's view. show
 * places it on the side named by MoveWindowManager.LEFT or RIGHT, and state records SHOW or CLOSE
 * so that showOrClose toggles it. dismiss, reached from close or from a touch outside the panel,
 * resets state to CLOSE.
 */
package mobi.zendanix.gamecenter.activity.view.move;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import mobi.zendanix.gamecenter.activity.view.helper.MoveLayoutViewHelper;
import mobi.zendanix.wanjingyou.R;

/**
 * 移动浮层
 *
 */
public class MoveFloatView extends PopupWindow {

	public final static int SHOWING = 1;
	public final static int CLOSING = 2;
	public final static int SHOW = 3;
	public final static int CLOSE = 4;
	public MoveLayoutViewHelper helper;
	/**
	 * Starts at CLOSE, so the first showOrClose call shows the panel.
	 */
	private int state = CLOSE;

	public MoveFloatView(Context context) {
		super(context);
		helper = new MoveLayoutViewHelper(context, null);
		// 设置弹出窗体的View
		setContentView(helper.getView());
		// 设置弹出窗体的宽
		setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		setHeight(LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(android.R.style.Animation_Toast);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable mColorDrawable = new ColorDrawable(0);
		// 设置弹出窗体的背景
		setBackgroundDrawable(mColorDrawable);
		// 点击窗口外部可使其消失
		setOutsideTouchable(true);
	}

	private void showLeft(View parent, int x, int y) {
		// With NO_GRAVITY the offsets are window coordinates and parent supplies the window token;
		// x equals the button's width, so a button docked at x 0 has the panel start just right of
		// it. The x and y arguments are not read.
		showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		helper.getView().setBackgroundResource(R.drawable.move_bg_left);
	}

	private void showRight(View parent, int x, int y) {
		// x is minus the panel's own current width, which is 0 until the panel has been laid out
		// once.
		showAtLocation(parent, Gravity.NO_GRAVITY,
				-helper.getView().getWidth(), 0);
		helper.getView().setBackgroundResource(R.drawable.move_bg_right);
	}

	public void show(View parent, int x) {
		// Any other x value shows nothing yet still sets state to SHOW, so the next showOrClose
		// call dismisses.
		if (x == MoveWindowManager.LEFT) { // 显示在左边
			showLeft(parent, 0, 0);
		} else if (x == MoveWindowManager.RIGHT) { // 显示在右边
			showRight(parent, 0, 0);
		}
		state = SHOW;
	}

	public void close() {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		state = CLOSE;
	}

	/**
	 * 显示或关闭
	 * 
	 * @param parent
	 * @param x
	 */
	public void showOrClose(View parent, int x) {
		if (state == CLOSE) {
			show(parent, x);
		} else if (state == SHOW) {
			close();
		}
	}

	public int getState() {
		return state;
	}
	
	

}
