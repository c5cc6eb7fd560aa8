package mobi.zendanix.wanjingyou.common.util;

/**
 * Debug log of the app's services, written through {@link DebugSetting} (printed only in debug
 * mode).
 */
public class AppLogger {

	public static void debug(String message) {
		DebugSetting.toLog(message);
	}
}
