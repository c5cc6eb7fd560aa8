/*
 * An ImageView that can paint a badge over its image. show and hide flip a flag and request a
 * redraw, and setContentText stores the badge text and redraws. onDraw passes the view, canvas,
 * stored config and text to BadgeDrawer after the image is painted. setConfigOptions does not
 * redraw, so a config set while the badge is visible takes effect only at the next redraw.
 */
package mobi.zendanix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.zendanix.gamecenter.widget.base.Badge;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfig;
import mobi.zendanix.gamecenter.widget.badge.BadgeDrawer;

public class BadgeImageView extends ImageView implements Badge {

    private boolean shown;
    private String contentText;
    private BadgeConfig configOptions;

    public BadgeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeImageView(Context context) {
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
        // Calling BadgeDrawer after super.onDraw places the badge on top of the image.
        if (shown)
            BadgeDrawer.draw(this, canvas, configOptions, contentText);
    }
}
