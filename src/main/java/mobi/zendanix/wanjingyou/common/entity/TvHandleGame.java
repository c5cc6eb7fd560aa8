/*
 * A single list entry for either a download in progress or an installed game, told apart by the
 * state code. Codes 0 to 5 are download states, 20 means installed and 30 means an update is
 * available. Instances come from two factories. instantFromDownloadGame copies the given state and
 * progress. instantFromInstalledGame works out installed versus needs-update from version codes.
 * The fields carry JSON key names so Gson can store and restore an entry. getGameInfo creates a
 * placeholder when gameInfo is missing, but the other delegating accessors read the field directly
 * and need it to be set.
 */
package mobi.zendanix.wanjingyou.common.entity;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TvHandleGame {
	/** 停止 */
	public static final int STATE_STOP = 0;
	/** 下载完毕 */
	public static final int STATE_FINISH = 1;
	/** 等待 */
	public static final int STATE_WAIT = 2;
	/** 下载出错 */
	public static final int STATE_FAILURE = 3;
	/** 正在下载 */
	public static final int STATE_DOWNLOAD = 4;
	/** 正在启动 */
	public static final int STATE_STARTING = 5;
	/** 已安装的游戏 */
	public static final int STATE_INSTALLED = 20;

	/** 需要更新 */
	public static final int STATE_NEED_UPDATE = 30;
	/** 应用id */
	@SerializedName("APP_ID")
	private int appId;
	/** 游戏信息 */
	@SerializedName("GAME_INFO")
	private GameInfo gameInfo;
	/** 下载进度 */
	@SerializedName("PROGRESS")
	private int progress = 0;

	/** 状态 */
	@SerializedName("STATE")
	private int state;
	/**
	 * Set by instantFromDownloadGame or setFilePath; it stays null for entries built from
	 * installed games.
	 */
	@SerializedName("FILE_PATH")
	private String filePath;
	/** 开始游戏的次数 */
	@SerializedName("START_COUNT")
	private int startCount = 0;
	/** 当前安装的版本号 */
	@SerializedName("VERSION_CODE_NOW")
	private int versionCodeNow;
	/** 当前安装的版本号字符串 */
	@SerializedName("VERSION_NAME_NOW")
	private String versionNameNow;

	/**
	 * Seconds since the epoch, where 0 means never started.
	 */
	@SerializedName("LAST_START_TIME")
	private long lastStartTime;

	/**
	 * Private, so code outside this class must use the two factories.
	 */
	private TvHandleGame() {
	}

	/**
	 * gameInfo must not be null because its appId is read. The state is stored as given, so it
	 * should be a 0–5 download code for isDownloadTask to be true. Version fields and startCount
	 * keep their defaults.
	 */
	public static TvHandleGame instantFromDownloadGame(GameInfo gameInfo,
			String filePath, int progress, int downloadState) {
		TvHandleGame tvHandleGame = new TvHandleGame();
		tvHandleGame.state = downloadState;
		tvHandleGame.appId = gameInfo.getAppId();
		tvHandleGame.progress = progress;
		tvHandleGame.gameInfo = gameInfo;

		tvHandleGame.filePath = filePath;
		return tvHandleGame;
	}

	public static TvHandleGame instantFromInstalledGame(GameInfo gameInfo,
			int versionCodeNow, String versionNameNow, int startCount,
			long lastStartTime) {
		TvHandleGame tvHandleGame = new TvHandleGame();
		tvHandleGame.appId = gameInfo.getAppId();
		tvHandleGame.versionCodeNow = versionCodeNow;
		tvHandleGame.versionNameNow = versionNameNow;
		tvHandleGame.startCount = startCount;
		tvHandleGame.lastStartTime = lastStartTime;
		tvHandleGame.gameInfo = gameInfo;
		// gameInfo is assigned first, because ifNeedUpdate returns false without it and every
		// entry would become STATE_INSTALLED. E.g. installed 3 against catalog 4 gives
		// STATE_NEED_UPDATE.
		if (tvHandleGame.ifNeedUpdate()) {
			tvHandleGame.state = STATE_NEED_UPDATE;
		} else {
			tvHandleGame.state = STATE_INSTALLED;
		}
		return tvHandleGame;
	}

	/** 判断当前版本是否需要更新 */
	public boolean ifNeedUpdate() {
		return this.gameInfo != null
				&& this.versionCodeNow < this.gameInfo.getVersionCode();
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	public GameInfo getGameInfo() {
		// The placeholder is stored, so later calls return the same object. Its versionCode is 0,
		// so ifNeedUpdate stays false.
		if (this.gameInfo == null) {
			this.gameInfo = new GameInfo();
			this.gameInfo.setAppId(appId);
		}
		return this.gameInfo;
	}

	public String getVersionChangeText() {
		// Requires gameInfo to be set; getGameInfo is not used here to create a placeholder.
		return this.versionNameNow + "-->" + this.gameInfo.getVersionName();
	}

	public void addStartCount(int addCount) {
		this.startCount += addCount;
		// Seconds, matching the * 1000 in getLastStartTimeString.
		this.lastStartTime = System.currentTimeMillis() / 1000;
	}

	public String getPackageName() {
		return gameInfo.getPackageName();
	}

	public void setPackageName(String packageName) {
		gameInfo.setPackageName(packageName);
	}

	public int getStartCount() {
		return startCount;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return gameInfo.getAppName();
	}

	public void setAppName(String appName) {
		gameInfo.setAppName(appName);
	}

	public String getDownloadUrl() {
		// Returns "" whatever gameInfo holds.
		return "";
	}

	public String getIconUrl() {
		return gameInfo.getIconUrl();
	}

	public void setIconUrl(String iconUrl) {
		gameInfo.setIconUrl(iconUrl);
	}

	public String getLastStartTimeString() {
		// Converts the stored seconds back to milliseconds for Date; 0 gives "".
		return lastStartTime == 0 ? ""
				: getDateString(new Date(lastStartTime * 1000), "yyyy-MM-dd");
	}

	private String getDateString(Date date, String formatString) {
		// A new formatter is created on each call, using the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		return sdf.format(date);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getVersionCodeNow() {
		return versionCodeNow;
	}

	public void setVersionCodeNow(int versionCodeNow) {
		this.versionCodeNow = versionCodeNow;
	}

	public String getVersionNameNow() {
		return versionNameNow;
	}

	public void setVersionNameNow(String versionNameNow) {
		this.versionNameNow = versionNameNow;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isDownloadTask() {
		// True for codes 0–5; false for 20 (installed), 30 (needs update) and any other value.
		return this.state == STATE_STOP || this.state == STATE_FINISH
				|| this.state == STATE_WAIT || this.state == STATE_FAILURE
				|| this.state == STATE_DOWNLOAD || this.state == STATE_STARTING;

	}

	public String getSmallPostUrl() {
		return gameInfo.getSmallPostUrl();
	}

	public void setSmallPostUrl(String smallPostUrl) {
		gameInfo.setSmallPostUrl(smallPostUrl);
	}
}
