/*
 * Single callback that receives a payment's final state code and message, delivered through
 * PaymentSDK.notifyPayFinish.
 */
package com.veldezo.zendanix.sdk.game;

public interface PaymentCallBack {
    void onPayFinish(int stateCode, String message);
}
