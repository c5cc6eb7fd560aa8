/*
 * Shows a header view from GameInfoHeaderViewHelper as the first child and slides it in and out
 * through its top margin, from 0 (fully shown) down to minus its measured height (hidden). When
 * scrolling is enabled, onInterceptTouchEvent takes over a vertical drag of more than 5 px that
 * heads toward the other state. onTouchEvent then moves the margin with the finger and, on
 * release, animates it to the nearer end. endY carries the last margin from the move handling to
 * the release handling.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import mobi.zendanix.gamecenter.activity.view.helper.GameInfoHeaderViewHelper;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class ScrollLinearLayout extends LinearLayout {

	private ValueAnimator animator;
	private int startY;
	private int tempY;
	private int endY;
	private View headerView;
	private int headerContentHeight = 100;
	private boolean isRecored;
	LayoutParams params;
	private int preY = 0;
	private boolean isOpen = true;
	private boolean canScroll = true;

	public ScrollLinearLayout(Context context) {
		super(context);
		initHeader();
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	private void initHeader() {
		// The header is measured before it is added, so its height is known before any layout
		// pass; setHeight(0) then starts it fully shown, matching isOpen's initial true.
		viewHelper = new GameInfoHeaderViewHelper(getContext(), null);
		headerView = viewHelper.parentView;
		measureView(headerView);
		headerContentHeight = headerView.getMeasuredHeight();
		addView(headerView, 0);
		params = (LayoutParams) headerView.getLayoutParams();
		setHeight(0);
		DebugSetting.toLog("headerContentHeight" + headerContentHeight);
	}

	/**
	 * Measures a view outside a layout pass: the height is exact when the param gives a positive
	 * pixel value, otherwise unspecified so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		printMotionEvent(ev, "onInterceptTouchEvent");
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			preY = (int) ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			DebugSetting.toLog("isOpen " + isOpen + " canScroll() "
					+ canScroll() + " ev.getY() - preY " + (ev.getY() - preY));
			float Y = ev.getY() - preY;
			// Intercepting hands the rest of the gesture to onTouchEvent; an open header only
			// yields to an upward drag, and a closed one only to a downward drag.
			if ((isOpen && canScroll()) && Y < -5) {
				return true;
			}
			if (!isOpen && (canScroll()) && Y > 5) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean canScroll() {
		return canScroll;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	private void printMotionEvent(final MotionEvent event,String s) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			DebugSetting.toLog(s + " move");
			break;
		case MotionEvent.ACTION_UP:
			DebugSetting.toLog(s + " up");
			break;
		case MotionEvent.ACTION_DOWN:
			DebugSetting.toLog(s + " down");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		printMotionEvent(event, "onTouchEvent");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The margin is clamped into range, then compared with the halfway point: with a
			// height of 100, a release at -60 animates to -100 and closes, while a release at -40
			// returns to 0.
			if (endY > 0) {
				endY = 0;
			} else if (endY < -headerContentHeight) {
				endY = -headerContentHeight;
			}
			if (endY < -headerContentHeight / 2) {
				startAnimator(endY, -headerContentHeight);
				isOpen = false;
			} else {
				startAnimator(endY, 0);
				isOpen = true;
			}
			isRecored = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The drag is anchored on the first move seen here, since the down event may have gone
			// to a child before this view intercepted.
			if (!isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			tempY = (int) event.getY() - startY;
			if (isOpen) {
				if (tempY > -headerContentHeight && tempY < 0) {
					setHeight(tempY);
				} else if (tempY < -headerContentHeight) {
					setHeight(-headerContentHeight);
					endY = -headerContentHeight;
				} else if (tempY > 0) {
					setHeight(0);
				}
			} else {
				// A closed header offsets from the hidden margin: with a height of 100, a 30 px
				// downward drag gives -70.
				if (tempY < headerContentHeight && tempY > 0) {
					tempY = -headerContentHeight + tempY;
					setHeight(tempY);
				} else if (tempY > headerContentHeight) {
					setHeight(0);
				} else if (tempY < 0) {
					setHeight(-headerContentHeight);
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	private void setHeight(int y) {
		endY = y;
		params.setMargins(0, y, 0, 0);
		headerView.setLayoutParams(params);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startAnimator(int start, int end) {
		endY = end;
		animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int curValue = (Integer) animation.getAnimatedValue();
				params.setMargins(0, curValue, 0, 0);
				headerView.setLayoutParams(params);
			}
		});
		// Two milliseconds per pixel of travel, so a 40 px snap lasts 80 ms.
		animator.setDuration(Math.abs(end - start) * 2);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setRepeatCount(0);
		animator.start();
	}
	
	public GameInfoHeaderViewHelper viewHelper;

}
