/*
 * Base for views that are shown and closed as overlays. The shown flag turns repeat show() or
 * close() calls into no-ops. Each constructor calls initView so subclasses can build their
 * content, and subclasses can add behaviour through the onShow and onClose hooks.
 */
package com.veldezo.zendanix.sdk.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 页面窗口
 * 
 */
public abstract class OverlayView extends RelativeLayout {
    protected boolean shown = false;
    /**
     * Only the constructor that takes a tag sets this; the other constructors leave it empty.
     */
    protected String tag = "";

    public OverlayView(Context context) {
        super(context);
        initView(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public OverlayView(Context context, String tag) {
        super(context);
        this.tag = tag;
        initView(context);
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        if (!shown) {
            // The hook runs before the view becomes visible, so subclasses can get content ready
            // first.
            onShow();
            this.setVisibility(View.VISIBLE);
            shown = true;
        }
    }

    public void close() {
        if (shown) {
            onClose();
            this.setVisibility(View.GONE);
            shown = false;
        }
    }

    protected void onShow() {
    }

    protected void onClose() {
    }

    /**
     * Called during the superclass constructor, before the subclass's field initializers run.
     */
    protected abstract void initView(Context context);
}
