/*
 * A Button with a solid-color rounded background for normal, pressed and disabled states. The
 * background is built by StateDrawable at its default corner radius.
 */
package com.veldezo.zendanix.sdk.view.button;

import android.content.Context;
import android.widget.Button;

import com.veldezo.zendanix.sdk.view.StateDrawable;

public class ColorButton extends Button {
	private static final float DEFAULT_CORNER_RADIUS = 5f;

	public ColorButton(Context context) {
		super(context);
	}

	public ColorButton(Context context, int normalColor, int pressColor) {
		// With no disabled color given, the normal color is used.
		this(context, normalColor, pressColor, normalColor);
	}

	public ColorButton(Context context, int normalColor, int pressColor, int disableColor) {
		super(context);
		setColors(normalColor, pressColor, disableColor);
	}

	public void setColors(int normalColor, int pressColor, int disableColor) {
		StateDrawable d = new StateDrawable(normalColor, pressColor, disableColor);
		setBackgroundDrawable(d);
	}
}
