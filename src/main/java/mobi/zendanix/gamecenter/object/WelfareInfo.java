/*
 * Holds the four lists that make up a welfare response. Each field is bound by @SerializedName to
 * its JSON key so the project's Wson parser can fill it, and the accessors only read or replace
 * those lists.
 */
package mobi.zendanix.gamecenter.object;

import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class WelfareInfo {
	@SerializedName("wel_banner")
	private List<AdInfo> bannerList;
	@SerializedName("jing_banner")
	private List<AdInfo> splendidList;
	@SerializedName("hot_gift")
	private List<GiftInfo> giftList;
	@SerializedName("hot_goods")
	private List<GoodsInfo> goodsList;

	/**
	 * Returns the stored list itself rather than a copy, so any change a caller makes to it also
	 * changes this object.
	 */
	public List<AdInfo> getBannerList() {
		return bannerList;
	}

	/**
	 * Keeps the given reference as is, and null is accepted and later returned by the getter.
	 */
	public void setBannerList(List<AdInfo> bannerList) {
		this.bannerList = bannerList;
	}

	public List<AdInfo> getSplendidList() {
		return splendidList;
	}

	public void setSplendidList(List<AdInfo> splendidList) {
		this.splendidList = splendidList;
	}

	public List<GiftInfo> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<GiftInfo> giftList) {
		this.giftList = giftList;
	}

	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	@Override
	public String toString() {
		return "WelfareInfo{" +
				"bannerList=" + bannerList +
				", splendidList=" + splendidList +
				", giftList=" + giftList +
				", goodsList=" + goodsList +
				'}';
	}
}
