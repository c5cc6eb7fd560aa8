/*
 * Names shared by the session provider and its database helper: the provider authority, the two
 * URI paths it matches, keys used both as table columns and as ContentValues keys, and a refresh
 * interval.
 */
package mobi.zendanix.gamecenter.provider;

public class ProviderConst {
	public static final String AUTHORITY_USER_INFO = "mobi.zendanix.wanjingyou.providers.userinfo";
	public static final String PATH_SESSION = "session";
	public static final String PATH_SESSION_REPORT = "session_report";
	public static final String USER_ID = "user_id";
	public static final String LOGIN_ACCOUNT = "login_account";
	public static final String PASSWORD = "password";
	/**
	 * Key under which LocalStorageMain holds the device id that the provider passes as the first
	 * argument to every encrypt call.
	 */
	public static final String DEVICE_ID = "device_id";
	public static final String SESSION_ID = "session_id";
	public static final String PACKAGE_NAME = "package_name";
	public static final String ID = "_id";
	public static final String UPDATE_TIME = "update_time";
	public static final String REPORT_TIME = "report_time";
	
	/**
	 * Evaluates to 600 (1 * 60 * 10).
	 */
	public static final int REFRESH_STATE_TIME = 1 * 60 * 10;//刷新状态时间
}
