package com.veldezo.zendanix.sdk.activity.payment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.view.StateDrawable;

/**
 * Cell of the amount table: white with black text, orange with white text while chosen. It also
 * serves as a plain label when it is made unclickable.
 */
public class SelectableButton extends Button {

	private static final int NORMAL_COLOR = Color.WHITE;
	private static final int NORMAL_PRESSED_COLOR = Color.parseColor("#efefef");
	private static final int CHOSEN_COLOR = Color.parseColor("#FF9900");
	private static final int CHOSEN_PRESSED_COLOR = Color.parseColor("#ffb23f");

	private static final int MIN_HEIGHT_DP = 40;

	private boolean chosen = false;

	public SelectableButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(14);
		setMinHeight(DisplayUtil.getDip(context, MIN_HEIGHT_DP));
		setMinimumHeight(DisplayUtil.getDip(context, MIN_HEIGHT_DP));
		setPadding(0, 0, 0, 0);
		applyState();
	}

	/**
	 * Marks the cell as the chosen amount, or clears the mark.
	 */
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
		applyState();
	}

	@SuppressWarnings("deprecation")
	private void applyState() {
		// Square corners: the cells sit side by side on a one-pixel divider grid.
		if (chosen) {
			setBackgroundDrawable(new StateDrawable(0f, CHOSEN_COLOR, CHOSEN_PRESSED_COLOR, CHOSEN_COLOR));
			setTextColor(Color.WHITE);
		} else {
			setBackgroundDrawable(new StateDrawable(0f, NORMAL_COLOR, NORMAL_PRESSED_COLOR, NORMAL_COLOR));
			setTextColor(Color.BLACK);
		}
	}
}
