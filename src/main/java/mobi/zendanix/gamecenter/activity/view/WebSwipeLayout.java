/*
 * A SwipeRefreshLayout that decides whether to take over a pull gesture by checking a separately
 * supplied ViewGroup. With refreshing disabled it never intercepts. Otherwise a move is left to
 * the children while that ViewGroup is scrolled down from its top, or when the finger has moved up
 * more than 5 px since the down event. Everything else goes to SwipeRefreshLayout's own
 * interception logic.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class WebSwipeLayout extends SwipeRefreshLayout {

    private boolean isRefresh = true;//默认能刷新
    private int preY = 0;
    private ViewGroup viewGroup;

    public WebSwipeLayout(Context context, ViewGroup viewGroup) {
        super(context);
        this.viewGroup = viewGroup;
    }
    public WebSwipeLayout(Context context, AttributeSet attrs, ViewGroup viewGroup) {
        super(context, attrs);
        this.viewGroup = viewGroup;
    }
    public WebSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent ev) {
        return super.onFilterTouchEventForSecurity(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isRefresh){
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                preY = (int) ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // viewGroup is set only by the constructors that take it or by setViewGroup, so it
                // must be set before a move event reaches this check.
                if (viewGroup.getScrollY() > 0) { //内容未滚动到顶部时不拦截
                    return false;
                }
                float Y = ev.getY() - preY;
                if (Y < -5) { //正在向上滑动,禁用滑动监听
                    return false;
                }
                if (Y > 5) { //正在向下滑动,交给下拉刷新处理
                    return super.onInterceptTouchEvent(ev);
                }
            }
            return super.onInterceptTouchEvent(ev);
        }else {
            return false;
        }
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
