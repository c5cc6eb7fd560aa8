package com.veldezo.zendanix.sdk.object;

import mobi.zendanix.sdk.json.JSONField;

/**
 * "data" of an order created for an Ipaynow pay way: {"pay_params": "..."}.
 */
public class OrderInfo2 {

	/** Signed parameter string the Ipaynow plugin pays with. */
	@JSONField("pay_params")
	private String payParams;

	public String getPayParams() {
		return payParams;
	}

	@Override
	public String toString() {
		return "OrderInfo2{payParams=" + payParams + "}";
	}
}
