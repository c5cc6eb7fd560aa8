/*
 * Steps vertically through the adapter's views on a timer, one full view height per step. Children
 * are stacked from the current position. Every time milliseconds the runnable starts an animator
 * that scrolls down by one height, and when it finishes, downPosition moves the top child to the
 * bottom and binds it to the next data item. setAdapter must run before the first tick; start arms
 * the timer, attaching re-arms it, and detaching cancels it along with any running animation.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class UpDownScrollView extends ViewGroup {
    private int position = 0;
    private ValueAnimator animator;
    private UpDownAdapter adapter;
    /**
     * Delay between automatic scrolls, in milliseconds.
     */
    private int time = 10000;

    public UpDownScrollView(Context context) {
        super(context);
    }

    public UpDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpDownScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("debug", "getWidth " + getWidth() + " getHeight " + getHeight());
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        Log.e("debug", "getChildCount " + count);
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int width = getWidth();
            int height = getHeight();
            // Child i sits at (position + i) * height, so after one step the recycled child lands
            // below the visible one.
            int top = (position + i) * height;
            view.layout(0, top, width, top + height);
        }
    }

    /**
     * 上翻一页，首添加一个view
     */
    private void upPosition() {
        position--;
        View childView = getChildAt(getChildCount() - 1);
        removeView(childView);
        addView(childView, 0);
        adapter.getView(position, childView, this);
    }

    /**
     * 下翻一页，尾添加一个view
     */
    private void downPosition() {
        position++;
        View childView = getChildAt(0);
        removeView(childView);
        addView(childView);

        // The moved child takes the last logical slot: with two views and position now 1, it is
        // bound to position 2.
        adapter.getView(position + adapter.getViewList().size() - 1, childView, this);
    }

    /**
     * 开启动画
     */
    private void startAnimator() {
        animator = ValueAnimator.ofInt(0, getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int scrollY = (Integer) valueAnimator.getAnimatedValue();
                View view = UpDownScrollView.this;
                // scrollTo is absolute, so the base offset position * height is added to the
                // animated value.
                view.scrollTo(0, position * getHeight() + scrollY);
                // The value equals the full height at the end of the animation, which then
                // advances one page.
                if (scrollY >= getHeight()) {
                    downPosition();
                }
            }
        });
        // Three milliseconds per pixel of height, so a 100-pixel view scrolls in 300 ms.
        animator.setDuration(getHeight() * 3);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(0);
        animator.start();
    }

    Handler handler = new Handler();
    private boolean started = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startAnimator();
            // Re-posts itself, so the scroll repeats every time milliseconds until its callbacks
            // are removed.
            handler.postDelayed(this, time);
        }
    };

    public void start() {
        started = true;
        handler.postDelayed(runnable, time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            // Removing first leaves a single pending tick when the view is attached again.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setAdapter(UpDownAdapter adapter) {
        this.adapter = adapter;
        position = 0;
        // Adds each pooled view in order and binds it to positions 0, 1 and so on.
        for (int i = 0; i < adapter.getViewList().size(); i++) {
            View view = adapter.getViewList().get(i);
            addView(view);
            adapter.getView(i, view, this);
        }
    }
}
