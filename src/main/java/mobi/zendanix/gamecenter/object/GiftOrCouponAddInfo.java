package mobi.zendanix.gamecenter.object;

/**
 * The data of a gift or coupon added to the user (GiftOrCouponAddParser). Nothing reads its
 * content; only the envelope's code and message matter.
 */
public class GiftOrCouponAddInfo {
}
