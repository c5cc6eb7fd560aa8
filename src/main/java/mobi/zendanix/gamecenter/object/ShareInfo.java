/*
 * Filled from a JSON object by the four @SerializedName keys; with getters only, nothing in this
 * class changes a value once it is read.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * The text, link and icon used to share the app.
 */
public class ShareInfo {

    @SerializedName("title")
    private String title;
    @SerializedName("intro")
    private String intro;
    @SerializedName("url")
    private String url;
    @SerializedName("icon_url")
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the "icon_url" value; only this getter keeps the key's underscore in its name.
     */
    public String getIcon_url() {
        return iconUrl;
    }
}
