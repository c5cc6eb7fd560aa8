/*
 * Shows a full-screen dimmed loading layer in a window of its own. WindowOverlayView adds and
 * removes the window, and the onShow and onClose hooks start and stop the centred LoadingView
 * card, which is 320 dip wide.
 */
package com.veldezo.zendanix.sdk.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 进度页面窗口
 */
public class LoadingOverlay extends WindowOverlayView implements Overlay {
	private LoadingView loadingView;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
    public LoadingOverlay(Context context) {
        super(context);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LoadingOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Alpha 50 of 255, about 20% opaque, dims the content behind without hiding it.
        this.setBackgroundColor(Color.argb(50, 40, 40, 40));
        this.setGravity(Gravity.CENTER);
        // Clickable so that taps on the dimmed area are used up here instead of doing nothing.
        this.setClickable(true);

        // This runs from the OverlayView constructor; giving loadingView a field initializer would
        // overwrite the card after this method runs.
        loadingView = new LoadingView(context);
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 320.0f), LayoutParams.WRAP_CONTENT));
        loadingView.setMessage("努力加载中...");
        this.addView(loadingView);
        // Starting hidden makes the first show() add the window.
        shown = false;
    }
    
    /**
     * 执行提示信息
     * @param text
     */
    public void showWithMessage(String text) {
        // The text is set before show(), so a repeat call on an open overlay still updates the
        // message even though show() then does nothing.
        loadingView.setMessage(text);
        show();
    }

    @Override
    protected void onShow() {
        loadingView.show();
    }

    @Override
    protected void onClose() {
        loadingView.close();
    }

}
