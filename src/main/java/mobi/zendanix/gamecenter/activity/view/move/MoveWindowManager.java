/*
 * Floating button that the user drags around the app window; on release it snaps to the nearer
 * side edge, and after a pause it fades to 20% opacity. Tapping it toggles a MoveFloatView panel
 * on the side where it is docked. Drags and taps arrive through MoveViewListener from the
 * MoveImageView. Each show call and each release schedules a delayed fade, which waits longer
 * while the panel is open and does nothing once finish has run or the button is closed. The
 * panel's close and refresh views are exposed so callers can attach actions.
 */
package mobi.zendanix.gamecenter.activity.view.move;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import mobi.zendanix.gamecenter.activity.view.move.MoveImageView.MoveViewListener;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;

/**
 * 浮动窗口控制类
 * 
 * 
 */
public class MoveWindowManager implements MoveViewListener {
	/**
	 * Also passed to MoveFloatView.show to choose the side the panel opens on.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	private static MoveWindowManager moveImageManager;

	private MoveImageView view;// 显示图片的view
	private WindowManager windowManager; // 系统的窗口管理器
	private LayoutParams windowParams;

	private int WH = 45; // 窗口大小

	private int screenWidth;
	private int screenHeight;
	private MoveFloatView floatView;

	private Context context;

	private boolean isShow = false;

	// 1 表示在左边；2 表示在右边
	private int stayLocation = 1;//默认在左边
	Handler handler = new Handler();
	/**
	 * Delayed fades check this so that they do nothing after finish; the constructor sets it false
	 * as its last step.
	 */
	private boolean isFinish = true;// 是否已经销毁，默认是在销毁的情况

	public MoveWindowManager(Context context) {
		this.context = context;
		// WH is replaced by the value MetricUtil.getDip returns for 45, and that value sets both
		// the window width and the window height.
		WH = MetricUtil.getDip(context, WH);
		initWindowManager();
		initWindowParams();
		initView();
		isFinish = false;
	}

	private void initWindowManager() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	private void initWindowParams() {
		windowParams = new LayoutParams();
		windowParams.type = LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = LayoutParams.FLAG_FULLSCREEN
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 左边中间
		windowParams.x = 0;
		// The button starts docked at the left edge, with its top at half the screen height.
		windowParams.y = screenHeight / 2;
		windowParams.width = WH;
		windowParams.height = WH;
	}

	private void initPopupParams() {
		windowParams = new LayoutParams();
		windowParams.type = LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = LayoutParams.FLAG_FULLSCREEN
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 左边中间
		windowParams.x = 0;
		windowParams.y = screenHeight / 2;
		windowParams.width = WH;
		windowParams.height = WH;
	}

	private void initView() {
		// true means no status-bar correction, so y from the touch is used as is.
		view = new MoveImageView(context, true);
		view.setImageResource(R.drawable.ic_move_icon_normal);
		view.setMoveLayoutListener(this);
		floatView = new MoveFloatView(context);
	}

	public void show() {
		if (!isShow) {
			windowManager.addView(view, windowParams);
			isShow = true;
		}
		// A fade is scheduled on every show call, even when the button was already showing.
		hideView();
	}

	public void close() {
		if (isShow) {
			windowManager.removeView(view);
			isShow = false;
		}
	}

	@Override
	public void updateWindowPosition(boolean isMove, int x, int y) {
		// On release only, x past the screen middle snaps to the right edge. Example: screen 1080,
		// button 135, release at 700 gives x 945 and RIGHT; release at 400 gives x 0 and LEFT. y
		// is kept unchanged.
		if (!isMove) {
			if (x > screenWidth / 2) {
				x = screenWidth - view.getWidth();
				stayLocation = RIGHT;
			} else {
				x = 0;
				stayLocation = LEFT;
			}
		}
		windowParams.x = x;
		windowParams.y = y;
		// Every drag or release restores full opacity before any new fade is scheduled.
		windowParams.alpha = 1.0f;
		windowManager.updateViewLayout(view, windowParams);
		if (!isMove) {
			hideView();
		}
	}

	/**
	 * Earlier callbacks are not cancelled, so a fade scheduled by an older release can still dim
	 * the button during a new drag; each callback checks the current state only when it fires.
	 */
	private void hideView() {
		// 五秒钟后隐藏
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Panel closed at the 5 second mark: fade now. Panel still open: wait 20 more
				// seconds, then fade and close the panel whatever its state is by then.
				if (floatView.getState() == MoveFloatView.CLOSE) {
					if (!isFinish && isShow) {
						windowParams.alpha = 0.2f;
						windowManager.updateViewLayout(view, windowParams);
						floatView.close();
					}
				} else { // 浮层仍在显示
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!isFinish && isShow) {
								windowParams.alpha = 0.2f;
								windowManager.updateViewLayout(view,
										windowParams);
								floatView.close();
							}
						}
					}, 20000);// 则再等待20秒再隐藏
				}
			}
		}, 5000);
	}

	@Override
	public void onClick(int x, int y) {
		Log.i("debug", "x " + x + " y " + y);
		// Toggles the panel on the docked side; the tap coordinates are only logged.
		floatView.showOrClose(view, stayLocation);
	}

	public View getCloseView() {
		// helper is the public field of the popup, so these views exist from construction on.
		return floatView.helper.closeView;
	}

	public View getRefreshView() {
		return floatView.helper.refreshView;
	}

	public void closeFloat() {
		floatView.close();
	}
	
	public void finish() {
		// Stops pending fades and detaches the touch listener; the button stays in the window
		// until close is called.
		isFinish = true;
		if (view!= null) {
			view.setMoveLayoutListener(null);
		}
	}
}
