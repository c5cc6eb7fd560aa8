/*
 * Holds one recent download: who played, and which game with its name and icon address. It has no
 * setters, so all four values come only from the JSON that was read.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * "大家都在玩": a player who just downloaded a game (PlayInfo key "scoreArr").
 */
public class PlayMoreInfo {

    @SerializedName("APP_ID")
    private int appId;
    @SerializedName("LOGIN_ACCOUNT")
    private String loginAccount;
    /** 游戏名称 */
    @SerializedName("NAME")
    private String name;
    /** 游戏图标地址 */
    @SerializedName("ICON")
    private String icon;

    public int getAppId() {
        return appId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the icon's address as text, not an image.
     */
    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        // Lists all four fields, including the account name.
        return "PlayMoreInfo{"
                + "appId=" + appId
                + ", loginAccount='" + loginAccount + '\''
                + ", name='" + name + '\''
                + ", icon='" + icon + '\''
                + '}';
    }
}
