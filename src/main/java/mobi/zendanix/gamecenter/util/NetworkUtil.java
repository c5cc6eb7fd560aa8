package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.view.MotionEvent;
import android.provider.Settings;
import android.os.Build;
import android.net.Uri;
import android.content.Intent;
import android.app.Activity;
import android.content.pm.PackageInfo;

import android.graphics.Rect;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.util.DataCache;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * Device, network and display helpers of the other version's screens.
 */
public class NetworkUtil {

	/** True when a network is connected (or connecting). */
	public static boolean isNetworkAvailable(Context context) {
		return mobi.zendanix.wanjingyou.common.util.NetworkUtil.isNetConnected(context);
	}

	/** Density-independent pixels to pixels of this screen, rounded. */
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return UtilMethod.getScreenWidth(context);
	}

	/** The app's version name, "" when the package cannot be read. */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			DebugSetting.printException(e);
			return "";
		}
	}

	/** Image options with the placeholder of a list style (UtilMethod.IMAGEOPTIONS_MODEL_*, e.g. 4 = small). */
	public static DisplayImageOptions getDisplayOptions(Context context, int model) {
		return UtilMethod.getDisplayImageOptions(context, model);
	}

	/** The date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm". */
	public static String getDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The app's data cache: strings kept by key in the folder "DataCache" of its cache path. */
	public static DataCache getCache(Context context) {
		return new DataCache(new java.io.File(UtilMethod.getCachePath(context), "DataCache"));
	}

	/** Starts the query that buildParamString adds to a web link. */
	public static final String PARAM_KEY = "?";

	/** True when some part of the view is on the screen now. */
	public static boolean isVisibleOnScreen(View view) {
		return view.isShown() && view.getLocalVisibleRect(new Rect());
	}

	/** The app's second channel parameter (the SDK's app info), "" when it has none. */
	public static String getChannelParam(Context context) {
		String param = ZendaNixSDK.getInstance(context).getAppInfo().getChannelParam2();
		return param == null ? "" : param;
	}

	/** prefix, then the data as URL-encoded key=value pairs joined by '&', e.g. "?a=1&b=2". */
	public static String buildParamString(String prefix, HashMap<String, String> data) {
		return prefix + StringUtil.mapToString(new HashMap<String, Object>(data));
	}

	/** True when a network is connected (or connecting); the same as isNetworkAvailable. */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/** dip2px for whole dp values. */
	public static int dpToPx(Context context, int dp) {
		return dip2px(context, dp);
	}

	/** True while no version has been recorded yet ("version_code", which the guide writes). */
	public static boolean isFirstOpen(Context context) {
		return UtilMethod.isFirstOpen(context);
	}

	/** The app's version code, 0 when the package cannot be read. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			DebugSetting.printException(e);
			return 0;
		}
	}

	/** True when the touch's screen point lies within the view's bounds on screen. */
	public static boolean isTouchInside(MotionEvent event, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		return x >= location[0] && x < location[0] + view.getWidth()
				&& y >= location[1] && y < location[1] + view.getHeight();
	}

	/** True when the touch's screen point lies outside the view's bounds on screen. */
	public static boolean isTouchOutside(MotionEvent event, View view) {
		return !isTouchInside(event, view);
	}

	/**
	 * True where the system asks the user to grant permissions in the app's settings (Android 6
	 * and later), which the settings guide points to.
	 */
	public static boolean shouldShowGuide() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/** Opens this app's page in the system settings. */
	public static void openSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
