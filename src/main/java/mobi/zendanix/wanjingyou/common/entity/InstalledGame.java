/*
 * Combines a package installed on the device (its version and name from PackageInfo) with its
 * catalog GameInfo and local counters for launches and attention. One constructor takes a download
 * task and reuses that task's GameInfo object. The other takes a GameInfo and stores a short copy
 * through setGameInfo, which also stamps the refresh time. ifNeedRefreshGameInfo uses that
 * timestamp and a five-hour window. ifNeedUpdate compares the installed versionCode with the
 * catalog's. Because the task constructor skips setGameInfo, its instances report that a refresh
 * is needed until setGameInfo is called.
 */
package mobi.zendanix.wanjingyou.common.entity;

import android.content.pm.PackageInfo;

import java.util.Date;

import mobi.zendanix.wanjingyou.common.util.SizeFormatter;

public class InstalledGame {
	// 更新GameInfo的时间间隔
	private static final long REFRESH_TIME_SPACE = 1000L * 60 * 60 * 5;

	private int startCount = 0;// 启动次数
	private int attentCount = 0;
	private String fileSize;
	private int versionCodeNow;
	private String versionNameNow;
	private String packageName;
	/**
	 * Seconds since the epoch, written by addStartCount; 0 means the game has never been started.
	 */
	private long lastStartTime;

	private Date gameInfoRefreshTime;// 最后刷新时间
	private GameInfo gameInfo;

	/**
	 * task.getGameInfo() must not be null, or the setPackageName call below throws. The GameInfo
	 * is shared with the task rather than copied, so setting the package name also changes the
	 * task's object.
	 */
	public InstalledGame(DownloadTask task, PackageInfo packageInfo) {
		super();
		this.fileSize = task.getFileSize();
		this.versionCodeNow = packageInfo.versionCode;
		this.versionNameNow = packageInfo.versionName;
		this.packageName = packageInfo.packageName;
		this.gameInfo = task.getGameInfo();
		this.gameInfo.setPackageName(packageName);
	}

	public InstalledGame(GameInfo gameInfo, PackageInfo packageInfo) {
		super();
		this.fileSize = gameInfo.getFilesize();
		this.versionCodeNow = packageInfo.versionCode;
		this.versionNameNow = packageInfo.versionName;
		this.packageName = packageInfo.packageName;
		// The short copy takes its package name from the source GameInfo; getGameInfo later
		// overwrites it with the PackageInfo name.
		this.setGameInfo(gameInfo.getSimpleGameInfo());
	}

	/**
	 * Never returns null. With no stored info it returns a new placeholder that is not kept, so
	 * isGameInfoNull stays true. Each call re-applies this object's packageName to the returned
	 * info.
	 */
	public GameInfo getGameInfo() {
		GameInfo gameInfo;
		if (this.gameInfo != null) {
			this.gameInfo.setPackageName(packageName);
			gameInfo = this.gameInfo;
		} else {
			gameInfo = new GameInfo();
			gameInfo.setPackageName(packageName);
		}
		return gameInfo;
	}

	/** 判断gameInfo是否为空 */
	public boolean isGameInfoNull() {
		return this.gameInfo == null;
	}

	/** 判断当前版本是否需要更新 */
	public boolean ifNeedUpdate() {
		// E.g. installed versionCode 3 against a catalog versionCode 5 gives true; with no catalog
		// info it gives false.
		return this.gameInfo != null
				&& this.versionCodeNow < this.gameInfo.getVersionCode();
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		this.gameInfoRefreshTime = new Date();
	}

	public String getBbsUrl() {
		if (gameInfo != null) {

		}
		return null;
	}

	/** 判断游戏信息是否需要刷新 */
	public boolean ifNeedRefreshGameInfo() {
		// E.g. a refresh six hours ago is 21,600,000 ms old, more than 18,000,000, so the result
		// is true.
		return this.gameInfo == null
				|| this.gameInfoRefreshTime == null
				|| new Date().getTime() - this.gameInfoRefreshTime.getTime() > REFRESH_TIME_SPACE;
	}

	public String getVersionChangeText() {
		// Produces text like "1.0-->1.2"; requires gameInfo to be set.
		return this.versionNameNow + "-->" + this.gameInfo.getVersionName();
	}

	public String getFileSize() {
		return fileSize;
	}

	public void addStartCount(int addCount) {
		this.startCount += addCount;
		// Stored in seconds; getLastStartTimeString multiplies by 1000 to get back to
		// milliseconds.
		this.lastStartTime = System.currentTimeMillis() / 1000;
	}

	public void addAttentCount(int addCount) {
		this.attentCount += addCount;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getStartCount() {
		return startCount;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}

	public int getAttentCount() {
		return attentCount;
	}

	public void setAttentCount(int attentCount) {
		this.attentCount = attentCount;
	}

	public int getAppId() {
		// Unlike the name and icon accessors below, this one returns 0 when there is no catalog
		// info.
		return gameInfo != null ? gameInfo.getAppId() : 0;
	}

	public void setAppId(int appId) {
		gameInfo.setAppId(appId);
	}

	public String getAppName() {
		return gameInfo.getAppName();
	}

	public void setAppName(String appName) {
		gameInfo.setAppName(appName);
	}


	public String getIconUrl() {
		return gameInfo.getIconUrl();
	}

	public void setIconUrl(String iconUrl) {
		gameInfo.setIconUrl(iconUrl);
	}

	public int getVersionCodeNow() {
		return versionCodeNow;
	}

	public String getVersionNameNow() {
		return versionNameNow;
	}

	public void setVersionCodeNow(int versionCodeNow) {
		this.versionCodeNow = versionCodeNow;
	}

	public void setVersionNameNow(String versionNameNow) {
		this.versionNameNow = versionNameNow;
	}

	public String getLastStartTimeString() {
		// An unset time of 0 shows as "" instead of a 1970 date.
		return lastStartTime == 0 ? ""
				: SizeFormatter.getDateString(new Date(lastStartTime * 1000),
						"yyyy-MM-dd");
	}

	public long getLastStartTime() {
		return lastStartTime;
	}
}
