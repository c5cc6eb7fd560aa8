/*
 * Sends payment requests to the payment server: listing available payways, listing a user's
 * payment records, and submitting orders. Every order submission follows one path.
 * buildPaymentInfo copies the OrderInfo and the chosen PayWayInfo onto the defaults from
 * newPaymentInfo. buildParams flattens the result into the server's form keys, and a RequestHelper
 * call posts it with a progress message. The submit variants differ only in callback type and, for
 * cards, in setting the card number and password before flattening.
 */
package com.veldezo.zendanix.sdk.game.payway;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.device.DeviceCodeProvider;
import com.veldezo.zendanix.sdk.object.OrderInfo;
import com.veldezo.zendanix.sdk.object.PaymentInfo;
import com.veldezo.zendanix.sdk.request.RequestHelper;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.model.PayWaysResponse;
import com.veldezo.zendanix.sdk.model.pay.PaymentRecordsResponse;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import com.veldezo.zendanix.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerKeyValueRequest;

public class PaymentApi {

    /**
     * 查询支付方式
     */
    public static void queryPayways(Context context, String packetId,
                                    ServerCallback<PayWaysResponse> callback) {
        Map<String, Object> params = new HashMap<String, Object>();

        // Fixed channel id "2", the same value newPaymentInfo puts on every order.
        params.put("channel_id", "2");
        // 包id
        params.put("packet_id", packetId);

        params.put("version_code", AppUtil.getVersionCode(context));
        params.put("version_name", AppUtil.getVersionName(context));
        ZendaNixSDK sdk = ZendaNixSDK.getInstance(context);
        // PayWaysResponse.class tells the request what type to parse the reply into before it
        // reaches callback.
        sdk.makeRequest(new ServerKeyValueRequest("https://pay.vendor.example/payment/mobile/payway",
                        params, PayWaysResponse.class), callback);
    }

    /**
     * 查询订单列表
     */
    public static void queryPayLogs(Context context, String loginAccount, String sessionKey,
                                    ServerCallback<PaymentRecordsResponse> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Records are requested by login account and session key alone; no device or channel
        // fields are sent.
        params.put("login_account", loginAccount);
        params.put("session_key", sessionKey);
        ZendaNixSDK sdk = ZendaNixSDK.getInstance(context);
        sdk.makeRequest(new ServerKeyValueRequest("https://pay.vendor.example/payment/mobile/pay_logs",
                        params, PaymentRecordsResponse.class), callback);
    }


    /**
     * 构建请求参数.
     */
    private static Map<String, Object> buildParams(PaymentInfo paymentInfo) {
        // Keys are the server's form field names, and each value is copied unchanged from the
        // PaymentInfo getter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("is_coin", paymentInfo.getIsCoin());
        params.put("channel_param2", paymentInfo.getChannelParam2());
        params.put("device_code", paymentInfo.getDeviceCode());
        params.put("packet_id", paymentInfo.getPacketId());
        params.put("payway", paymentInfo.getPayway());
        params.put("is_card", paymentInfo.getIsCard());
        params.put("game_server_id", paymentInfo.getServerId());
        params.put("cp_order_id", paymentInfo.getCpOrderId());
        params.put("user_id", paymentInfo.getUserId());
        params.put("game_id", paymentInfo.getGameId());
        params.put("total_fee", paymentInfo.getTotalFee());
        params.put("ratio", paymentInfo.getRatio());

        params.put("callback_info", paymentInfo.getCallbackInfo());
        params.put("callback_url", paymentInfo.getCallbackUrl());

        // role_id and role_name are left out when empty instead of being sent blank; every other
        // key is put unconditionally, even when its value is null.
        if (!StringUtils.isEmpty(paymentInfo.getRoleId())) {
            params.put("role_id", paymentInfo.getRoleId());
        }

        if (!StringUtils.isEmpty(paymentInfo.getRoleName())) {
            params.put("role_name", paymentInfo.getRoleName());
        }

        params.put("goods_name", paymentInfo.getGoodsName());
        params.put("game_gold", paymentInfo.getGameGold());
        params.put("version", paymentInfo.getVersion());
        params.put("channel_id", paymentInfo.getChannelId());

        // Card fields are always put; submitCardOrder is the path in this class that fills them.
        params.put("card_no", paymentInfo.getCardNo());
        params.put("card_pass", paymentInfo.getCardPass());
        return params;
    }


    /**
     * 提交支付.
     */
    public static <E> void submitOrder(Context context, PayWayInfo payway, OrderInfo orderInfo,
                                       Class<E> type,
                                       RequestHelper.TypedCallback<E> callback) {
        // Builds the PaymentInfo from the order and payway, then hands it to sendPayment, which
        // callers holding a prepared PaymentInfo can also call directly.
        PaymentInfo paymentInfo = buildPaymentInfo(context, payway, orderInfo);
        sendPayment(context, paymentInfo, type, callback);
    }

    /**
     * 发送请求.
     */
    public static <E> void sendPayment(Context context, PaymentInfo paymentInfo,
                                       Class<E> type,
                                       RequestHelper.TypedCallback<E> callback) {
        Map<String, Object> params = buildParams(paymentInfo);
        // The reply is parsed into type and passed to the typed callback, with the fixed text
        // given as the progress message.
        RequestHelper.requestTypedWithProgress(context, "https://pay.vendor.example/payment/mobile", params, type,
                        "请求订单中...", callback);
    }

    /**
     * 提交支付.
     */
    public static void submitOrderAsync(Context context, PayWayInfo payway, OrderInfo orderInfo,
                                        RequestHelper.ResultCallback callback) {
        // Same flow as submitOrder, but it uses requestWithProgress with a ResultCallback instead
        // of a type to parse into.
        PaymentInfo paymentInfo = buildPaymentInfo(context, payway, orderInfo);
        Map<String, Object> params = buildParams(paymentInfo);
        RequestHelper.requestWithProgress(context, "https://pay.vendor.example/payment/mobile", params,
                        "请求订单中...", callback);
    }

    /**
     * 提交卡片.
     */
    public static void submitCardOrder(Context context, PayWayInfo payway, OrderInfo orderInfo,
                                       String pCardNo,
                                       String pCardPass,
                                       RequestHelper.ResultCallback callback) {
        PaymentInfo paymentInfo = buildPaymentInfo(context, payway, orderInfo);
        // These setters must run before buildParams, which reads them into card_no and card_pass;
        // set afterwards, the order would go out without them.
        paymentInfo.setCardNo(pCardNo);
        paymentInfo.setCardPass(pCardPass);
        Map<String, Object> params = buildParams(paymentInfo);
        RequestHelper.requestWithProgress(context, "https://pay.vendor.example/payment/mobile", params,
                        "请求订单中...", callback);
    }

    /**
     * 根据参数构建一个paymentinfo.
     */
    private static PaymentInfo buildPaymentInfo(Context context,
                                                             PayWayInfo payway, OrderInfo orderInfo) {
        // Starts from newPaymentInfo, so device code, channel id and ratio are already set before
        // the order fields are copied on.
        PaymentInfo paymentInfo = newPaymentInfo(context);
        paymentInfo.setIsCoin(orderInfo.getIsCoin());
        paymentInfo.setChannelParam2(orderInfo.getChannelParam2());
        paymentInfo.setGameGold(orderInfo.getGameGold());
        paymentInfo.setTotalFee(orderInfo.getMoney());

        // The server's payway field gets the PayWayInfo id, while is_card comes from its code:
        // code "china_mobile" sends is_card true, code "alipay" sends false.
        paymentInfo.setPayway(payway.getId());
        paymentInfo.setIsCard(PayWayIcons.isCardPayway(payway.getCode()));

        paymentInfo.setServerId(orderInfo.getServerId());
        paymentInfo.setCpOrderId(orderInfo.getCpOrderId());
        paymentInfo.setTotalFee(orderInfo.getMoney());
        paymentInfo.setCallbackInfo(orderInfo.getCallBackInfo());
        paymentInfo.setCallbackUrl(orderInfo.getCallBackUrl());
        paymentInfo.setRoleId(orderInfo.getRoleId());
        paymentInfo.setRoleName(orderInfo.getRoleName());
        paymentInfo.setGoodsName(orderInfo.getProductName());

        paymentInfo.setGameId(orderInfo.getGameId());
        paymentInfo.setUserId(orderInfo.getUserId());
        return paymentInfo;
    }

    private static PaymentInfo newPaymentInfo(Context context) {
        PaymentInfo paymentInfo = new PaymentInfo();
        // Taken from the DeviceCodeProvider singleton and sent as device_code.
        paymentInfo.setDeviceCode(DeviceCodeProvider.getInstance().getDeviceId(context));
        paymentInfo.setChannelId("2");
        // Ratio fixed at 1 for every order built here.
        paymentInfo.setRatio(1);
        return paymentInfo;
    }
}
