package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 该类对应一个商品的信息
 * 
 */
public class WareInfo {
	/**
	 * 商品ID
	 */
	@SerializedName("ID")
	private String id;
	/**
	 * 商品名
	 */
	@SerializedName("NAME")
	private String wareName;
	/**
	 * 需要花费的积分数
	 */
	@SerializedName("SCORE_COSTED")
	private int scoreNeed;
	/**
	 * 商品类型，2是万精游币商品
	 */
	@SerializedName("GOODS_CLASS")
	private int goodsClass;
	/**
	 * 图标url
	 */
	@SerializedName("ICON_URL")
	private String iconUrl;
	/**
	 * 商品大图url
	 */
	@SerializedName("IMAGE_URL")
	private String imageUrl;
	/**
	 * 商品简介
	 */
	@SerializedName("SYNOPSIS")
	private String synopsis;
	/**
	 * 提示信息
	 */
	@SerializedName("NOTICE")
	private String notice;
	/**
	 * 商品数量
	 */
	@SerializedName("NUM")
	private int count;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the wareName
	 */
	public String getWareName() {
		return wareName;
	}

	/**
	 * @param wareName
	 *            the wareName to set
	 */
	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	/**
	 * @return the iconUrl
	 */
	public String getIconUrl() {

		// A value without "http" anywhere is taken as relative, prefixed with the base and a
		// slash, and stored, so the prefix is added once. The field must be non-null here.
		if (iconUrl.indexOf("http") == -1) {
			setIconUrl(String.format("http://api.example/%s", iconUrl));
		}
		return iconUrl;
	}

	/**
	 * @param iconUrl
	 *            the iconUrl to set
	 */
	public void setIconUrl(String iconUrl) {

		this.iconUrl = iconUrl;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {

		// Same rule as getIconUrl, and the field must be non-null here.
		if (imageUrl.indexOf("http") == -1) {
			setImageUrl(String.format("http://api.example/%s", imageUrl));
		}
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {

		this.imageUrl = imageUrl;
	}

	/**
	 * @return the scoreNeed
	 */
	public int getScoreNeed() {
		return scoreNeed;
	}

	/**
	 * @param scoreNeed
	 *            the scoreNeed to set
	 */
	public void setScoreNeed(int scoreNeed) {
		this.scoreNeed = scoreNeed;
	}

	/**
	 * @return the synopsis
	 */
	public String getSynopsis() {
		return synopsis;
	}

	/**
	 * @param synopsis
	 *            the synopsis to set
	 */
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	/**
	 * @return the notice
	 */
	public String getNotice() {
		return notice;
	}

	/**
	 * @param notice
	 *            the notice to set
	 */
	public void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 用另一商品信息更新数量、名称和所需积分
	 * 
	 * @param wareInfo
	 *            新的商品信息
	 */
	public void refresh(WareInfo wareInfo) {
		// Only count, name and score are taken. Id, class, URLs, synopsis and notice keep their
		// old values.
		this.count = wareInfo.getCount();
		this.wareName = wareInfo.getWareName();
		this.scoreNeed = wareInfo.getScoreNeed();
	}

	/**
	 * @return the goodsClass
	 */
	public int getGoodsClass() {
		return goodsClass;
	}

	/**
	 * @return 是否为万精游币商品
	 */
	public boolean isCoin() {
		// Only class 2 counts as a coin item.
		return goodsClass == 2;
	}

	/**
	 * @param goodsClass
	 *            the goodsClass to set
	 */
	public void setGoodsClass(int goodsClass) {
		this.goodsClass = goodsClass;
	}
}
