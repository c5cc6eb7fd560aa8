package com.veldezo.zendanix.sdk.model.pay;

import mobi.zendanix.sdk.json.JSONField;

/**
 * "data" of an order created for the PayPalm pay way: {"order_id": "..."}.
 */
public class OrderResult {

	/** The pay server's order number, handed to PayPalm as the trade number. */
	@JSONField("order_id")
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	@Override
	public String toString() {
		return "OrderResult{orderId=" + orderId + "}";
	}
}
