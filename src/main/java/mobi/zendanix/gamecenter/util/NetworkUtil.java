package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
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
}
