package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * An avatar image the user can choose (head image list).
 */
public class GameImage {

    @SerializedName("ID")
    private String id;
    @SerializedName("URL")
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
