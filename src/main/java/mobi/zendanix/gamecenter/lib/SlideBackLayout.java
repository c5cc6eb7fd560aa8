/*
 * Edge-swipe container that wraps a content view in a horizontal row behind a shadow strip and
 * moves both right by changing its own padding. A touch that goes down within MetricUtil.getDip of
 * 8 from the left edge starts a slide, and each move shifts the row by the distance dragged. On
 * release, the SlideBackListener's back gets that distance if the drag reached a third of the
 * width or the rightward speed exceeded 600 pixels per second. Otherwise closeAnimator slides the
 * row back. The VelocityTracker is obtained at init and after re-attach, and recycled on detach.
 */
package mobi.zendanix.gamecenter.lib;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class SlideBackLayout extends LinearLayout {

    private Paint mPaint;

    /**
     * True from a down near the left edge until the matching up or cancel; while set, each event
     * is consumed here.
     */
    private boolean isSlide = false;
    private int startX = 0;

    private VelocityTracker velocityTracker = null;

    /**
     * Width of the shadow strip and of the negative left padding that hides it; replaced once in
     * init by MetricUtil.getDip's result for 10.
     */
    private int padding = 10;

    private ValueAnimator animator;

    private SlideBackListener listener;

    public SlideBackLayout(Context context) {
        super(context);
        init(0);
    }

    public SlideBackLayout(Context context, int layoutResID) {
        super(context);
        init(layoutResID);
    }

    public SlideBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(0);
    }

    public SlideBackLayout(Context context, View rootView) {
        super(context);
        init(rootView);
    }

    /**
     * Used by the constructors without a View; inflates the given layout resource and wraps it.
     */
    private void init(int layoutResID) {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflate.inflate(layoutResID, null);
        init(rootView);
    }

    /**
     * The shadow view is added first, so it sits left of the content; only the negative left
     * padding set last keeps it off-screen.
     */
    private void init(View rootView) {
        setOrientation(LinearLayout.HORIZONTAL);

        velocityTracker = VelocityTracker.obtain();

        padding = MetricUtil.getDip(getContext(), padding);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        //设置透明
        setBackgroundColor(0x00FFFFFF);

        View view = new View(getContext());
        LinearLayout.LayoutParams viewParams = new LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(viewParams);
        view.setBackgroundResource(R.drawable.drawer_shadow);
        addView(view);

        LinearLayout.LayoutParams rootParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootParams);
        addView(rootView);

        MetricUtil.getDip(getContext(), 10.0F);
        // hide the shadow strip off the left edge until a slide starts
        setPadding(-padding, 0, 0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down in the strip near the left edge starts a slide; returning true
                // consumes it, so children never see the down of a back swipe.
                if (ev.getX() < MetricUtil.getDip(getContext(), 8)) {
                    velocityTracker.addMovement(ev);
                    startX = (int) ev.getX();
                    isSlide = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isSlide) {
                    int moveTX = (int) ev.getX() - startX;
                    // With width 900, a release 300 or more right of the start calls back with
                    // that distance. Without a listener, the code falls to the velocity check and,
                    // with listener still null, to the spring-back animation.
                    if (moveTX >= getWidth() / 3 && listener != null) {
                        listener.back(moveTX);
                    } else {
                        //分析速度
                        velocityTracker.addMovement(ev);
                        // Units of 1000 make getXVelocity pixels per second, so the threshold is
                        // 600 px/s to the right.
                        velocityTracker.computeCurrentVelocity(1000);
                        if (velocityTracker.getXVelocity() > 600 && listener != null){
                            listener.back(moveTX);
                        }else {
                            closeAnimator(moveTX);
                        }
                    }

                    isSlide = false;
                    startX = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSlide) {
                    velocityTracker.addMovement(ev);
                    int moveX = (int) ev.getX() - startX;
                    DebugSetting.toLog("moveX " + moveX);
                    // Drags left of the start leave the padding as is. With padding 20 and moveX
                    // 100, setPadding(80, 0, -100, 0) puts the shadow at 80 and the content at
                    // 100, and the negative right padding keeps the content's width.
                    if (moveX > 0) {
                        setPadding(moveX - padding, 0, -moveX, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Reached only by events outside a slide, which go on to the children as usual.
        postInvalidate();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Animates the offset from the release distance back to 0 at 2 ms per pixel. For example,
     * moveX 150 takes 300 ms and ends at setPadding(-padding, 0, 0, 0), the resting state from
     * init. A negative moveX starts at 0, so nothing moves.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) private void closeAnimator(int moveX) {
        animator = ValueAnimator.ofInt(Math.max(moveX, 0), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                setPadding(curValue - padding, 0, -curValue, 0);
            }
        });
        animator.setDuration(Math.abs(moveX) * 2);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(0);
        animator.start();
    }

    public void setSlideBackListener(SlideBackListener listener) {
        this.listener = listener;
    }

    /**
     * back receives the dragged distance in pixels at release; a fast swipe can make it less than
     * a third of the width. The layout does not reset its padding afterwards.
     */
    public interface SlideBackListener {
        void back(int distance);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-obtained because onDetachedFromWindow recycles it and sets it to null; a re-attached
        // layout would otherwise hit null on its next slide.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }
}
