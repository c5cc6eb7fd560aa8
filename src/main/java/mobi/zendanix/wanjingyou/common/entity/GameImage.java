package mobi.zendanix.wanjingyou.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏截图, one entry of a game's IMAGE_LIST.
 */
public class GameImage {

	@SerializedName("IMG_URL")
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
