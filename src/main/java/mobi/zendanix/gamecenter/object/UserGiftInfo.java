package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * The user's 礼包 (key "GIFT") in UserMoreInfo: how many there are, and whether some are
 * new (isNew 1 shows a red dot on the "me" page).
 */
public class UserGiftInfo {

    @SerializedName("IS_NEW")
    private int isNew;
    @SerializedName("NUMBER")
    private int number;

    public int getIsNew() {
        return isNew;
    }

    public int getNumber() {
        return number;
    }
}
