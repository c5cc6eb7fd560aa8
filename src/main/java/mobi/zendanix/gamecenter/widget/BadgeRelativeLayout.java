/*
 * A RelativeLayout that paints a badge over itself and its children. show, hide and setContentText
 * update the stored state and request a redraw, while setConfigOptions only stores the config for
 * the next draw. The badge is painted in dispatchDraw so that it lands above the child views.
 */
package mobi.zendanix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import mobi.zendanix.gamecenter.widget.base.Badge;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfig;
import mobi.zendanix.gamecenter.widget.badge.BadgeDrawer;

public class BadgeRelativeLayout extends RelativeLayout implements Badge {

    private boolean shown;
    private String contentText;
    private BadgeConfig configOptions;

    public BadgeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BadgeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void show() {
        shown = true;
        invalidate();
    }

    /**
     * Overrides View.isShown, so callers get the badge flag and not whether the layout is visible
     * on screen.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void hide() {
        shown = false;
        invalidate();
    }

    @Override
    public void setConfigOptions(BadgeConfig configOptions) {
        this.configOptions = configOptions;
    }

    @Override
    public void setContentText(String contentText) {
        this.contentText = contentText;
        invalidate();
    }

    /**
     * Adds nothing; a ViewGroup may skip onDraw without a background, so the badge is drawn in
     * dispatchDraw instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn by super first, so the badge paints over them.
        super.dispatchDraw(canvas);
        if (shown)
            BadgeDrawer.draw(this, canvas, configOptions, contentText);
    }
}
