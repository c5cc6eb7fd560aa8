/*
 * Starts a payment by opening PaymentActivity with the order as the "order" extra, and keeps the
 * caller's callback in a lazily built singleton. Later code calls notifyPayFinish to hand the
 * result back, so startPay must run first, and each startPay replaces the callback stored by the
 * previous one.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.Intent;

import com.veldezo.zendanix.sdk.activity.PaymentActivity;
import com.veldezo.zendanix.sdk.object.OrderInfo;

/**
 * 充值接口
 * 
 */
public class PaymentSDK {

    private static PaymentSDK instance;
    private PaymentCallBack callBack;

    private PaymentSDK() {

    }

    public static PaymentSDK getInstance() {
        if (instance == null) {
            instance = new PaymentSDK();
        }
        return instance;
    }

    public void startPay(Activity context, OrderInfo orderInfo,
            final PaymentCallBack callBack) {
        this.callBack = callBack;
        Intent i = new Intent(context, PaymentActivity.class);
        i.putExtra("order", orderInfo);
        context.startActivity(i);
    }

    public void notifyPayFinish(int stateCode, String message) {
        // A result that arrives before any startPay has stored a callback is dropped.
        if (callBack != null) {
            callBack.onPayFinish(stateCode, message);
        }
    }
}
