/*
 * Maps payway codes to the PayChannel subclass that handles them and builds a new handler on
 * request by reflection. The static block fills the table once, and createHandler and isSupported
 * only read it, so both agree on which codes exist. ALIPAY, UPMP and BANK have icons in
 * PayWayIcons but no entry here, so isSupported returns false and createHandler returns null for
 * them.
 */
package com.veldezo.zendanix.sdk.game.payway;

import com.veldezo.zendanix.sdk.game.payment.channel.CardPaymentChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.DefaultNowPayChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.IpaynowChannel13;
import com.veldezo.zendanix.sdk.game.payment.channel.IpaynowChannel25;
import com.veldezo.zendanix.sdk.game.payment.channel.IpaynowDefaultChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.PayChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.PaypalmChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.TenpayChannel;
import com.veldezo.zendanix.sdk.util.log.PayLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值渠道注册.
 */
public class PayWayRegistry {

    /**
     * Holds classes rather than instances, so each createHandler call gets its own channel object;
     * every class needs an accessible no-argument constructor for newInstance.
     */
    private static final Map<String, Class<? extends PayChannel>> handlers = new HashMap<String, Class<? extends PayChannel>>();

    static {
        // 注册 paypalm
        handlers.put(PayWayType.PAYPALM.getValue(), PaypalmChannel.class);
        // 注册财付通
        handlers.put(PayWayType.TENPAY.getValue(), TenpayChannel.class);
        // 注册充值卡
        handlers.put(PayWayType.CHINA_MOBILE.getValue(), CardPaymentChannel.class);
        // All four card codes share CardPaymentChannel, matching the card list in PayWayIcons.
        handlers.put(PayWayType.CHINA_TELECOM.getValue(), CardPaymentChannel.class);
        handlers.put(PayWayType.CHINA_UNICOM.getValue(), CardPaymentChannel.class);
        handlers.put(PayWayType.JCARD.getValue(), CardPaymentChannel.class);
        // 注册微信支付
        handlers.put(PayWayType.NOWWXPAY.getValue(), IpaynowChannel13.class);
        // 注册QQ支付
        handlers.put(PayWayType.NOWQQPAY.getValue(), IpaynowChannel25.class);

        handlers.put(PayWayType.NOW_ALIPAY_APP.getValue(), DefaultNowPayChannel.class);

        handlers.put(PayWayType.NOW_WX_PROGRAM.getValue(), IpaynowDefaultChannel.class);

    }

    /**
     * 根据渠道id, 生成支付方式对应的渠道处理类.
     */
    public static PayChannel createHandler(String payWay) {
        // An unknown code skips instantiation and reaches the final return null.
        if (handlers.containsKey(payWay)) {
            try {
                Class<? extends PayChannel> handlerClass = handlers.get(payWay);
                if (handlerClass != null) {
                    PayLog.logDebug("实例支付方式");
                    // A fresh instance on every call; nothing is cached between calls.
                    return handlerClass.newInstance();
                }
            } catch (InstantiationException e) {
                // Instantiation failures are only printed and then fall through to return null, so
                // a null result can mean either unsupported or failed.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 当前渠道是否支持.
     */
    public static boolean isSupported(String payway) {
        return handlers.containsKey(payway);
    }
}
