package mobi.zendanix.gamecenter.db.object;

import java.io.Serializable;
import java.util.Locale;

import mobi.zendanix.gamecenter.db.core.DatabaseName;
import mobi.zendanix.gamecenter.db.core.FieldKeyName;
import mobi.zendanix.gamecenter.db.core.FieldName;

/**
 * One APK download, stored as a row of apk_download and matched by its URL (path). It is also
 * the payload of the download broadcasts (extra "info"), hence Serializable.
 * <p>
 * Status codes (code): 1 finished, 2 downloading, 3 error, 4 paused, 5 waiting, 6 connecting,
 * 7 installed, 8 removed. Classify: 101 a new game, 102 an update of an installed game.
 * Speed and message only travel with the object; they are not stored.
 */
@DatabaseName("apk_download")
public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Largest value of getPercent(), used as the progress bars' maximum. */
	private static final int TOTAL = 100;

	@FieldKeyName("id")
	private int id;

	@FieldName("app_id")
	private int appId;

	@FieldName("app_name")
	private String appName;

	@FieldName("package_name")
	private String packageName;

	@FieldName("icon_path")
	private String iconPath;

	/** Category name of the game. */
	@FieldName("type")
	private String type;

	/** Download URL; also the key of the row and of the file name. */
	@FieldName("path")
	private String path;

	@FieldName("version_code")
	private int versionCode;

	@FieldName("version_name")
	private String versionName;

	@FieldName("comment")
	private String comment;

	@FieldName("classify")
	private int classify;

	@FieldName("code")
	private int code;

	@FieldName("total_size")
	private long totalSize;

	@FieldName("download_size")
	private long downloadSize;

	/** Bytes per second. */
	private float speed;

	private String msg;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getClassify() {
		return classify;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Maximum of the progress scale that getPercent() uses.
	 */
	public int getTotal() {
		return TOTAL;
	}

	/**
	 * Downloaded share in whole percent, 0 while the total size is unknown.
	 */
	public int getPercent() {
		if (totalSize <= 0) {
			return 0;
		}
		long percent = downloadSize * TOTAL / totalSize;
		return (int) Math.max(0, Math.min(TOTAL, percent));
	}

	public String getPercentStr() {
		return getPercent() + "%";
	}

	/**
	 * Current speed, e.g. "356KB/s".
	 */
	public String getSpeedInfo() {
		return formatSize((long) speed) + "/s";
	}

	public String getTotalSizeStr() {
		return formatSize(totalSize);
	}

	public String getDownloadSizeStr() {
		return formatSize(downloadSize);
	}

	/**
	 * Bytes as B, KB (whole) or MB (two decimals).
	 */
	private static String formatSize(long size) {
		if (size < 1024) {
			return Math.max(size, 0) + "B";
		} else if (size < 1024 * 1024) {
			return size / 1024 + "KB";
		}
		return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
	}
}
