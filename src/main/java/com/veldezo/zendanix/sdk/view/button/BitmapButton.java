/*
 * A Button whose background and text color follow the pressed state. Background images are loaded
 * by file name through ResourceLoader and wrapped in a StateDrawable. Text colors are packed into
 * a ColorStateList built by createColorStateList.
 */
package com.veldezo.zendanix.sdk.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.veldezo.zendanix.sdk.view.StateDrawable;
import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;

/**
 * 背景使用图片的按钮
 * 
 */
public class BitmapButton extends Button {

	public BitmapButton(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 事件:手指触屏动作开始
		case MotionEvent.ACTION_DOWN:
			break;
		// 事件:手指离开触屏动作开始
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setTextColor(int normalColor, int pressColor) {
		// Normal fills the focused and unable slots. So every state except pressed-and-enabled
		// shows the normal color.
		setTextColor(createColorStateList(normalColor, pressColor, normalColor, normalColor));
	}

	public BitmapButton(Context context, String normal, String pressed) {
		super(context);
		setBackgroundImages(normal, pressed);
	}

	public BitmapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BitmapButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
		// Colors line up by index with the states below. ColorStateList uses the first matching
		// state, and the empty set at index 5 matches anything left over.
		int[] colors = new int[] { pressed, focused, normal, focused, unable, normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}

	public void setBackgroundImages(String normalImage, String pressedImage) {
		// The StateDrawable two-drawable constructor reuses the normal image for the disabled
		// state.
		StateDrawable d = new StateDrawable(ResourceLoader.getBitmapDrawable(normalImage), ResourceLoader.getBitmapDrawable(pressedImage));
		setBackgroundDrawable(d);
	}
}
