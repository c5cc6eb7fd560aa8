/*
 * A LinearLayout that paints a badge over itself and its children. show, hide and setContentText
 * update the stored state and request a redraw, while setConfigOptions only stores the config
 * until the next draw. The badge is drawn from dispatchDraw rather than onDraw. isShown is not
 * overridden here, so it keeps View's meaning and does not report the badge flag.
 */
package mobi.zendanix.gamecenter.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import mobi.zendanix.gamecenter.widget.base.Badge;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfig;
import mobi.zendanix.gamecenter.widget.badge.BadgeDrawer;

public class BadgeLinearLayout extends LinearLayout implements Badge {

    private boolean shown;
    private String contentText;
    private BadgeConfig configOptions;

    public BadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeLinearLayout(Context context) {
        super(context);
    }

    /**
     * The three-argument LinearLayout constructor exists only from Honeycomb on, which the
     * annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BadgeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void show() {
        shown = true;
        invalidate();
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
    public void setContentText(String s) {
        contentText = s;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Adds nothing to the default drawing; a ViewGroup may skip onDraw when it has no
        // background, which is why the badge is painted in dispatchDraw.
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layout's own content and its children draw first, and the badge is painted over them.
        super.dispatchDraw(canvas);
        if (shown)
            BadgeDrawer.draw(this, canvas, configOptions, contentText);
    }
}
