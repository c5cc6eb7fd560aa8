/*
 * A ToggleButton whose background shows "toggle_on.png" when checked and "toggle_off.png"
 * otherwise, both loaded through ResourceLoader.
 */
package com.veldezo.zendanix.sdk.view.button;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ToggleButton;

import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;

public class BitmapToggleButton extends ToggleButton {

	public BitmapToggleButton(Context context) {
		super(context);
		setupBackground();
	}

	private void setupBackground() {
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_checked }, ResourceLoader.getBitmapDrawable("toggle_on.png"));
		// The negative attribute matches the unchecked state, so exactly one image applies at a
		// time.
		background.addState(new int[] { -android.R.attr.state_checked }, ResourceLoader.getBitmapDrawable("toggle_off.png"));
		setBackgroundDrawable(background);
	}
}
