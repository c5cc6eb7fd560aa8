/*
 * Shared static settings for the wider SDK: a logging tag, preference key names, an API URL
 * pattern, a retry limit, service and web page addresses, an SMS short code and a table of channel
 * codes. The five server and page URLs at the end are static but not final, so code may reassign
 * them at run time; the rest are constants.
 */
package com.veldezo.zendanix.sdk.util;

public class AppConfig {

    public static final String SDK_VERSION_NAME = "1.9";
    public static final String TAG = "GameSDK";
    public static final String DEVICE_ID_KEY = "device_id";
    public static final int ENV_FLAG = 1;
    /**
     * A String.format pattern whose single %s takes the API path segment placed after v1/.
     */
    public static final String API_URL_FORMAT = "http://www.sdk-portal.example/api/v1/%s";
    public static final int MAX_RETRY_COUNT = 4;
    public static final String LOGIN_ACCOUNT_KEY = "login_account";
    public static final String PASSWORD = "password";
    public static final String BASE_URL_MOBILE = "http://m.game-portal.example";
    public static final String PAY_BANK_URL = "https://www.game-portal.example/service/bank/pay";// 网银支付接口
    public static final String MOBILE_SERVICE_URL = "http://www.game-portal.example/service/mobile/";
    public static final String SMS_SHORT_CODE = "10650000000000";// 短信码
    /**
     * Index 0 holds an empty string, so a lookup by channel index gives a code name only for
     * indexes 1 to 7.
     */
    public static final String CHANNEL_CODES[] = { "", "zjs", "jhlt", "fytx",
            "mh", "ydzs", "ygzg", "xlqy" };

    public static String LOGIN_SERVER_URL = "https://203.0.113.10:8085";// 登陆地址
    public static String PAY_SERVER_URL = "https://203.0.113.10:8083";// 充值地址
    public static String FORUM_URL = "http://bbs.game-portal.example/?ly=sdk";// 论坛地址
    public static String MOBILE_WEB_URL = "http://m.game-portal.example/?ly=sdk";
    public static String ABOUT_US_URL = "http://www.game-portal.example/service/mobile/aboutus?ly=sdk";// 关于我们

}
