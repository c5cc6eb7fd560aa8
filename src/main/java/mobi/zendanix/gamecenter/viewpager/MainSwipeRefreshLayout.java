/*
 * Lets a pull-to-refresh container ignore mostly horizontal drags. It records where each gesture
 * went down, and on every move it compares horizontal and vertical distance from that point. When
 * the horizontal distance is larger, it refuses to intercept, leaving the gesture to horizontal
 * children such as pagers.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainSwipeRefreshLayout extends SwipeRefreshLayout {
	private float mStartX;
	private float mStartY;
	public MainSwipeRefreshLayout(Context context) {
		super(context);
	}

	public MainSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The parent's decision is taken on every event so its own refresh tracking stays current.
		// It is only overridden afterwards for horizontal moves. A move of 30px across and 10px
		// down gives 30 > 10, so the child keeps it.
		boolean isMove = super.onInterceptTouchEvent(ev); // 先取父类的拦截判断

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = ev.getX();
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float afterX = Math.abs(ev.getX() - mStartX);
			float afterY = Math.abs(ev.getY() - mStartY);

			if (afterX > afterY) { // 水平方向的移动不拦截，交给子控件处理
				isMove = false;
			}
			break;
		}
		return isMove;
	}
}
