/*
 * Draws a card with a spinning icon next to a message; it stays hidden until show() is called.
 * show() loads the icon, starts an endless rotation and makes the card visible. close() hides it
 * and stops the rotation, and setMessage returns this so calls can be chained.
 */
package com.veldezo.zendanix.sdk.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageUtil;
import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;

/**
 * 进度条View
 * 
 */
public class LoadingView extends LinearLayout {
	private ImageView iconView;
	private TextView messageView;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setGravity(Gravity.CENTER);
        // Hidden until show(), so adding it to a layout shows nothing yet.
        this.setVisibility(View.GONE);
        // Clickable so that touches on the card area are not passed to views below.
        this.setClickable(true);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        // The card is at least 300 x 90 dip and grows with longer messages.
        linearLayout.setMinimumWidth(DisplayUtil.getDip(context, 300));
		linearLayout.setMinimumHeight(DisplayUtil.getDip(context, 90));
		// A nine-patch background stretches to whatever size the message needs.
		ImageUtil.setBackground(linearLayout, ResourceLoader.getNinePatchDrawable("progress_bg.9.png"));
		this.addView(linearLayout);

        // The icon is a 25 dip square with an 8 dip gap before the text.
        LayoutParams iconParams = new LayoutParams(DisplayUtil.getDip(context, 25), DisplayUtil.getDip(context, 25));
        iconParams.rightMargin = DisplayUtil.getDip(context, 8);

        iconView = new ImageView(context);
        iconView.setLayoutParams(iconParams);
		linearLayout.addView(iconView);
        
        messageView = new TextView(context);
        messageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView.setTextColor(Color.BLACK);
        // A DIP text size ignores the user's font scale, so the card layout stays fixed.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        linearLayout.addView(messageView);
    }

    /**
     * 设置提示消息
     * 
     * @param text
     * @return
     */
    public final LoadingView setMessage(String text) {
        messageView.setText(text);
        return this;
    }

    /**
     * 显示进度条
     */
    public final void show() {
        // The icon image is loaded again on every show, not in initView.
        ImageUtil.setImage(iconView, ResourceLoader.getBitmapDrawable("progress_loading.png"));
        // Type 1 means relative to self, so pivot 0.5/0.5 turns the icon about its own centre.
        RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        // -1 repeats forever; only clearAnimation in close() stops it.
        localRotateAnimation.setRepeatCount(-1);
        // One full turn per second, at a constant speed because of the linear interpolator.
        localRotateAnimation.setDuration(1000L);
        localRotateAnimation.setInterpolator(new LinearInterpolator());
        iconView.setAnimation(localRotateAnimation);
        setVisibility(VISIBLE);
    }
    
    /**
     * 执行提示信息
     * @param text
     */
    public void showWithMessage(String text) {
        setMessage(text);
        show();
    }

    /**
     * 关闭进度条
     */
    public void close() {
        // The check makes close() safe to call repeatedly, and on a card that was never shown.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            iconView.clearAnimation();
        }
    }
}
