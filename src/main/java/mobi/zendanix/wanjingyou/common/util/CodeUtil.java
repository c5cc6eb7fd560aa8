/*
 * Makes a four-character code from CHARS and draws it on a light grey bitmap whose size is
 * converted from dp by the display density. Each character gets its own random colour, skew and
 * offset, and four random lines are drawn over the text. One shared instance is built from the
 * application context. getCodeInfo returns the code and its picture together, so a caller can
 * compare the user's entry with code.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Local picture captcha: a random code drawn with jitter, random colours and noise lines.
 */
public class CodeUtil {

	/** Letters and digits that cannot be mistaken for each other (no 0/O, 1/I/l). */
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
			.toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int LINE_COUNT = 4;
	/** Picture size in dp. */
	private static final int WIDTH_DP = 80;
	private static final int HEIGHT_DP = 36;

	private static CodeUtil instance;

	private final Random random = new Random();
	private final float density;

	private CodeUtil(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static synchronized CodeUtil getInstance(Context context) {
		if (instance == null) {
			// Uses the application context when there is one, so the shared instance does not keep
			// an Activity.
			instance = new CodeUtil(context.getApplicationContext() != null ? context
					.getApplicationContext() : context);
		}
		return instance;
	}

	/** A new code and its picture. */
	public CodeInfo getCodeInfo() {
		CodeInfo info = new CodeInfo();
		info.code = createCode();
		info.bitmap = createBitmap(info.code);
		return info;
	}

	private String createCode() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			builder.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return builder.toString();
	}

	private Bitmap createBitmap(String code) {
		// Math.max keeps each side at least one pixel. At density 2 the picture is 160 x 72.
		int width = Math.max(1, (int) (WIDTH_DP * density));
		int height = Math.max(1, (int) (HEIGHT_DP * density));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * 0.7f);
		paint.setFakeBoldText(true);
		// The width is split into length + 1 slots. For width 160, step is 32, and character i
		// starts at 32 × (i + 0.5) plus 0 to 9 pixels of jitter, so the last one starts by 121.
		float step = width / (float) (code.length() + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			// The skew is a random tenth from -0.5 to 0.5.
			paint.setTextSkewX((random.nextInt(11) - 5) / 10f);
			float x = step * (i + 0.5f) + random.nextInt((int) Math.max(1, step / 3));
			// The baseline sits at three quarters of the height, shifted randomly. For height 72
			// that is 54 + (0 to 8) - 4.5, so from 49.5 to 57.5.
			float y = height * 0.75f + random.nextInt(Math.max(1, height / 8)) - height / 16f;
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}

		// Lines are one dp wide, but never thinner than one pixel.
		paint.setStrokeWidth(Math.max(1f, density));
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width),
					random.nextInt(height), paint);
		}
		return bitmap;
	}

	/** A darker colour that stays readable on the light background. */
	private int randomColor() {
		// Each channel stays below 150, well under the background's 238.
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}

	public static class CodeInfo {
		public String code;
		public Bitmap bitmap;
	}
}
