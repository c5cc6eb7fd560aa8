package mobi.zendanix.wanjingyou.common.util;

/**
 * Logging of the other version's screens, written through {@link DebugSetting} (printed only in
 * debug mode).
 */
public class ExceptionLogger {

	/** An exception that was caught and not handled further. */
	public static void log(Exception e) {
		DebugSetting.printException(e);
	}

	public static void log(String message) {
		debug(message);
	}

	public static void logInfo(String message) {
		debug(message);
	}

	public static void debug(String message) {
		DebugSetting.toLog(message);
	}

	/** The session a user action runs under. */
	public static void logSession(String sessionId) {
		DebugSetting.toLog("session " + sessionId);
	}
}
