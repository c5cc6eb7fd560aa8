/*
 * A Gson-mapped record for a newly listed game, read from upper-case JSON keys, with a plain
 * getter and setter for each field. getGameInfo builds a GameInfo from six of the fields on first
 * use and caches it. getOnlineTimeDateString turns the online time into a date string through
 * CommonUtils.
 */
package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import mobi.zendanix.gamecenter.util.CommonUtils;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 新游实体类
 *
 */
public class NewGame {

    @SerializedName("APP_ID")
    private int appId;

    @SerializedName("NAME")
    private String appName;

    @SerializedName("DOWNLOAD_URL")
    private String downloadUrl;

    @SerializedName("APP_FILESIZE")
    private String filesize;

    @SerializedName("ICON_URL")
    private String iconUrl;

    @SerializedName("TAXONOMY_NAME")
    private String taxonomyName;

    /**
     * Measured in seconds, since getOnlineTimeDateString multiplies it by 1000 before building a
     * Date.
     */
    @SerializedName("ONLINE_TIME")
    private long onlineTime;

    @SerializedName("IMAGE_URL")
    private String imageUrl;

    @SerializedName("GIFT")
    private int gift;
    
    /**
     * Cache for getGameInfo; setGameInfo can replace it, or clear it with null.
     */
    private GameInfo gameInfo;
    
    public GameInfo getGameInfo(){
    	// Built only on the first call. Later changes to the app id, name, URLs, taxonomy or file
    	// size are not reflected until the cache is cleared. Online time, image URL and gift are
    	// never copied into it.
    	if(gameInfo==null){
    		gameInfo = new GameInfo();
    		gameInfo.setAppId(getAppId());
    		gameInfo.setAppName(getAppName());
    		gameInfo.setDownloadUrl(getDownloadUrl());
    		gameInfo.setIconUrl(getIconUrl());
    		gameInfo.setTaxonomyName(getTaxonomyName());
    		gameInfo.setFilesize(getFilesize());
    	}
    	return gameInfo;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTaxonomyName() {
        return taxonomyName;
    }

    public void setTaxonomyName(String taxonomyName) {
        this.taxonomyName = taxonomyName;
    }
    
    public String getOnlineTimeDateString(){
    	// 0 means unset and gives an empty string. Any other value is in seconds: 1500000000
    	// becomes a Date of 1500000000000 milliseconds.
    	return onlineTime==0?"":CommonUtils.getDateString(new Date(onlineTime * 1000), "");
    }
    
}
