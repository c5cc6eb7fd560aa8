package mobi.zendanix.wanjingyou.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 滚动广告图片. classId "4" is a web page whose address is link; any other class opens the game
 * whose app id is link.
 */
public class AdvertImage {

	@SerializedName("IMAGE_URL")
	private String imageUrl;

	@SerializedName("LINK")
	private String link;

	@SerializedName("CLASS")
	private String classId;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public String getClassId() {
		return classId;
	}
}
