/*
 * A ScrollView that reports its vertical offset to a scroll listener and calls a bottom listener
 * when the offset reaches the end. Touch events report the offset directly; when the finger lifts,
 * a Handler polls the offset every millisecond for as long as it keeps changing, so a fling that
 * continues after the lift is followed to its end. Both listeners are optional and set separately.
 */
package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ContentScrollView extends ScrollView {

    private OnScrollChangedListener onScrollListener;

    private OnBottomReachedListener bottomListener;

    private int lastScrollY;

    /**
     * Each message reads the offset once and schedules the next poll only when it differs from
     * lastScrollY, so the chain stops at the first read that finds the scroll at rest; the scroll
     * listener still gets that final value.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY(); // 此时的距离
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 1);
                notifyIfAtBottom();
            }
            if (onScrollListener != null) {
                onScrollListener.onScrollChanged(scrollY);
            }

        }

    };

    public ContentScrollView(Context context) {
        super(context);
        init();
    }

    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The bottom is where lastScrollY equals the first child's height minus this view's height. A
     * child at index 0 must exist.
     */
    private void notifyIfAtBottom() {
        // For a first child measured at 2000 px inside an 800 px view, the callback fires only
        // when the offset is exactly 1200.
        if (bottomListener != null
                && lastScrollY == getChildAt(0).getMeasuredHeight() - getHeight()) {
            bottomListener.onBottomReached();
        }
    }

    private void init() {
        this.setVerticalFadingEdgeEnabled(false);
    }

    public void setOnScrollListener(OnScrollChangedListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScrollChanged(lastScrollY);
        }
        switch (ev.getAction()) {
            // Lifting the finger records the offset, checks the bottom at once and starts the
            // polling chain; with no fling, the first poll finds the same offset and stops.
            case MotionEvent.ACTION_UP:
                lastScrollY = getScrollY();
                notifyIfAtBottom();
                handler.sendMessageDelayed(handler.obtainMessage(), 1);

                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动监听接口
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * 底部监听接口
     */
    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public void setOnBottomListener(OnBottomReachedListener l) {
        bottomListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
