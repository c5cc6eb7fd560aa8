/*
 * Maps payway code strings to icon asset file names and sorts codes into groups that the payment
 * flow checks. The static block fills two tables once: the four card codes, and the code-to-icon
 * map. The icon map also holds a "card_group" key, which is not a PayWayType value. The predicates
 * take either a raw code or a PayWayInfo and compare its code against PayWayType values; those
 * taking a PayWayInfo return false for null.
 */
package com.veldezo.zendanix.sdk.game.payway;

import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWayIcons {
    /**
     * Same file that BANK maps to, so BANK and any code without an entry show the same icon.
     */
    private final static String DEFAULT_ICON = "payment_payway_manualpay.png";

    private static final Map<String, String> icons;

    /**
     * Read only by isCardPayway, whose result PaymentApi sends as the is_card order flag.
     */
    private static final List<String> cardChannels;

    static {
        cardChannels = new ArrayList<String>();
        cardChannels.add(PayWayType.CHINA_MOBILE.getValue());
        cardChannels.add(PayWayType.CHINA_UNICOM.getValue());
        cardChannels.add(PayWayType.CHINA_TELECOM.getValue());
        cardChannels.add(PayWayType.JCARD.getValue());

        icons = new HashMap<String, String>();
        icons.put(PayWayType.ALIPAY.getValue(), "payment_payway_alipay.png");
        icons.put(PayWayType.BANK.getValue(), "payment_payway_manualpay.png");
        icons.put(PayWayType.UPMP.getValue(), "payment_payway_union.png");
        icons.put(PayWayType.TENPAY.getValue(), "payment_payway_tenpay.png");
        icons.put(PayWayType.PAYPALM.getValue(), "payment_payway_bank.png");
        icons.put(PayWayType.NOWWXPAY.getValue(), "payment_payway_nowwxpay.png");
        icons.put(PayWayType.NOWQQPAY.getValue(), "payment_payway_nowqqpay.png");
        icons.put(PayWayType.NOW_ALIPAY_APP.getValue(), "payment_payway_alipay.png");
        icons.put(PayWayType.NOW_WX_PROGRAM.getValue(), "payment_payway_nowwxpay.png");

        icons.put(PayWayType.CHINA_MOBILE.getValue(), "payment_payway_china_mobile.png");
        icons.put(PayWayType.CHINA_UNICOM.getValue(), "payment_payway_china_unicom.png");
        icons.put(PayWayType.CHINA_TELECOM.getValue(), "payment_payway_china_telecom.png");
        icons.put(PayWayType.JCARD.getValue(), "payment_payway_jcard.png");

        // This key shares the map with real payway codes, so getIconName("card_group") returns the
        // combined card icon.
        icons.put("card_group", "payment_payway_cards.png");
    }

    /**
     * 是否是充值卡支付方式.
     */
    public static boolean isCardPayway(String payway) {
        // Exact, case-sensitive string match: "china_mobile" gives true, while "alipay" or null
        // gives false.
        return cardChannels.contains(payway);
    }

    /**
     * 微信支付或者是qq钱包支付.
     */
    public static boolean isNowWxOrQqPay(PayWayInfo payWay) {
        return payWay != null &&
                        (payWay.getCode().equals(PayWayType.NOWWXPAY.getValue())
                                        || payWay.getCode().equals(PayWayType.NOWQQPAY.getValue()));
    }

    /**
     * 支付宝支付.
     */
    public static boolean isAlipayPay(PayWayInfo info) {
        return info != null && (PayWayType.ALIPAY.getValue().equals(info.getCode())
                        || PayWayType.NOW_ALIPAY_APP.getValue().equals(info.getCode()));
    }

    /**
     * 微信渠道支付.
     */
    public static boolean isWxPay(PayWayInfo info) {
        // Unlike isNowWxOrQqPay, this also accepts NOW_WX_PROGRAM and rejects NOWQQPAY, so
        // "now_wx_program" passes here but not there.
        return info != null && (PayWayType.NOWWXPAY.getValue().equals(info.getCode())
                        || PayWayType.NOW_WX_PROGRAM.getValue().equals(info.getCode()));
    }

    /**
     * 银联或者 paypalm 支付.
     */
    public static boolean isUnionOrPaypalmPay(PayWayInfo info) {
        return info != null && (PayWayType.UPMP.getValue().equals(info.getCode())
                        || PayWayType.PAYPALM.getValue().equals(info.getCode()));
    }

    /**
     * 获取支付方式对应的图标.
     */
    public static String getIconName(String payway) {
        // Lookup by exact code; for example "now_alipay_app" gives "payment_payway_alipay.png",
        // the same file as ALIPAY.
        String img = icons.get(payway);
        // A code with no entry falls back to DEFAULT_ICON whenever StringUtils.isEmpty treats the
        // lookup result as empty.
        if (StringUtils.isEmpty(img)) {
            img = DEFAULT_ICON;
        }

        return img;
    }
}
