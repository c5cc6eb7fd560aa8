/*
 * Parsed play block holding an integer stase value and two lists: AdInfo entries from bannerArr
 * and PlayMoreInfo entries from scoreArr. HomeInfo holds it as playInfo under the our_play key.
 */
package mobi.zendanix.gamecenter.object;

import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class PlayInfo {
    /**
     * Stored as a raw int. No range or meaning is enforced in this class.
     */
    @SerializedName("stase")
    private int stase;
    /**
     * Keys differ from field names: bannerArr fills adList, and scoreArr fills list, which getList
     * returns.
     */
    @SerializedName("bannerArr")
    private List<AdInfo> adList;
    @SerializedName("scoreArr")
    private List<PlayMoreInfo> list;

    public int getStase() {
        return stase;
    }

    public void setStase(int stase) {
        this.stase = stase;
    }

    public List<PlayMoreInfo> getList() {
        return list;
    }

    public void setList(List<PlayMoreInfo> list) {
        this.list = list;
    }

    public List<AdInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<AdInfo> adList) {
        this.adList = adList;
    }

    /**
     * Prints list before adList, the reverse of the field order.
     */
    @Override
    public String toString() {
        return "PlayInfo{"
                + "stase=" + stase
                + ", list=" + list
                + ", adList=" + adList
                + '}';
    }

}
