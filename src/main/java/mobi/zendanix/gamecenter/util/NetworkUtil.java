package mobi.zendanix.gamecenter.util;

import android.content.Context;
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
}
