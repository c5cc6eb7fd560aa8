package mobi.zendanix.gamecenter.object;

import java.io.Serializable;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * The text an empty page shows, for one page type (PageTipsManager's constants 0 to 16).
 * Serializable because PageTipsManager caches the list with CacheUtil.serialize.
 */
public class TipsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("TYPE")
    private int type;
    @SerializedName("TIPS")
    private String tips;

    public int getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }
}
