/*
 * A TextView that can paint a badge over its text. show and hide flip a flag and redraw, and
 * setContentText stores the badge text and redraws. onDraw passes the stored config and text to
 * BadgeDrawer after the text is painted. setConfigOptions does not redraw, so a new config shows
 * only at the next redraw.
 */
package mobi.zendanix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.zendanix.gamecenter.widget.base.Badge;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfig;
import mobi.zendanix.gamecenter.widget.badge.BadgeDrawer;

public class BadgeTextView extends TextView implements Badge {

    private boolean shown;
    private String contentText;
    private BadgeConfig configOptions;

    public BadgeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeTextView(Context context) {
        super(context);
    }

    @Override
    public void show() {
        shown = true;
        invalidate();
    }

    /**
     * Overrides View.isShown, so callers get the badge flag rather than the view's on-screen
     * visibility.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing after super.onDraw puts the badge on top of the text.
        if (shown)
            BadgeDrawer.draw(this, canvas, configOptions, contentText);
    }
}
