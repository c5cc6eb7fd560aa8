package mobi.zendanix.gamecenter.widget.badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

/**
 * Paints a badge in a corner of a view: a dot when there is no text, else the text in a red
 * circle (a rounded bar when the text is wider than high).
 */
public class BadgeDrawer {

	/**
	 * Draws the badge on the view's canvas. A null config draws with the defaults of BadgeConfig.
	 */
	public static void draw(View view, Canvas canvas, BadgeConfig config, String text) {
		if (config == null) {
			config = new BadgeConfig();
		}
		float density = view.getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		float halfWidth;
		float halfHeight;
		boolean hasText = !TextUtils.isEmpty(text);
		if (hasText) {
			paint.setTextSize(config.getTextSize() * density);
			Paint.FontMetrics fm = paint.getFontMetrics();
			halfHeight = (fm.descent - fm.ascent) / 2 + 2 * density;
			halfWidth = Math.max(halfHeight, paint.measureText(text) / 2 + 4 * density);
		} else {
			halfWidth = halfHeight = config.getDotRadius() * density;
		}

		int position = config.getPosition();
		boolean left = position == BadgeConfig.POSITION_TOP_LEFT
				|| position == BadgeConfig.POSITION_BOTTOM_LEFT;
		boolean bottom = position == BadgeConfig.POSITION_BOTTOM_RIGHT
				|| position == BadgeConfig.POSITION_BOTTOM_LEFT;
		float cx = view.getScrollX() + (left ? halfWidth : view.getWidth() - halfWidth);
		float cy = view.getScrollY() + (bottom ? view.getHeight() - halfHeight : halfHeight);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(config.getBadgeColor());
		canvas.drawRoundRect(new RectF(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy
				+ halfHeight), halfHeight, halfHeight, paint);

		if (hasText) {
			paint.setColor(config.getTextColor());
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
		}
	}
}
