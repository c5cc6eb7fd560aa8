package com.veldezo.zendanix.sdk.model.pay;

import mobi.zendanix.sdk.json.JSONField;

/**
 * "data" of an order created for the Tenpay pay way: {"token_id": "...", "merchant_id": "..."}.
 */
public class TenPayResult {

	/** Payment token Tenpay issued for the order. */
	@JSONField("token_id")
	private String tokenId;

	/** Merchant (bargainor) id the token belongs to. */
	@JSONField("merchant_id")
	private String merchantId;

	public String getTokenId() {
		return tokenId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	@Override
	public String toString() {
		return "TenPayResult{tokenId=" + tokenId + ", merchantId=" + merchantId + "}";
	}
}
