/*
 * Groups the three lists behind a gift hall screen: AdInfo banners under gift_banner, and GiftInfo
 * lists under hot_gift and new_gift. The fields are package-private and are also reachable through
 * getters and setters. toString prints all three lists.
 */
package mobi.zendanix.gamecenter.object;

import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class GiftHallInfo {

    @SerializedName("gift_banner")
    List<AdInfo> bannerList;
    @SerializedName("hot_gift")
    List<GiftInfo> hotGiftList;
    @SerializedName("new_gift")
    List<GiftInfo> newGiftList;

    public List<AdInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<AdInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<GiftInfo> getHotGiftList() {
        return hotGiftList;
    }

    public void setHotGiftList(List<GiftInfo> hotGiftList) {
        this.hotGiftList = hotGiftList;
    }

    public List<GiftInfo> getNewGiftList() {
        return newGiftList;
    }

    public void setNewGiftList(List<GiftInfo> newGiftList) {
        this.newGiftList = newGiftList;
    }

    /**
     * Concatenation turns a null list into "null", so this can be called on a partly filled
     * object.
     */
    @Override
    public String toString() {
        return "GiftHallInfo{"
                + "bannerList=" + bannerList + ", "
                + "hotGiftList=" + hotGiftList + ", "
                + "newGiftList=" + newGiftList
                + '}';
    }
}
