/*
 * Shows short and long toasts from strings or string resources, cancelling the one this class
 * showed last so a new message replaces the old one instead of waiting behind it. Centered toasts
 * inflate layoutResId and put the text in textResId, and until both ids are set they fall back to
 * a plain long toast. Several public methods are plain aliases for showShortToast.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * Kept so the next call can cancel it; clear cancels it but keeps the reference.
	 */
	private static Toast lastToast = null; // 追加提示之前的提示

	// 如果需要靠中提示，需要填入资源
	public static int textResId;
	/**
	 * Both ids must be nonzero for showCenter to use the custom layout; textResId must name a
	 * TextView in that layout, or the cast or setText fails.
	 */
	public static int layoutResId;

	public static void showShortToast(Context context, String str) {
		showToast(context, str, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, String str) {
		showToast(context, str, Toast.LENGTH_LONG);
	}

	public static void showShortToast(Context context, int strId) {
		showToast(context, context.getString(strId), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, int strId) {
		showToast(context, context.getString(strId), Toast.LENGTH_LONG);
	}

	private static void showToast(Context context, String str,
			int showSelectTime) {
		// Cancelling first makes the previous toast vanish at once instead of running out its
		// time.
		clear();
		Toast toast = Toast.makeText(context, str, showSelectTime);
		lastToast = toast;
		toast.show();
	}

	public static void clear() {
		if (lastToast != null) {
			lastToast.cancel();
		}
	}

	public static void show(Context context, String str) {
		showShortToast(context, str);
	}

	public static void showToast(Context context, String str) {
		showShortToast(context, str);
	}

	public static void showMessage(Context context, String str) {
		showShortToast(context, str);
	}

	public static void showToastRes(Context context, int strId) {
		showShortToast(context, strId);
	}

	/**
	 * Unlike show(Context, String), this overload takes the centered path and its fallback.
	 */
	public static void show(Context context, int stringId, int duration) {
		String str = context.getString(stringId);
		showCenter(context, str, duration);
	}

	public static void showCenterShort(Context context, int stringId) {
		String str = context.getString(stringId);
		showCenter(context, str, Toast.LENGTH_SHORT);
	}

	public static void showCenterLong(Context context, int stringId) {
		String str = context.getString(stringId);
		showCenter(context, str, Toast.LENGTH_LONG);
	}

	public static void showCenterLong(Context context, CharSequence str) {
		showCenter(context, str, Toast.LENGTH_LONG);
	}

	public static void showCenterShort(Context context, CharSequence str) {
		showCenter(context, str, Toast.LENGTH_SHORT);
	}

	private static void showCenter(Context context, CharSequence str, int duration) {
		clear();
		// The fallback ignores duration: with either id at zero, even showCenterShort shows a long
		// plain toast.
		if (textResId == 0 || layoutResId == 0) {
			showLongToast(context, str.toString());
			return;
		}
		Toast aToast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutResId, null);
		TextView tv = (TextView) view.findViewById(textResId);
		tv.setText(str);
		aToast.setView(view);
		aToast.setDuration(duration);
		aToast.setGravity(Gravity.CENTER, 0, 0);
		lastToast = aToast;
		aToast.show();
	}
}
