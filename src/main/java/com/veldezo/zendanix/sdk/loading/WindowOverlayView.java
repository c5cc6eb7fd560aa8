/*
 * Shows an overlay as a separate window through WindowManager instead of inside a parent layout.
 * show() adds the window and then runs the onShow hook. close() runs onClose, hides the view and
 * removes the window, and shown keeps the two balanced.
 */
package com.veldezo.zendanix.sdk.loading;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 页面窗口
 * 
 */
public abstract class WindowOverlayView extends OverlayView {

    public WindowOverlayView(Context context) {
        super(context);

    }

    public WindowOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WindowOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void show() {
        if (!shown) {
            // A system-alert window sits above app windows; NOT_TOUCH_MODAL sends touches outside
            // its bounds to windows behind, and TRANSLUCENT allows the alpha background.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // If addView throws, the exception propagates and shown stays false.
            wm.addView(this, params);

            onShow();
            this.setVisibility(View.VISIBLE);
            shown = true;
        }
    }

    @Override
    public void close() {
        // Errors from closing are only printed; if removeView throws, shown stays true.
        try {
            if (shown) {
                onClose();
                this.setVisibility(View.GONE);
                final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(this);
                shown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
