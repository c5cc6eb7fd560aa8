/*
 * Part of the stand-in server for the app's own servers (see StandInServer): the pay server of
 * the payment SDK (com.veldezo...PaymentApi, AppConfigFetcher), a plain billing stand-in: it
 * creates orders from the requests and reports every order unpaid.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * {@code /payment/mobile/payway} (pay ways of pay.json), {@code /payment/mobile} (creates an
 * order, never paid), {@code /payment/mobile/pay_logs} (the user's orders, all unpaid),
 * {@code /api/index/app_config} (app configuration of pay.json), {@code /payment/pay_html/bank}
 * (a page saying the bank payment is not available). No money moves and no coin is ever added.
 */
final class Pay {

	static final Set<String> HOSTS = new HashSet<String>(Arrays.asList(
			"pay.vendor.example", "pay.billing-portal.example", "api.billing-portal.example", "pay.example"));

	private static final int BAD_ORDER = 2001;
	private static final int UNKNOWN_USER = 2002;
	private static final int UNKNOWN_PAYWAY = 2003;
	private static final int UNKNOWN_APP = 2004;

	private final Data data;
	private final Passport passport;
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private int nextOrder = 1;

	Pay(Data data, Passport passport) {
		this.data = data;
		this.passport = passport;
	}

	synchronized void handle(Req r) {
		String p = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
		if (p.endsWith("/payment/mobile/payway")) {
			payways(r);
		} else if (p.endsWith("/payment/mobile/pay_logs")) {
			payLogs(r);
		} else if (p.endsWith("/payment/mobile")) {
			order(r);
		} else if (p.endsWith("/api/index/app_config")) {
			appConfig(r);
		} else if (p.endsWith("/payment/pay_html/bank")) {
			r.send(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<title>银行卡支付</title></head><body><p>银行卡支付暂未开通</p></body></html>")
					.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} else {
			r.notFound();
		}
	}

	/** {"code":0,"message":..,"payways":[{id,code,name,remark}]}: the list is not in "data". */
	private void payways(Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject way : Data.objects(data.payConfig.getAsJsonArray("payways"))) {
			list.add(Data.wire(way));
		}
		JsonObject out = new JsonObject();
		out.addProperty("code", 0);
		out.addProperty("message", "OK");
		out.add("payways", list);
		r.sendJson(out);
	}

	private JsonObject payway(String id) {
		for (JsonObject way : Data.objects(data.payConfig.getAsJsonArray("payways"))) {
			if (Data.text(way, "id").equals(id)) {
				return way;
			}
		}
		return null;
	}

	/**
	 * Creates an order from the request (user_id, payway, total_fee in yuan, goods...) and answers
	 * the data the pay way's channel reads (order_id; pay_params for Ipaynow, token_id and
	 * merchant_id for Tenpay; card orders are only registered). The order stays unpaid.
	 */
	private void order(Req r) {
		JsonObject way = payway(r.param("payway"));
		Passport.Account user = passport.byUserId(r.param("user_id"));
		double fee;
		try {
			fee = Double.parseDouble(r.param("total_fee"));
		} catch (NumberFormatException e) {
			fee = 0;
		}
		if (way == null) {
			r.json(UNKNOWN_PAYWAY, "请选择支付方式", null);
			return;
		}
		if (user == null) {
			r.json(UNKNOWN_USER, "用户不存在，请重新登录", null);
			return;
		}
		if (fee <= 0) {
			r.json(BAD_ORDER, "充值金额不正确", null);
			return;
		}
		boolean card = "true".equalsIgnoreCase(r.param("is_card")) || "1".equals(r.param("is_card"));
		if (card && (r.param("card_no").trim().isEmpty() || r.param("card_pass").trim().isEmpty())) {
			r.json(BAD_ORDER, "请输入卡号和密码", null);
			return;
		}
		String orderId = Data.format(System.currentTimeMillis(), "yyyyMMddHHmmss")
				+ String.format("%04d", nextOrder++);
		JsonObject order = new JsonObject();
		order.addProperty("order_id", orderId);
		order.addProperty("status", "unpaid");
		order.addProperty("user_id", user.userId());
		order.addProperty("login_account", user.login());
		order.addProperty("payway", Data.text(way, "code"));
		order.addProperty("payway_name", Data.text(way, "name"));
		order.addProperty("total_fee", fee);
		order.addProperty("goods_name", r.param("goods_name"));
		order.addProperty("game_id", r.param("game_id"));
		order.addProperty("game_gold", r.param("game_gold"));
		order.addProperty("cp_order_id", r.param("cp_order_id"));
		order.addProperty("is_coin", r.param("is_coin"));
		order.addProperty("create_time", Data.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		orders.add(order);
		StandInServer.log("order " + orderId + " created for " + user.login() + ": " + fee + " yuan by "
				+ Data.text(way, "code") + " (stays unpaid)");

		JsonObject out = new JsonObject();
		out.addProperty("order_id", orderId);
		out.addProperty("status", "unpaid");
		String code = Data.text(way, "code");
		if (code.startsWith("now")) {
			out.addProperty("pay_params", "appId=" + Data.text(data.payConfig, "merchant_app_id") + "&mhtOrderNo="
					+ orderId + "&mhtOrderAmt=" + Math.round(fee * 100) + "&mhtOrderName=" + r.param("goods_name")
					+ "&payChannelType=" + code);
		} else if (code.equals("tenpay")) {
			out.addProperty("token_id", "TK" + orderId);
			out.addProperty("merchant_id", Data.text(data.payConfig, "merchant_id"));
		}
		r.json(0, card ? "充值卡已提交，等待验证" : "下单成功", out);
	}

	/** login_account + session_key: the user's orders, newest first, all unpaid. */
	private void payLogs(Req r) {
		Passport.Account user = passport.sessionAccount(r.param("login_account"), r.param("session_key"));
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "登录已失效，请重新登录", null);
			return;
		}
		JsonArray list = new JsonArray();
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (Data.text(orders.get(i), "user_id").equals(user.userId())) {
				list.add(orders.get(i).deepCopy());
			}
		}
		r.ok(list);
	}

	/** app_id → that app's configuration from pay.json. */
	private void appConfig(Req r) {
		JsonElement config = data.payConfig.getAsJsonObject("app_config").get(r.param("app_id"));
		if (config == null) {
			r.json(UNKNOWN_APP, "应用不存在", null);
		} else {
			r.ok(config.deepCopy());
		}
	}
}
