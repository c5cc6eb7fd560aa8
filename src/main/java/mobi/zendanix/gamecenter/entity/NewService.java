/*
 * A Gson-mapped record for a new service entry of a game: the same app fields as a new game, plus
 * kfName and kfTime. Each field has a plain getter and setter. getGameInfo builds a GameInfo on
 * first use and caches it, and getKFTimeDateString formats kfTime as a date through CommonUtils.
 */
package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import mobi.zendanix.gamecenter.util.CommonUtils;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 新服实体类
 *
 */
public class NewService {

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

    @SerializedName("KF_NAME")
    private String kfName;
    
    /**
     * Read from the SERVICE_TIME key and measured in seconds, since getKFTimeDateString multiplies
     * it by 1000.
     */
    @SerializedName("SERVICE_TIME")
    private long kfTime;
    
    @SerializedName("TAXONOMY_NAME")
    private String taxonomyName;
    
    /**
     * Cache for getGameInfo; it is not included in toString.
     */
    private GameInfo gameInfo;
    
    public GameInfo getGameInfo(){
    	// Built only on the first call from six app fields; kfName and kfTime are not copied.
    	// Later field changes are not reflected unless the cache is replaced with setGameInfo.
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getKfName() {
        return kfName;
    }

    public void setKfName(String kfName) {
        this.kfName = kfName;
    }

    public long getKfTime() {
        return kfTime;
    }

    public void setKfTime(long kfTime) {
        this.kfTime = kfTime;
    }

    public String getTaxonomyName() {
        return taxonomyName;
    }

    public void setTaxonomyName(String taxonomyName) {
        this.taxonomyName = taxonomyName;
    }
    
    public String getKFTimeDateString(){
    	// 0 means unset and gives an empty string. Otherwise 1600000000 seconds becomes a Date of
    	// 1600000000000 milliseconds.
    	return kfTime==0?"":CommonUtils.getDateString(new Date(kfTime * 1000), "");
    }

	@Override
	public String toString() {
		// Lists every JSON-mapped field for logging.
		return "NewService{" +
                "appId=" + appId +
                ", appName='" + appName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", filesize='" + filesize + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", kfName='" + kfName + '\'' +
                ", kfTime=" + kfTime +
                ", taxonomyName='" + taxonomyName + '\'' +
                '}';
	}
    
}
