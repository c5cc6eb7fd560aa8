/*
 * Holds the state of one game download: a status code, progress, speed, remaining time and byte
 * counts. The game's identity (URL, id, name, icon, package) lives in a GameInfo and is read or
 * written through delegating accessors. Both constructors start the task in STATE_WAIT. setState
 * clears speed and remaining time when the task stops, fails or goes back to waiting. The size
 * getters format byte counts for display and fall back to the text file size when the total byte
 * count is 0.
 */
package mobi.zendanix.wanjingyou.common.entity;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.SizeFormatter;

public class DownloadTask {
	public static final int STATE_STOP = 0; // 停止
	public static final int STATE_FINISH = 1; // 完成
	public static final int STATE_WAIT = 2; // 等待
	public static final int STATE_FAILURE = 3; // 失败
	public static final int STATE_DOWNLOAD = 4; // 下载中
	public static final int STATE_STARTING = 5; // 正在启动中


	private int state; // 下载状态 0:暂停 1:完成 2:等待 3:失败  4下载中
	private int progress; // 下载进度
	private String fileSize; // 文件大小 单位是：M
	private String filePath; // 文件存放路径
	private int speed = 0; // 下载速度
	/**
	 * Starts at a large value that setState restores on stop, failure or wait.
	 */
	private int needTime = 9999999; // 下载所需要的时间
	private long currentSize; // 当前下载大小
	private long allSize; // 总大小
	private boolean isPhoneReq;
	private String downloadSource;

	private GameInfo gameInfo;

	/**
	 * 初始化任务
	 */
	public DownloadTask(String url, int appId, String appName, String iconUrl,
			String fileSize, String filePath, String requestId) {
		// The GameInfo must be created first because setUrl, setAppId, setAppName and setIconUrl
		// all write into it.
		this.gameInfo = new GameInfo();
		setUrl(url);
		setAppId(appId);
		setAppName(appName);
		setIconUrl(iconUrl);
		this.fileSize = fileSize;
		this.state = STATE_WAIT;
		this.downloadSource = requestId;
		this.filePath = filePath;
	}

	/**
	 * 初始化任务
	 */
	public DownloadTask(GameInfo gameInfo, String requestId) {
		// Only the file size is read from the given GameInfo, and the task keeps what
		// getSimpleGameInfo returns; filePath stays null until setFilePath is called.
		this.fileSize = gameInfo.getFilesize();
		this.state = STATE_WAIT;
		this.downloadSource = requestId;
		this.gameInfo = gameInfo.getSimpleGameInfo();
	}

	public void setState(int state) {
		this.state = state;
		// Stop, failure and wait reset speed to 0 and needTime to its initial value, so a paused
		// task shows no old rate. Finish, download and starting leave both values as they are.
		if (state == STATE_STOP || state == STATE_FAILURE
				|| state == STATE_WAIT) {
			needTime = 9999999;
			speed = 0;
		}
	}

	public String getDownloadSource() {
		return downloadSource;
	}

	public int getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getDownloadUrl() {
		return gameInfo.getDownloadUrl();
	}

	public void setDownloadUrl(String downloadUrl) {
		gameInfo.setDownloadUrl(downloadUrl);
	}

	public void setUrl(String url) {
		gameInfo.setDownloadUrl(url);
	}

	public int getAppId() {
		// Only this accessor checks gameInfo for null, returning 0 in that case. The other
		// delegating methods need a non-null gameInfo, which setGameInfo(null) would remove.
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

	public String getFileSize() {
		// An empty file size is replaced by "0" and the replacement is stored, so later calls and
		// getAllSizeString also see "0".
		if (StringUtil.isEmpty(fileSize)) {
			fileSize = "0";
		}
		return fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSpeedString() {
		// speed is multiplied by 1024 before formatting; for example, speed 512 becomes
		// SizeFormatter.format(524288) followed by "/s".
		return SizeFormatter.format(speed * 1024) + "/s";
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getNeedTime() {
		return needTime;
	}

	public void setNeedTime(int needTime) {
		this.needTime = needTime;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public void setAllSize(long allSize) {
		this.allSize = allSize;
	}

	public String getCurrentSizeString() {
		// Every letter B is stripped from the formatted text.
		return SizeFormatter.format(currentSize).replace("B", "");
	}

	public String getAllSizeString() {
		// A total of 0 makes this fall back to the text fileSize plus "M". For example, fileSize
		// "12.5" gives "12.5M", and an empty fileSize gives "0M" through getFileSize.
		if (allSize != 0) {
			return SizeFormatter.format(allSize).replace("B", "");
		} else {
			return getFileSize() + "M";
		}
	}

	public int getIsHihex() {
		return gameInfo.getIsHihex();
	}

	public String getPackageName() {
		return gameInfo.getPackageName();
	}

	public boolean isPhoneReq() {
		return isPhoneReq;
	}

	public void setIsPhoneReq(boolean isPhoneReq) {
		this.isPhoneReq = isPhoneReq;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

}
