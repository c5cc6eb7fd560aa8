/*
 * A background that switches between normal, pressed and disabled drawables by view state. Built
 * from colors, each state gets a RoundRectDrawable with that color's outline and fill. Built from
 * drawables, the normal one also serves as the disabled one.
 */
package com.veldezo.zendanix.sdk.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawable extends StateListDrawable {
	private static final float DEFAULT_CORNER_RADIUS = 5f;

	public StateDrawable(int normalColor, int pressColor) {
		// The two-color form reuses the normal color for the disabled state.
		this(DEFAULT_CORNER_RADIUS, normalColor, pressColor, normalColor);
	}

	public StateDrawable(int normalColor, int pressColor, int disableColor) {
		this(DEFAULT_CORNER_RADIUS, normalColor, pressColor, disableColor);
	}

	public StateDrawable(Drawable normal, Drawable pressed) {
		setStateDrawables(DEFAULT_CORNER_RADIUS, normal, pressed, normal);
	}

	public StateDrawable(float cornerRadius, int normalColor, int pressColor, int disableColor) {
		// Each state gets its own drawable instance.
		RoundRectDrawable normal = new RoundRectDrawable(normalColor, cornerRadius);
		RoundRectDrawable pressed = new RoundRectDrawable(pressColor, cornerRadius);
		RoundRectDrawable disable = new RoundRectDrawable(disableColor, cornerRadius);
		setStateDrawables(cornerRadius, normal, pressed, disable);
	}

	public StateDrawable(float cornerRadius, Drawable normal, Drawable pressed) {
		setStateDrawables(cornerRadius, normal, pressed, normal);
	}

	private void setStateDrawables(float cornerRadius, Drawable normal, Drawable pressed, Drawable disable) {
		// StateListDrawable picks the first entry whose states all match, so order decides the
		// result. Pressed or focused while enabled shows pressed, any other enabled state shows
		// normal, and not enabled shows disable.
		addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, pressed);
		addState(new int[] { android.R.attr.state_enabled }, normal);
		addState(new int[] { -android.R.attr.state_enabled }, disable);
		addState(new int[] { android.R.attr.state_focused }, pressed);
		addState(new int[] {}, normal);
	}
}
