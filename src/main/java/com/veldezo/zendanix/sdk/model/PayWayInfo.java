package com.veldezo.zendanix.sdk.model;

import mobi.zendanix.sdk.json.JSONField;

/**
 * One pay way offered by the pay server, an item of {@link PayWaysResponse}'s "payways" list.
 */
public class PayWayInfo {

	/** Server id of the pay way; sent back as "payway" when an order is submitted. */
	@JSONField("id")
	private String id;

	/** Pay way code, one of the PayWayType values or "card_group". */
	@JSONField("code")
	private String code;

	@JSONField("name")
	private String name;

	/** Short label shown under the pay way's icon. */
	@JSONField("remark")
	private String remark;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	@Override
	public String toString() {
		return "PayWayInfo{id=" + id + ", code=" + code + ", name=" + name + ", remark=" + remark + "}";
	}
}
