/*
 * Holds one update offer read from upper-case JSON keys: two version codes to compare with the
 * installed one, the version name, the title, the HTML notes and the download link. It has getters
 * only.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * 更新信息 of this app. An installed version code below versionCode offers the update; below
 * workVersionCode the update is forced.
 */
public class UpdateInfo {

    @SerializedName("VERSION_CODE")
    private int versionCode;
    @SerializedName("VERSION_NAME")
    private String versionName;
    /** 最低可用版本 */
    @SerializedName("WORK_VERSION_CODE")
    private int workVersionCode;
    @SerializedName("TITLE")
    private String title;
    /** 更新说明, HTML */
    @SerializedName("CONTENT")
    private String content;
    @SerializedName("DOWNLOAD_URL")
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Worked case: with versionCode 120 and workVersionCode 100, an installed 110 is offered the
     * update and an installed 90 must take it.
     */
    public int getWorkVersionCode() {
        return workVersionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        // Leaves out title and content, so the HTML notes never appear in this text.
        return "UpdateInfo{"
                + "versionCode=" + versionCode
                + ", versionName='" + versionName + '\''
                + ", workVersionCode=" + workVersionCode
                + ", downloadUrl='" + downloadUrl + '\''
                + '}';
    }
}
