package mobi.zendanix.wanjingyou.common.util;

/**
 * Debug log of the app's services, written through {@link DebugSetting} (printed only in debug
 * mode).
 */
public class AppLogger {

	public static void debug(String message) {
		DebugSetting.toLog(message);
	}

	public static void error(String message) {
		DebugSetting.e(message);
	}

	public static void printException(Exception e) {
		DebugSetting.printException(e);
	}
}
