/*
 * A Gson-mapped entry in a list of games played alongside other users. It holds the app id, the
 * user's login account and name, the game name and an icon address, each read from the upper-case
 * key in its SerializedName annotation. The fields are public with read-only getters, and userName
 * has no getter.
 */
package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 同玩的游戏列表
 *
 */
public class GaysPlayingGames{
    @SerializedName("APP_ID")
    public String appId;
    @SerializedName("LOGIN_ACCOUNT")
    public String loginAccount;
    @SerializedName("USER_NAME")
    public String userName;
    @SerializedName("NAME")
    public String gameName;
    @SerializedName("ICON")
    public String Url;

    public String getAppId() {
        return appId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getGameName() {
        return gameName;
    }

    public String getUrl() {
        return Url;
    }

    @Override
    public String toString() {
        return "GaysPlayingGames{" +
                "appId='" + appId + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                ", userName='" + userName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }
}
