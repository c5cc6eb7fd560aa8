package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 
 * ServerInfo 该类是服务器的类（关系类）
 * 
 */
public class ServerInfo {
	/**
	 * 服务器名
	 */
	@SerializedName("SERVER_NAME")
	private String serverName;
	/**
	 * 开服时间
	 */
	@SerializedName("START_TIME")
	private long startTime = 0;
	/**
	 * 服务器索引
	 */
	@SerializedName("SERVER_ID")
	private int id;
	/**
	 * 游戏信息
	 */
	private GameInfo gameInfo;

	/**
	 * 获得服务器名
	 * 
	 * @return String 名字
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * 设置服务器名
	 * 
	 * @过滤器 String 服务器名
	 * @return void
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * 获得开服时间
	 * 
	 * @return long 时间
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 获得开服字符串
	 * 
	 * @return String 时间字符串
	 */
	public String getStartTimeDateString() {
		// The start time is in seconds. 0 prints "无".
		return startTime == 0 ? "无" : NetworkUtil.getDateString(new Date(
				startTime * 1000), "yyyy-MM-dd");
	}

	/**
	 * 获得开服字符串 （具体到几点几分）
	 * 
	 * @return String 时间字符串
	 */
	public String getStartTimeInDayString() {
		String str = "";
		if (startTime == 0) {
			str = "无";
		} else {
			Date date = new Date(startTime * 1000);
			// Local hours and minutes without zero padding, so 09:05 shows as "9:5".
			str = date.getHours() + ":" + date.getMinutes();
		}
		return str;
	}

	/**
	 * 设置开服时间
	 * 
	 * @过滤器 long 时间
	 * @return void
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获得游戏信息
	 * 
	 * @return GameInfo 游戏信息
	 */
	public GameInfo getGameInfo() {
		return gameInfo;
	}

	/**
	 * 设置游戏信息
	 * 
	 * @过滤器 GameInfo 游戏信息
	 * @return void
	 */
	public void setGameInfo(GameInfo gameInfo) {
		// Only app id, name, download URL, icon URL, taxonomy name and file size are copied into a
		// new GameInfo. Other fields keep their defaults, and later changes to the argument do not
		// show here. The argument must not be null.
		this.gameInfo = new GameInfo();

		this.gameInfo.setAppId(gameInfo.getAppId());
		this.gameInfo.setAppName(gameInfo.getAppName());
		this.gameInfo.setDownloadUrl(gameInfo.getDownloadUrl());
		this.gameInfo.setIconUrl(gameInfo.getIconUrl());
		this.gameInfo.setTaxonomyName(gameInfo.getTaxonomyName());
		this.gameInfo.setFilesize(gameInfo.getFilesize());
	}

	/**
	 * 获得服务器索引
	 * 
	 * @return int 索引
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置服务器索引
	 * 
	 * @过滤器 int 索引
	 * @return void
	 */
	public void setId(int id) {
		this.id = id;
	}

}
