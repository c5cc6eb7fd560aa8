package mobi.zendanix.gamecenter.db.object;

import mobi.zendanix.gamecenter.db.core.DatabaseName;
import mobi.zendanix.gamecenter.db.core.FieldKeyName;
import mobi.zendanix.gamecenter.db.core.FieldName;

/**
 * A collected (favourite) game, stored in game_collect with the few GameInfo fields the
 * collection list shows.
 */
@DatabaseName("game_collect")
public class GameCollectInfo {

	/**
	 * Descending id lists the latest collected game first.
	 */
	@FieldKeyName("id")
	private int id;

	@FieldName("app_id")
	private int appId;

	@FieldName("name")
	private String name;

	@FieldName("icon_url")
	private String iconUrl;

	/** Category name. */
	@FieldName("type")
	private String type;

	/** Size as the server shows it, e.g. "35.2M". */
	@FieldName("file_size")
	private String fileSize;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
}
