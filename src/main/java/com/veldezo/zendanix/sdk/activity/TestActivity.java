/*
 * Launches the payment screen with a fixed sample order, for manual testing. It fills an OrderInfo
 * with constant values, passes it to PaymentActivity under the "order" extra and then finishes
 * itself.
 */
package com.veldezo.zendanix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldezo.zendanix.sdk.object.OrderInfo;

import java.util.UUID;

public class TestActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        // A new UUID on each launch gives every test order its own id.
        String cpOrderId = UUID.randomUUID().toString();
        String callBackInfo = "";
        String productName = "万游币";
        String roleId = "1";
        String roleName = "1";
        // Any positive amount passes PaymentActivity's money check; 0 would be rejected there.
        int money = 1;
        int payType = 0;
        OrderInfo order = new OrderInfo();
        order.setCpOrderId(cpOrderId);
        order.setCallBackInfo(callBackInfo);
        order.setMoney(money);
        order.setPayType(payType);
        order.setProductName(productName);
        order.setRoleId(roleId);
        order.setRoleName(roleName);
        order.setLoginAccount("1000001");
        order.setServerId("1");
        order.setCallBackUrl("");
        order.setUserId("123");
        order.setGameId("465");
        order.setGameName("万游币");
        order.setIsCoin(1);
        order.setChannelParam2("baidu");
        order.setRate(100);
        order.setGameGold("万游币");
        // The key must match what PaymentActivity reads, or that screen reports a payment error
        // and closes.
        intent.putExtra("order",order);
        intent.setClass(this, PaymentActivity.class);
        startActivity(intent);
        // Finishing right away leaves only the payment screen on the back stack.
        finish();
    }
}
