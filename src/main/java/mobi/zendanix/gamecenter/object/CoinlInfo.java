package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * One coin record (CoinDetailInfo keys "increase" and "decrease"). reCoin is the signed text the
 * list shows; the coin list page makes it from coin and is not read from the JSON.
 */
public class CoinlInfo {

    /** 金币数 */
    @SerializedName("COIN")
    private int coin;
    /** 时间, already formatted for display */
    @SerializedName("DATETIME")
    private String datetime;
    /** 原因 */
    @SerializedName("REASON")
    private String reason;

    /** e.g. "+10" */
    private String reCoin;

    public int getCoin() {
        return coin;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getReason() {
        return reason;
    }

    public String getReCoin() {
        return reCoin;
    }

    public void setReCoin(String reCoin) {
        this.reCoin = reCoin;
    }
}
