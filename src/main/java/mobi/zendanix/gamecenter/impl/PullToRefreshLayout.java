/*
 * Pull-down refresh container: the first child is a header that sits just above the second child,
 * and both are shifted down by pullDistance plus autoScrollDistance at each layout.
 * dispatchTouchEvent grows pullDistance from finger movement, dividing it by a damping factor that
 * rises as the pull lengthens, and switches the header between idle, release and refreshing texts
 * and icons. On finger up, RefreshTimer sends a message to updateHandler every 5 ms, and each
 * message shrinks the offset by one step. While a refresh is running, that retraction holds at
 * refreshHeight. finishRefresh shows the result and, one second later, lets the header retract
 * fully.
 */
package mobi.zendanix.gamecenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import mobi.zendanix.wanjingyou.R;

public class PullToRefreshLayout extends RelativeLayout {

	// 定义header/content的状态
	public static final int STATE_IDLE = 0;
	public static final int STATE_RELEASE = 1;
	public static final int STATE_REFRESHING = 2;
	/**
	 * Current header phase; changeState stores it and updates the header views, and DONE (5)
	 * matches no case there, so for DONE only this field changes.
	 */
	private int state = STATE_IDLE;

	// 下拉的距离
	public float pullDistance = 0;
	// 当前自动滚动的距离
	private float autoScrollDistance = 0;
	// 刷新的高度
	private float refreshHeight = 200;
	private float maxBottomOffset = 200;

	// 松手后的移动速度
	public float moveSpeed = 8;

	private boolean initialized = false;
	/**
	 * Set when the finger moves during a refresh; while it is true, updateHandler does not pin the
	 * header at refreshHeight.
	 */
	private boolean isRefreshing = false;

	public static final int DONE = 5;

	private View pullIconView, refreshingIconView, stateIconView;
	private TextView stateTextView;
	private RotateAnimation rotatingAnimation, reverseAnimation;

	private View headerView, contentView;
	/**
	 * Divisor applied to finger movement; starts at 2 and is recomputed after every tracked move.
	 */
	private float dampingFactor = 2;

	public static final int RESULT_SUCCEED = 0;
	public static final int RESULT_FAIL = 1;

	private boolean canPullDown = true, canPullUp = true;

	private float downY;
	private float lastY;

	private OnRefreshListener refreshListener;

	/**
	 * 0 during a single-pointer gesture; a second pointer sets -1, so the next move adds no
	 * distance and only resets the flag to 0.
	 */
	private int actionFlag;

	private RefreshTimer refreshTimer;

	public static final String TAG = "PullToRefreshLayout";

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// updateHandler is a field initialiser, and those run before the constructor body calls
		// init, so it is already set here.
		refreshTimer = new RefreshTimer(updateHandler);

		reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.reverse_anim);
		rotatingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotating);

		// 添加匀速转动动画
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnimation.setInterpolator(lir);
		rotatingAnimation.setInterpolator(lir);
	}

	/**
	 * Starts retraction; updateHandler then runs about every 5 ms until it cancels the timer
	 * itself.
	 */
	private void hide() {
		refreshTimer.schedule(5);
	}

	/**
	 * Any result other than RESULT_SUCCEED shows the failure text and icon; the header views come
	 * from findViews, so a layout pass must have happened first.
	 */
	public void finishRefresh(int refreshResult) {
		refreshingIconView.clearAnimation();
		refreshingIconView.setVisibility(View.GONE);
		switch (refreshResult) {
		case RESULT_SUCCEED:
			// 刷新成功
			stateIconView.setVisibility(View.VISIBLE);
			stateTextView.setText(R.string.refresh_succeed);
			stateIconView.setBackgroundResource(R.drawable.refresh_succeed);
			break;
		case RESULT_FAIL:
		default:
			// 刷新失败
			stateIconView.setVisibility(View.VISIBLE);
			stateTextView.setText(R.string.refresh_fail);
			stateIconView.setBackgroundResource(R.drawable.refresh_failed);
			break;
		}
		// After one second the state becomes DONE, so updateHandler no longer pins the header at
		// refreshHeight, and retraction then runs to the top.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				changeState(DONE);
				hide();
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case STATE_IDLE:
			stateIconView.setVisibility(View.GONE);
			stateTextView.setText(R.string.pull_to_refresh);
			pullIconView.clearAnimation();
			pullIconView.setVisibility(View.VISIBLE);
			break;
		case STATE_RELEASE:
			stateTextView.setText(R.string.release_to_refresh);
			pullIconView.startAnimation(reverseAnimation);
			break;
		case STATE_REFRESHING:
			pullIconView.clearAnimation();
			refreshingIconView.setVisibility(View.VISIBLE);
			pullIconView.setVisibility(View.INVISIBLE);
			refreshingIconView.startAnimation(rotatingAnimation);
			stateTextView.setText(R.string.refreshing);
			break;
		default:
		}
	}

	private void resetFlags() {
		canPullDown = true;
		canPullUp = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running retraction so the header follows the finger from where
			// it is.
			downY = ev.getY();
			lastY = downY;
			refreshTimer.cancel();
			actionFlag = 0;
			resetFlags();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 过滤多点触碰
			actionFlag = -1;
			break;
		case MotionEvent.ACTION_UP:
			// 刷新
			if (pullDistance > refreshHeight || -autoScrollDistance > maxBottomOffset) {
				isRefreshing = false;
			}
			// Only a release past the threshold starts a refresh; the listener is called before
			// retraction begins, and retraction then stops at refreshHeight.
			if (state == STATE_RELEASE) {
				changeState(STATE_REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			}
			hide();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - lastY;
			// Moves are tracked only when the touch began more than 150 dp below the top of this
			// layout; at density 2 that means below y = 300 px.
			if (downY > 150
					* getContext().getResources().getDisplayMetrics().density) {
				if (actionFlag == 0) {
					if (((Pullable) contentView).canPullDown() && canPullDown) {
						// 下拉
						pullDistance += deltaY / dampingFactor;
						// Pushing back above the top clamps the offset to 0 and blocks the next
						// move, whose else branch resets the flags.
						if (pullDistance < 0) {
							pullDistance = 0;
							canPullDown = false;
							canPullUp = true;
						}
						if (pullDistance > getMeasuredHeight()) {
							pullDistance = getMeasuredHeight();
						}
						if (state == STATE_REFRESHING) {
							// 正在刷新的时候触摸移动
							isRefreshing = true;
						}
					} else {
						resetFlags();
					}
				} else {
					actionFlag = 0;
				}
				lastY = ev.getY();
				// 根据下拉距离改变比例
				dampingFactor = (float) (2 + 2 * Math.tan(Math.PI / 2
						/ getMeasuredHeight()
						* (pullDistance + Math.abs(autoScrollDistance))));
				requestLayout();
				if (pullDistance <= refreshHeight && state == STATE_RELEASE) {
					changeState(STATE_IDLE);
				}
				if (pullDistance >= refreshHeight && state == STATE_IDLE) {
					changeState(STATE_RELEASE);
				}
				// Past 8 px the children receive a cancel instead of the move, so they stop
				// handling the gesture as their own.
				if (pullDistance + Math.abs(autoScrollDistance) > 8) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		default:
			break;
		}
		// Children always get the event, and returning true keeps the rest of the gesture coming
		// to this layout.
		super.dispatchTouchEvent(ev);
		return true;
	}

	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Same tan curve as the damping: 8 px per tick at rest and 13 px at half the measured
			// height.
			moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2
					/ getMeasuredHeight()
					* (pullDistance + Math.abs(autoScrollDistance))));

			// While a refresh runs and no move has happened during it, the offset is raised or
			// held at refreshHeight and the timer stops.
			if (!isRefreshing && state == STATE_REFRESHING
					&& pullDistance <= refreshHeight) {
				pullDistance = refreshHeight;
				refreshTimer.cancel();
			}

			if (pullDistance > 0) {
				pullDistance -= moveSpeed;
			} else {
				if (autoScrollDistance < 0) {
					autoScrollDistance += moveSpeed;
				}
			}
			// Reaching the top ends retraction; a refresh still in progress keeps its header text.
			if (pullDistance < 0) {
				pullDistance = 0;
				pullIconView.clearAnimation();
				if (state != STATE_REFRESHING)
					changeState(STATE_IDLE);
				refreshTimer.cancel();
			}
			requestLayout();
		}
	};

	private void findViews() {
		pullIconView = headerView.findViewById(R.id.pull_icon);
		stateTextView = (TextView) headerView.findViewById(R.id.state_tv);
		refreshingIconView = headerView.findViewById(R.id.refreshing_icon);
		stateIconView = headerView.findViewById(R.id.state_iv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are resolved once: child 0 is the header, and child 1 is cast to Pullable on
		// every move.
		if (!initialized) {
			headerView = getChildAt(0);
			contentView = getChildAt(1);

			initialized = true;
			findViews();

			// 初始化刷新的高度
			ViewGroup pullLayout = (ViewGroup) headerView;
			refreshHeight = pullLayout.getChildAt(0).getMeasuredHeight();
		}
		// 改变子控件的布局，这里直接用(pullDistance + autoScrollDistance)来改变
		headerView.layout(0, (int) (pullDistance + autoScrollDistance)
				- headerView.getMeasuredHeight(), headerView.getMeasuredWidth(),
				(int) (pullDistance + autoScrollDistance));

		contentView.layout(0, (int) (pullDistance + autoScrollDistance),
				contentView.getMeasuredWidth(), (int) (pullDistance
						+ autoScrollDistance) + contentView.getMeasuredHeight());

	}

	/**
	 * 刷新加载回调接口
	 */
	public interface OnRefreshListener {
		/**
		 * 刷新操作
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 加载操作
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * 执行自动回滚的定时器
	 */
	class RefreshTimer {
		private RefreshTask task;
		private Handler handler;
		private Timer timer;

		public RefreshTimer(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Replaces any pending task; the Timer is created lazily because cancel discards it, and a
		 * cancelled java.util.Timer accepts no new tasks.
		 */
		public void schedule(long period) {
			if (task != null) {
				task.cancel();
				task = null;
			}
			task = new RefreshTask(handler);
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(task, 0, period);
		}

		public void cancel() {
			if (task != null) {
				task.cancel();
				task = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		class RefreshTask extends TimerTask {

			private Handler handler;

			public RefreshTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// Runs on the Timer thread; sending the message moves the work to the handler's
				// thread.
				handler.obtainMessage().sendToTarget();
			}

		}
	}

}
