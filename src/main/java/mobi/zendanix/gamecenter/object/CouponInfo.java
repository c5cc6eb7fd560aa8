/*
 * Holds one voucher as read from its uppercase JSON keys; it has no setters, so every value comes
 * only from the JSON that was read.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * 代金券: a voucher owned by the user, usable in one game.
 */
public class CouponInfo {

    @SerializedName("VOUCHER_TITLE")
    private String voucherTitle;
    /** 面额, as text */
    @SerializedName("AMOUNT")
    private String amount;
    /** 适用游戏 */
    @SerializedName("APP_NAME")
    private String appName;
    @SerializedName("ICON_URL")
    private String iconUrl;
    /** 有效期, "yyyy-MM-dd HH:mm:ss" */
    @SerializedName("START_TIME")
    private String startTime;
    /**
     * End of the validity period, paired with startTime.
     */
    @SerializedName("END_TIME")
    private String endTime;
    /** 说明 */
    @SerializedName("REMARK")
    private String remark;

    public String getVoucherTitle() {
        return voucherTitle;
    }

    public String getAmount() {
        // Returns the face value as text, exactly as it was sent; no number parsing or formatting
        // happens here.
        return amount;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }
}
