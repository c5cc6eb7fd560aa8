package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * The home page's "开服游戏" section (HomeInfo key "kaifu_bank"): a header image and the games
 * opening new servers.
 */
public class ServerHeadInfo {

    @SerializedName("image_url")
    private String imageUrl;
    /** Starts empty, so a section without "game_list" shows no games */
    @SerializedName("game_list")
    private List<GameInfo> list = new ArrayList<GameInfo>();

    public String getImageUrl() {
        return imageUrl;
    }

    public List<GameInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ServerHeadInfo{"
                + "imageUrl='" + imageUrl + '\''
                + ", list=" + list
                + '}';
    }
}
