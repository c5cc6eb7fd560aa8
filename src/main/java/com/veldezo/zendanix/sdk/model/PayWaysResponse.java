package com.veldezo.zendanix.sdk.model;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * Answer of the pay way query: {"code": 0, "message": "...", "payways": [PayWayInfo, ...]}.
 * Code 0 means the list is valid.
 */
public class PayWaysResponse extends ServerResponse {

	@JSONField("code")
	private int code;

	@JSONField("payways")
	private List<PayWayInfo> payways;

	public int getCode() {
		return code;
	}

	public List<PayWayInfo> getPayways() {
		return payways;
	}
}
