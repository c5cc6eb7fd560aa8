package mobi.zendanix.gamecenter.sdk.core.lifecycle;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;

/**
 * The app's start and stop as the platform hears of them (HttpHelper.appReport: 1 start, 2 stop).
 */
public class SdkLifecycle {

	public static void onAppStart(Context context) {
		HttpHelper.appReport(context, 1);
	}

	public static void onAppStop(Context context) {
		HttpHelper.appReport(context, 2);
	}
}
