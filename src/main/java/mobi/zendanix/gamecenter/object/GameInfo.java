package mobi.zendanix.gamecenter.object;

import android.graphics.drawable.Drawable;

import java.util.List;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * 游戏信息: a game as sent by the server with uppercase keys (the keys it shares with the older
 * wanjingyou.common.entity.GameInfo are the same), plus the local-only values the game manager
 * fills in for installed apps (icon, local version).
 */
public class GameInfo {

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

    /** 分类 id, used to ask for similar games */
    @SerializedName("CLASS_ID")
    private int classId;

    /** 当前游戏类型分类 */
    @SerializedName("TAXONOMY_NAME")
    private String taxonomyName;

    /** 游戏所属的分类标签 */
    @SerializedName("CLASSIFY_LIST")
    private List<GameClassifyInfo> cllassifyInfoList;

    /** 下载地址 */
    @SerializedName("DOWNLOAD_URL")
    private String downloadUrl;

    /** 文件大小, already formatted for display (e.g. "35.2M") */
    @SerializedName("APP_FILESIZE")
    private String fileSize;

    @SerializedName("ICON_URL")
    private String iconUrl;

    /** 大图, shown by the new-game pager */
    @SerializedName("BIG_IMAGE_URL")
    private String bigImageUrl;

    @SerializedName("DESCRIPTION")
    private String description;

    /** 一句话介绍 */
    @SerializedName("COMMENT")
    private String comment;

    /** 截图 */
    @SerializedName("IMAGE_LIST")
    private List<ImageInfo> imageInfoList;

    @SerializedName("VERSION_TIME")
    private String versionTime;

    /** 游戏评级 */
    @SerializedName("GRADE")
    private float grade;

    /** 各星级评论的百分比，逗号分隔, from five stars down to one, e.g. "40,30,15,10,5" */
    @SerializedName("HOT_PERCENT")
    private String hotPercent;

    /** 官方礼包数量，所有 */
    @SerializedName("GIFT")
    private int giftCountAll;

    /** 开服时间 */
    @SerializedName("KF_TIME")
    private String kfTime;

    /** 开服名称 (server name) */
    @SerializedName("KF_NAME")
    private String kfName;

    /** 本地已安装应用的图标 (not sent by the server) */
    private Drawable icon;

    /** 本地已安装的版本 (not sent by the server) */
    private String localVersionName;
    private int localVersionCode;

    /**
     * Turns hotPercent into five numbers, e.g. "40,30,15,10,5" gives {40,30,15,10,5}. Missing,
     * empty or unreadable parts read as 0 and parts after the fifth are ignored.
     */
    public int[] getGradePercent() {
        int[] percentList = new int[5];
        if (StringUtil.isEmpty(hotPercent)) {
            return percentList;
        }
        String[] listTemp = hotPercent.split(",");
        for (int i = 0; i < listTemp.length && i < percentList.length; i++) {
            try {
                percentList[i] = Integer.parseInt(listTemp[i].trim());
            } catch (NumberFormatException e) {
                percentList[i] = 0;
            }
        }
        return percentList;
    }

    public float getGrade() {
        return grade;
    }

    public int getGiftCountAll() {
        return giftCountAll;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        // Never returns null, so callers can display it directly.
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getVersionCode() {
        return versionCode;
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

    public int getClassId() {
        return classId;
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

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getTaxonomyName() {
        return taxonomyName;
    }

    public void setTaxonomyName(String taxonomyName) {
        this.taxonomyName = taxonomyName;
    }

    public List<GameClassifyInfo> getCllassifyInfoList() {
        return cllassifyInfoList;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        // Never null: the details page passes it straight to Html.fromHtml.
        return StringUtil.isEmpty(description) ? "" : description;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public String getKfTime() {
        return kfTime;
    }

    public String getKfName() {
        return kfName;
    }

    /**
     * The icon of the installed app, or null for a game known only from the server.
     */
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLocalVersionName(String localVersionName) {
        this.localVersionName = localVersionName;
    }

    public void setLocalVersionCode(int localVersionCode) {
        this.localVersionCode = localVersionCode;
    }

    @Override
    public String toString() {
        return "GameInfo{"
                + "appId=" + appId
                + ", appName='" + appName + '\''
                + ", packageName='" + packageName + '\''
                + ", versionName='" + versionName + '\''
                + ", versionCode=" + versionCode
                + ", classId=" + classId
                + ", taxonomyName='" + taxonomyName + '\''
                + ", downloadUrl='" + downloadUrl + '\''
                + ", fileSize='" + fileSize + '\''
                + ", localVersionName='" + localVersionName + '\''
                + ", localVersionCode=" + localVersionCode
                + '}';
    }
}
