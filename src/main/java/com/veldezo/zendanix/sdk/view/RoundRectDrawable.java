/*
 * Draws a rounded rectangle filled with one solid color. The constructors differ only in the
 * corners and the outline: a default radius of 15, a given radius with a 1-pixel outline in the
 * fill color, or radii for each corner.
 */
package com.veldezo.zendanix.sdk.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class RoundRectDrawable extends GradientDrawable {
	private static final float DEFAULT_CORNER_RADIUS = 15f;
	private static final int STROKE_WIDTH = 1;
	private static final int LIGHT_COLOR = Color.parseColor("#f2f2f2");
	private static final int DEFAULT_COLOR = Color.parseColor("#DFDFE0");

	int[] GRADIENT_COLORS = { -14329991, -12684142, -5848883 };

	public RoundRectDrawable() {
		setCornerRadius(DEFAULT_CORNER_RADIUS);
		setColor(DEFAULT_COLOR);
	}

	public RoundRectDrawable(int color) {
		setCornerRadius(DEFAULT_CORNER_RADIUS);
		setColor(color);
	}

	public RoundRectDrawable(int color, float cornerRadius) {
		setCornerRadius(cornerRadius);
		// The outline uses the fill color, so the edge looks like part of the body.
		setStroke(STROKE_WIDTH, color);
		setColor(color);
	}

	/**
	 * Two radii: top corners, bottom corners. Four radii: top-left, top-right, bottom-right, bottom-left.
	 */
	public RoundRectDrawable(int color, float[] cornerRadius) {
		if (cornerRadius.length == 2) {
			// GradientDrawable takes x,y radius pairs clockwise from top-left. So {8, 4} gives 8
			// to top-left and top-right, and 4 to bottom-right and bottom-left.
			setCornerRadii(new float[] { cornerRadius[0], cornerRadius[0], cornerRadius[0], cornerRadius[0], cornerRadius[1], cornerRadius[1], cornerRadius[1],
					cornerRadius[1] });
		} else {
			if (cornerRadius.length == 4) {
				setCornerRadii(new float[] { cornerRadius[0], cornerRadius[0], cornerRadius[1], cornerRadius[1], cornerRadius[2], cornerRadius[2], cornerRadius[3],
						cornerRadius[3] });
			} else {
				// Any other length, including an empty array, falls back to 15 on every corner. A
				// null array throws at the length check.
				setCornerRadius(DEFAULT_CORNER_RADIUS);
			}
		}
		setColor(color);
	}
}
