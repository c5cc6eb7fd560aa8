package mobi.zendanix.wanjingyou.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * Downloads a file linked from a web page and installs it when done.
 */
public class DownLoadUtil {

	/**
	 * Hands the URL to DownloadService, which downloads it with the system download manager and
	 * opens the installer for the finished APK.
	 */
	public static void downloadAndInstall(Context context, String url) {
		if (context == null || StringUtil.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("url", url);
		context.startService(intent);
		ToastUtil.showShortToast(context, "开始下载");
	}
}
