/*
 * Integer result codes for payment, init, login and logout outcomes, along with parameter and
 * network errors. Several names share one value: 0 marks success for payment, init, login and
 * logout alike, and 201 is both payment cancel and login cancel.
 */
package com.veldezo.zendanix.sdk.game;

public class StateCodes {
    public static final int PAYMENT_SUCCESS = 0;
    public static final int PAYMENT_CONFIRMATION = 402;
    public static final int PAYMENT_CANCEL = 201;
    public static final int PAYMENT_FAIL = 401;
    public static final int INIT_SUCCESS = 0;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_CANCEL = 201;
    public static final int LOGOUT_SUCCESS = 0;
    public static final int LOGIN_FAIL = 203;
    public static final int PARAMETER_ERROR = 301;
    public static final int NETWORK_ERROR = 302;
}
