/*
 * Extra user details parsed from JSON: an unread message count, a feedback value, and nested
 * coupon and gift objects. All are stored as parsed and exposed through getters and setters with
 * no conversion.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class UserMoreInfo {
    /**
     * NOT_READ_COUNT is the same key that UserNumberInfo maps to msgNumber.
     */
    @SerializedName("NOT_READ_COUNT")
    private int messageCount;
    /**
     * IS_FANKUI is kept as a raw int. No boolean getter is offered, unlike
     * GiftInfo.isNeedBindPhone.
     */
    @SerializedName("IS_FANKUI")
    private int isFeedback;
    /**
     * VOUCHER and GIFT are nested objects that stay null until parsed or set.
     */
    @SerializedName("VOUCHER")
    private UserCouponInfo userCouponInfo;
    @SerializedName("GIFT")
    private UserGiftInfo userGiftInfo;

    public UserGiftInfo getUserGiftInfo() {
        return userGiftInfo;
    }

    public void setUserGiftInfo(UserGiftInfo userGiftInfo) {
        this.userGiftInfo = userGiftInfo;
    }

    public UserCouponInfo getUserCouponInfo() {
        return userCouponInfo;
    }

    public void setUserCouponInfo(UserCouponInfo userCouponInfo) {
        this.userCouponInfo = userCouponInfo;
    }

    public int getIsFeedback() {
        return isFeedback;
    }

    public void setIsFeedback(int isFeedback) {
        this.isFeedback = isFeedback;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
