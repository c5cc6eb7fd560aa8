/*
 * Holds the corner, colors and sizes in dp that BadgeDrawer reads when it paints a badge; after
 * construction only the corner can be changed.
 */
package mobi.zendanix.gamecenter.widget.badge;

import android.graphics.Color;

/**
 * Where and how BadgeDrawer paints a badge. Sizes are in dp.
 */
public class BadgeConfig {
	/** 右上角 */
	public static final int POSITION_TOP_RIGHT = 0;
	/** 左上角 */
	public static final int POSITION_TOP_LEFT = 1;
	/** 右下角 */
	public static final int POSITION_BOTTOM_RIGHT = 2;
	/** 左下角 */
	public static final int POSITION_BOTTOM_LEFT = 3;

	private int position = POSITION_TOP_RIGHT;
	private int badgeColor = Color.RED;
	private int textColor = Color.WHITE;
	/** 无文字时圆点的半径 */
	private float dotRadius = 4;
	/** 文字大小 */
	private float textSize = 10;

	public int getPosition() {
		return position;
	}

	/**
	 * Any value other than the four constants is neither left nor bottom in BadgeDrawer's tests,
	 * so it paints top right, like the default.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getBadgeColor() {
		return badgeColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getDotRadius() {
		return dotRadius;
	}

	public float getTextSize() {
		return textSize;
	}
}
