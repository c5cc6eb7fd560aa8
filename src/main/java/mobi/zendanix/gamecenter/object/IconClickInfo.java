package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * What a click on the new-game pop-up does (GamePopupInfo key "icon_click"): type 1 shows tip as
 * a toast, otherwise link is opened in a web page.
 */
public class IconClickInfo {

    @SerializedName("type")
    private int type;
    @SerializedName("tip")
    private String tip;
    @SerializedName("link")
    private String link;

    public int getType() {
        return type;
    }

    public String getTip() {
        return tip;
    }

    public String getLink() {
        return link;
    }
}
