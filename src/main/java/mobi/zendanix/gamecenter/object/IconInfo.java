package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * What the new-game pop-up shows (GamePopupInfo key "icon").
 */
public class IconInfo {

    /** Sent back when the pop-up is clicked */
    @SerializedName("id")
    private int id;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("game_name")
    private String gameName;
    @SerializedName("description")
    private String description;
    /** 提示语 */
    @SerializedName("hint_msg")
    private String hintMsg;

    public int getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public String getDescription() {
        return description;
    }

    public String getHintMsg() {
        return hintMsg;
    }
}
