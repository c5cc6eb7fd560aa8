/*
 * Holds the static constants the payment side reads: endpoint URLs for pay methods, order
 * placement, pay logs, the bank pay form and app config, plus app, platform, SDK and API type and
 * version strings, the preference key for a saved device code and a channel parameter key. Every
 * field is static final, so callers read values directly and no instance is created.
 */
package com.veldezo.zendanix.sdk.game;

public class GameConfig {

    // 支付URL配置
    public static class UrlConfig {
        // 支付方式接口
        public static final String PAYWAY_URL = "http://pay.billing-portal.example/payment/mobile/payway";
        // 支付下单接口
        public static final String PAYMENT_URL = "http://pay.billing-portal.example/payment/mobile";
        public static final String PAY_LOGS_URL = "http://pay.billing-portal.example/payment/mobile/pay_logs";
        // 网银支付form表单
        public static final String BANK_PAY_HTML_URL = "http://pay.billing-portal.example/payment/pay_html/bank";
        // 应用配置信息
        public static final String APP_CONFIG_URL = "http://api.billing-portal.example/api/index/app_config";
    }

    // 应用类型
    public static final int APP_TYPE = 1;

    // 联运平台类型
    public static final String PLATFORM_TYPE = "2";
    
    public static final String SDK_TYPE = "1";
    
    // SDK版本
    public static final String SDK_VERSION_NAME = "1.9";

    // 接口版本
    public static final String API_VERSION = "1.0";

    /**
     * Preference key that DeviceCodeProvider.readStoredDeviceId passes to PrefStore.getString when
     * it looks for a saved device code.
     */
    public static final String DEVICE_CODE_KEY = "device_code";

    public static final String APP_ID_PRIMARY = "4000000000";

    public static final String APP_ID_SECONDARY = "800000000";

    public static final String APP_ID_TERTIARY = "90000000";

    public static final class ChannelConfig {

        public static final String CHANNEL_PARAM2_KEY = "channel_param2";

    }

}
