/*
 * Holds two lists of CoinlInfo entries read from the JSON keys increase and decrease, each exposed
 * through a plain getter and setter with no checks.
 */
package mobi.zendanix.gamecenter.object;

import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class CoinDetailInfo {
    /**
     * Both fields are package-private, so other classes in this package can read or replace them
     * without going through the accessors.
     */
    @SerializedName("increase")
    List<CoinlInfo> increase;
    @SerializedName("decrease")
    List<CoinlInfo> decrease;

    public List<CoinlInfo> getIncrease() {
        return increase;
    }

    public void setIncrease(List<CoinlInfo> increase) {
        this.increase = increase;
    }

    public List<CoinlInfo> getDecrease() {
        return decrease;
    }

    public void setDecrease(List<CoinlInfo> decrease) {
        this.decrease = decrease;
    }
}
