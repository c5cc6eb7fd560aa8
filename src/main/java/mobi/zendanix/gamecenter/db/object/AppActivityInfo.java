package mobi.zendanix.gamecenter.db.object;

import mobi.zendanix.gamecenter.db.core.DatabaseName;
import mobi.zendanix.gamecenter.db.core.FieldKeyName;
import mobi.zendanix.gamecenter.db.core.FieldName;

/**
 * A game that has been launched, stored in app_activity; a row for an app id means the game has
 * been started at least once.
 */
@DatabaseName("app_activity")
public class AppActivityInfo {

	@FieldKeyName("id")
	private int id;

	@FieldName("app_id")
	private int appId;

	@FieldName("package_name")
	private String packageName;

	@FieldName("app_name")
	private String appName;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
