/*
 * Holds one game's catalog record, filled by Gson from upper-case JSON keys, plus a few views
 * derived from it. getSimpleGameInfo copies a fixed subset of fields into a fresh instance,
 * getGradePercent turns the comma-separated hotPercent into five integers, and isFullInfo reports
 * whether both a download URL and a description are present. The three isMethod* checks scan
 * controllerList for a controller id once and cache the answer in a Boolean field, so changes to
 * controllerList after the first call are not seen. Several getters (appName, cp, language,
 * description) return a default instead of null.
 */
package mobi.zendanix.wanjingyou.common.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 游戏信息实体类
 */
public class GameInfo {
	/** ID 遥控器 */
	public static final int ID_METHOD_TELECONTROL = 1;
	/** ID 手柄 */
	public static final int ID_METHOD_HANDLER = 2;
	/** ID 手机 */
	public static final int ID_METHOD_PHONE = 3;
	/** ID 鼠标 */
	public static final int ID_METHOD_MOUSE = 4;

	/** 游戏id */
	@SerializedName("GAME_ID")
	private int gameId;

	/** app id */
	@SerializedName("APP_ID")
	private int appId;

	/** 应用名称 */
	@SerializedName("NAME")
	private String appName;

	/** 包名 */
	@SerializedName("APK_PACKAGE")
	private String packageName;

	/** 版本号字符串 */
	@SerializedName("APK_VERSION_NAME")
	private String versionName;

	/** 版本号 */
	@SerializedName("APK_VERSION_CODE")
	private int versionCode;

	/** 最小支持的SDK版本 */
	@SerializedName("APK_MIN_SDK_VERSION")
	private int minSdkVersion;

	/** 目标SDK版本 */
	@SerializedName("APK_TARGET_SDK_VERSION")
	private int targetSdkVersion;

	/**
	 * Raw integer from IS_HIHEX with no derived boolean; getSimpleGameInfo carries it into the
	 * short copy unchanged.
	 */
	@SerializedName("IS_HIHEX")
	private int isHihex;

	/** 是否官方 */
	@SerializedName("IS_OFFICIAL")
	private int isOfficial;

	/** 当前游戏类型分类 */
	@SerializedName("TAXONOMY_NAME")
	private String taxonomyName;

	/** 下载地址 */
	@SerializedName("DOWNLOAD_URL")
	private String downloadUrl;

	/** 文件大小 */
	@SerializedName("APP_FILESIZE")
	private String filesize;

	/**
	 * Copied by getSimpleGameInfo, so list views built from a short copy still have an icon.
	 */
	@SerializedName("ICON_URL")
	private String iconUrl;
	/**
	 * Not copied by getSimpleGameInfo, so a short copy reads back "" from getDescription and makes
	 * isFullInfo return false.
	 */
	@SerializedName("DESCRIPTION")
	private String description;
	/** 介绍 */
	@SerializedName("COMMENT")
	private String comment;

	/**
	 * Left null when IMAGE_LIST is absent from the JSON, so callers must handle a missing list.
	 */
	@SerializedName("IMAGE_LIST")
	private ArrayList<GameImage> imageList;

	/**
	 * Stored as long, but setScore accepts only an int.
	 */
	@SerializedName("SCORE")
	private long score = 0;

	@Expose
	private long scoreGetted = 0;

	/**
	 * Like scoreGetted: no JSON key name and a private getter.
	 */
	@Expose
	private long scoreLeft;

	@SerializedName("DOWNLOAD_COUNT")
	private int downloadCount;

	/**
	 * Kept as the raw text from VERSION_TIME; this class does not parse it as a date.
	 */
	@SerializedName("VERSION_TIME")
	private String versionTime;

	/** 游戏评级 */
	@SerializedName("GRADE")
	private float grade;

	/** 评级的百分比，逗号分隔 */
	@SerializedName("HOT_PERCENT")
	private String hotPercent;

	/**
	 * getCp turns a null value into "".
	 */
	@SerializedName("CP")
	private String cp;

	/** 游戏语言 */
	@SerializedName("LANGUAGE")
	private String language;

	/** 游戏支付类型 1道具付费，2，免费，3，收费 */
	@SerializedName("PAY_TYPE")
	private int payType;

	/** 官方礼包数量，今日新增 */
	@SerializedName("NEW_GIFT")
	private int giftCountToday;

	/** 官方礼包数量，所有 */
	@SerializedName("GIFT")
	private int giftCountAll;

	@SerializedName("IS_NEW")
	private int isNew;

	/** 是否游戏是热门游戏 */
	@SerializedName("IS_HOT")
	private int isHot;

	/**
	 * Full-size poster; only smallPostUrl is carried into the short copy.
	 */
	@SerializedName("POST_URL")
	private String postUrl;

	@SerializedName("SMALL_POST_URL")
	private String smallPostUrl;

	/** 游戏操作方式，按需从 controllerList 计算 */
	@Expose
	private Boolean isMethodTeleControl;
	/**
	 * Null means the controllerList scan has not run yet; after the first isMethodPhone call it
	 * holds the cached answer.
	 */
	@Expose
	private Boolean isMethodPhone;
	/**
	 * Same lazy cache for the handler check, filled by isMethodHandler.
	 */
	@Expose
	private Boolean isMethodHandler;

	/**
	 * Source list for the three isMethod* checks; each entry's id is compared with the ID_METHOD_*
	 * constants.
	 */
	@SerializedName("CONTROLLER_TYPE")
	private ArrayList<HandlerMethod> controllerList;

	/** 游戏人数 */
	@SerializedName("MULT_PLAYER")
	private int playerCount;

	/** 游戏联网类型，2 为网络游戏 */
	@SerializedName("IS_SINGLE")
	private int ifSingle;

	/** 复制部分字段生成简要信息 */
	public GameInfo getSimpleGameInfo() {
		// Every field not set below keeps its default, so gameId is 0 and description, imageList
		// and controllerList are null in the copy.
		GameInfo simpleGameInfo = new GameInfo();
		simpleGameInfo.setAppId(this.appId);
		simpleGameInfo.setAppName(this.appName);
		simpleGameInfo.setVersionCode(this.versionCode);
		simpleGameInfo.setVersionName(this.versionName);
		simpleGameInfo.setDownloadUrl(this.downloadUrl);
		simpleGameInfo.setIconUrl(this.iconUrl);
		simpleGameInfo.setIsHihex(this.isHihex);
		simpleGameInfo.setPackageName(this.packageName);
		simpleGameInfo.setTaxonomyName(this.taxonomyName);
		simpleGameInfo.setGrade(this.grade);
		simpleGameInfo.setSmallPostUrl(this.smallPostUrl);
		return simpleGameInfo;
	}

	/**
	 * The result always has five slots; a shorter list leaves trailing zeros, e.g. "10,20,30"
	 * gives [10,20,30,0,0]. More than five entries throws ArrayIndexOutOfBoundsException, a null
	 * hotPercent throws NullPointerException, and text with spaces such as "10, 20" throws
	 * NumberFormatException because parseInt does not trim.
	 */
	public int[] getGradePercent() {
		int[] percentList = new int[5];
		String[] listTemp = hotPercent.split(",");
		for (int i = 0; i < listTemp.length; i++) {
			percentList[i] = Integer.parseInt(listTemp[i]);
		}
		return percentList;
	}

	/** 信息是否已经完全了 */
	public boolean isFullInfo() {
		// Both checks go through getters, so a null description counts the same as an empty one.
		return !StringUtil.isEmpty(this.getDownloadUrl())
				&& !StringUtil.isEmpty(this.getDescription());
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public int getGiftCountToday() {
		return giftCountToday;
	}

	public int getGiftCountAll() {
		return giftCountAll;
	}

	public void setGiftCountToday(int giftCountToday) {
		this.giftCountToday = giftCountToday;
	}

	public void setGiftCountAll(int giftCountAll) {
		this.giftCountAll = giftCountAll;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		// Returns "" for a missing name so display code can use it without a null check.
		return appName == null ? "" : appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getMinSdkVersion() {
		return minSdkVersion;
	}

	public void setMinSdkVersion(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}

	public int getTargetSdkVersion() {
		return targetSdkVersion;
	}

	public void setTargetSdkVersion(int targetSdkVersion) {
		this.targetSdkVersion = targetSdkVersion;
	}

	/**
	 * 是否为网络游戏
	 * 
	 * @return ifSingle 为 2 时返回 true
	 */
	public boolean isOnline() {
		return this.ifSingle == 2;
	}

	/**
	 * Only the value 1 counts as official; 0 or any other value gives false.
	 */
	public boolean isOffical() {
		return this.isOfficial == 1;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIfSingle() {
		return ifSingle;
	}

	public void setIfSingle(int ifSingle) {
		this.ifSingle = ifSingle;
	}

	public String getTaxonomyName() {
		return taxonomyName;
	}

	public void setTaxonomyName(String taxonomyName) {
		this.taxonomyName = taxonomyName;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getVersionTime() {
		return versionTime;
	}

	public void setVersionTime(String updated) {
		this.versionTime = updated;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDescription() {
		// Normalises both null and empty to "".
		return StringUtil.isEmpty(description) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<GameImage> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<GameImage> imageList) {
		this.imageList = imageList;
	}

	public long getScore() {
		return score;
	}

	/**
	 * The int argument is widened into the long field.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public String getHotPercent() {
		return hotPercent;
	}

	public void setHotPercent(String hotPercent) {
		this.hotPercent = hotPercent;
	}

	public String getCp() {
		return cp == null ? "" : cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getLanguage() {
		// With no LANGUAGE value the game is shown as Chinese ("中文").
		return language == null ? "中文" : language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getPayType() {
		return payType;
	}

	public String getPayTypeString() {
		// Maps 1, 2 and 3 to their labels; any other code, including the default 0, gives "".
		return payType == 1 ? "道具付费" : (payType == 2 ? "免费" : (payType == 3 ? "收费"
				: ""));

	}

	/**
	 * Private, so scoreGetted is reachable from outside only through its setter and Gson.
	 */
	private long getScoreGetted() {
		return scoreGetted;
	}

	public void setScoreGetted(long scoreGetted) {
		this.scoreGetted = scoreGetted;
	}

	private long getScoreLeft() {
		return scoreLeft;
	}

	public void setScoreLeft(long scoreLeft) {
		this.scoreLeft = scoreLeft;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getIsOfficial() {
		return isOfficial;
	}

	public void setIsOfficial(int isOfficial) {
		this.isOfficial = isOfficial;
	}

	public int getIsHihex() {
		return isHihex;
	}

	public void setIsHihex(int isHihex) {
		this.isHihex = isHihex;
	}

	public String getSmallPostUrl() {
		return smallPostUrl;
	}

	public void setSmallPostUrl(String smallPostUrl) {
		this.smallPostUrl = smallPostUrl;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public int getPlayerCount() {
		return playerCount;
	}

	/**
	 * The first call walks all of controllerList without stopping at a match and sets true if any
	 * id equals 1. If nothing matches, or the list is null, it sets false. For example, ids [2, 1]
	 * give true. Later calls return the cached value.
	 */
	public boolean isMethodTelecontrol() {
		if (isMethodTeleControl == null) {
			for (int i = 0; controllerList != null && i < controllerList.size(); i++) {
				if (controllerList.get(i).id == ID_METHOD_TELECONTROL) {
					isMethodTeleControl = true;
				}
			}
			if (isMethodTeleControl == null) {
				isMethodTeleControl = false;
			}
		}
		return isMethodTeleControl;
	}

	/**
	 * Same lazy scan as isMethodTelecontrol, matching id 3 and caching the result in
	 * isMethodPhone.
	 */
	public boolean isMethodPhone() {
		if (isMethodPhone == null) {
			for (int i = 0; controllerList != null && i < controllerList.size(); i++) {
				if (controllerList.get(i).id == ID_METHOD_PHONE) {
					isMethodPhone = true;
				}
			}
			if (isMethodPhone == null) {
				isMethodPhone = false;
			}
		}
		return isMethodPhone;
	}

	/**
	 * Same lazy scan, matching id 2 and caching the result in isMethodHandler.
	 */
	public boolean isMethodHandler() {
		if (isMethodHandler == null) {
			for (int i = 0; controllerList != null && i < controllerList.size(); i++) {
				if (controllerList.get(i).id == ID_METHOD_HANDLER) {
					isMethodHandler = true;
				}
			}
			if (isMethodHandler == null) {
				isMethodHandler = false;
			}
		}
		return isMethodHandler;
	}

}
