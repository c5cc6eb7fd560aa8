package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * A screenshot of a game (GameInfo key "IMAGE_LIST").
 */
public class ImageInfo {

    @SerializedName("IMG_URL")
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
