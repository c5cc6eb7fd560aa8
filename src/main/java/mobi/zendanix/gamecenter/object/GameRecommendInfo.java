/*
 * Two GameInfo lists parsed from the keys game_list and our_list, with accessors and a toString
 * that prints both lists.
 */
package mobi.zendanix.gamecenter.object;

import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class GameRecommendInfo {
    @SerializedName("game_list")
    private List<GameInfo> gameList;
    @SerializedName("our_list")
    private List<GameInfo> ourGameList;

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameInfo> gameList) {
        this.gameList = gameList;
    }

    public List<GameInfo> getOurGameList() {
        return ourGameList;
    }

    public void setOurGameList(List<GameInfo> ourGameList) {
        this.ourGameList = ourGameList;
    }

    /**
     * String concatenation prints a null list as "null" instead of throwing, so this works before
     * the lists are set.
     */
    @Override
    public String toString() {
        return "GameRecommendInfo{"
                + "gameList=" + gameList
                + ", ourGameList=" + ourGameList
                + '}';
    }
}
