package mobi.zendanix.gamecenter.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;

/**
 * Sliding panel: the open state is scrollX == -slideWidth and the closed state is scrollX == 0.
 */
public class ContentView extends RelativeLayout implements TouchInterceptor {

	private boolean pager;
	
	public boolean isPager() {
		return pager;
	}

	public void setPager(boolean pager) {
		this.pager = pager;
	}

	private int slideWidth;
	private int peekWidth;

	private static final int VELOCITY_UNITS = 1000;
	private VelocityTracker mVelocityTracker;

	private Scroller mScroller;

	private boolean opened;

	public static final int DIRECTION_LEFT = -1;
	public static final int DIRECTION_RIGHT = 1;

	private static final int STATE_IDLE = 0x00;
	private static final int STATE_DRAGGING = 0x01;

	public int dragState = STATE_IDLE;

	private float mLastMotionX;
	private float mLastMotionY;

	private int mTouchSlop;

	public ContentView(Context context) {
		super(context);
		init();
	}

	public ContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	@SuppressLint("NewApi")
	private void init() {

		int t = NetworkUtil.getScreenWidth(getContext());

		// For a 1080 px screen, slideWidth is 864 and peekWidth is 216.
		this.slideWidth = 4 * t / 5;
		this.peekWidth = 1 * t / 5;

		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		LayoutInflater inflater = LayoutInflater.from(getContext());

		// With attachToRoot true, inflate returns this layout itself, not the inflated child.
		view = inflater.inflate(R.layout.activity_sliding, this, true);
	}

	private View view;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		if (getChildCount() > 0)
			removeAllViews();

		this.addView(view);
	}

	// MEMBER METHOD
	// *************************************************************************
	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		return super.onInterceptHoverEvent(event);
	}

	// 是否拦截触屏事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the
		 * actual scrolling there.
		 */
		final int action = event.getAction();
		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != STATE_IDLE)) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			/*
			 * Remember where the motion event started
			 */
			mLastMotionX = x;
			mLastMotionY = y;

			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			disableDrawingCache();
			dragState = STATE_IDLE;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			/*
			 * dragState == STATE_IDLE, otherwise the shortcut would have
			 * caught it. Check whether the user has moved far enough from his
			 * original down touch.
			 */

			int moveDirect = x - mLastMotionX > 0 ? DIRECTION_RIGHT
					: DIRECTION_LEFT;

			/*
			 * Locally do absolute value. mLastMotionX is set to the x value of
			 * the down event.
			 */

			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);

			final int touchSlop = mTouchSlop;
			boolean xMoved = xDiff > touchSlop;
			boolean yMoved = yDiff > touchSlop;

			if (xMoved || yMoved) {

				if (xMoved) {
					// The move must be mainly horizontal. With xDiff 30, a yDiff of 14 qualifies
					// and 15 does not.
					if (xDiff > yDiff * 2) {
						// Scroll if the user moved far enough along the x
						// axis
						if (shouldInterceptTouchEvent(event, moveDirect)) {
							dragState = STATE_IDLE;
						} else {
							dragState = STATE_DRAGGING;
							enableDrawingCache();
						}
					} else {
						dragState = STATE_IDLE;
					}
				}
			}
			break;
		}
		}
		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return dragState != STATE_IDLE;
	}

	// 处理触屏事件，拖动时跟随手指平移
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {

			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}

			mLastMotionX = x;
			mLastMotionY = y;

			// 如果已经是平移打开的状态，且手指按在左侧平移区域内，则不处理
			if (getScrollX() == -slideWidth) {
				if (mLastMotionX < slideWidth) {
					return false;
				}
			}

			break;
		}
		case MotionEvent.ACTION_MOVE: {

			/*
			 * Locally do absolute value. mLastMotionX is set to the x value of
			 * the down event.
			 */
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);

			final int touchSlop = mTouchSlop;
			boolean xMoved = xDiff > touchSlop;

			boolean moved = xMoved;

			if (moved) {
				// Scroll if the user moved far enough along the X axis
				dragState = STATE_DRAGGING;
				enableDrawingCache();
			}

			int scrollX = getScrollX();
			if (dragState == STATE_DRAGGING) {
				// Scroll to follow the motion event
				final float deltaX = mLastMotionX - x;
				// mLastMotionX advances only while dragging, so the slop is measured from the down
				// point until the drag starts.
				mLastMotionX = x;

				float scrollX1 = getScrollX() + deltaX;

				// Clamps scrollX to [-slideWidth, 0]. With slideWidth 864, a value of -900 becomes
				// -864 and 10 becomes 0.
				float leftBound = 0;
				float rightBound = -slideWidth;
				if (scrollX1 > leftBound) {
					scrollX1 = leftBound;
				} else if (scrollX1 < rightBound) {
					scrollX1 = rightBound;
				}

				int newScrollX = (int) scrollX1;
				scrollTo(newScrollX, getScrollY());

			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (dragState == STATE_DRAGGING) {

				final VelocityTracker velocityTracker = mVelocityTracker;

				velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
				int velocityX = (int) velocityTracker.getXVelocity();

				int oldScrollX = getScrollX();

				int dx = 0;
				// On release the panel snaps fully open once it is at least half open. Otherwise
				// it closes. With slideWidth 864, a scrollX of -432 opens it.
				if (-oldScrollX >= slideWidth / 2) {
					dx = -slideWidth - oldScrollX;
				} else {
					dx = -oldScrollX;
				}

				smoothScrollBy(dx);

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}

			}

			dragState = STATE_IDLE;

			break;
		case MotionEvent.ACTION_CANCEL:
			dragState = STATE_IDLE;
			break;
		}

		return true;
	}

	void toggle() {
		// Only a fully open or fully closed panel toggles. A position in between is left
		// unchanged.
		int scrollX = this.getScrollX();

		if (scrollX == 0) {
			smoothScrollBy(-slideWidth);
		} else if (scrollX == -slideWidth) {
			smoothScrollBy(slideWidth);
		}
	}

	void smoothScrollBy(int dx) {
		// Animation length in milliseconds.
		int duration = 500;

		final int oldX = getScrollX();
		mScroller.startScroll(oldX, this.getScrollY(), dx, this.getScrollY(),
				duration);
		invalidate();

		boolean wasOpened = opened;

		if (dx != 0) {
			// A negative dx opens the panel. A zero dx keeps the state implied by the current
			// position.
			opened = (dx <= 0);
		} else {
			opened = (oldX != 0);
		}

		// 如果状态改变，则发广播
		if (wasOpened != opened) {
			Intent intent = new Intent();
			// BaseFragmentActivity registers this action, so every live activity forwards the
			// change to its fragments.
			intent.setAction("com.zendanix.gamecenter.menu_sliding");
			getContext().sendBroadcast(intent);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);

		// Redraws after every scroll, including calls from computeScroll.
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's current position and schedules the next frame until
		// the animation finishes.
		if (!mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = mScroller.getCurrX();
				int y = mScroller.getCurrY();

				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}
				// Keep on drawing until the animation has finished.
				invalidate();
			}
		}
	}

	void enableDrawingCache() {
		int n = this.getChildCount();
		for (int i = 0; i < n; i++) {
			this.getChildAt(i).setDrawingCacheEnabled(true);
		}
	}

	void disableDrawingCache() {
		int n = this.getChildCount();
		for (int i = 0; i < n; i++) {
			this.getChildAt(i).setDrawingCacheEnabled(false);
		}
	}

	// 未打开时交给SlidingActivity中设置的拦截器判断是否拦截触屏事件
	@Override
	public boolean shouldInterceptTouchEvent(MotionEvent ev, int moveDirect) {
		if (!this.opened) {
			// Shared static interceptor, consulted only while the panel is closed. When none is
			// set, nothing is intercepted.
			TouchInterceptor interceptor = SlidingActivity.instance;
			if (interceptor != null) {
				return interceptor.shouldInterceptTouchEvent(ev, moveDirect);
			}
		}
		return false;
	}

	public boolean isOpened() {
		return opened;
	}
}
