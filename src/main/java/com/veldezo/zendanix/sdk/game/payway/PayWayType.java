/*
 * Lists the payway codes exchanged with the payment server. Each constant carries its wire string,
 * and the icon table, the handler registry and the order parameters are keyed on that string.
 */
package com.veldezo.zendanix.sdk.game.payway;

/**
 * 各渠道的Payway类型定义.
 * 
 */
public enum PayWayType {
    /**
     * 支付宝.
     */
    ALIPAY("alipay"),
    /**
     * 移动.
     */
    CHINA_MOBILE("china_mobile"),
    /**
     * 联通.
     */
    CHINA_UNICOM("china_unicom"),
    /**
     * 电信.
     */
    CHINA_TELECOM("china_telecom"),
    JCARD("jcard"),
    /**
     * The wire string differs from the constant name, so lookups must use getValue, not name().
     */
    PAYPALM("paypalm100002"),
    /**
     * 银联手机支付.
     */
    UPMP("upmp"),
    BANK("bank"),
    /**
     * 财付通渠道.
     */
    TENPAY("tenpay"),
    /**
     * 微信支付渠道.
     */
    NOWWXPAY("nowwxpay"),
    /**
     * QQ支付渠道.
     */
    NOWQQPAY("nowqqpay"),
    /**
     * 支付宝钱包支付.
     */
    NOW_ALIPAY_APP("now_alipay_app"),
    NOW_WX_PROGRAM("now_wx_program");

    private String value;

    PayWayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returning the wire string makes logging and string concatenation yield the code, not the
        // constant name.
        return value;
    }
}
