package com.veldezo.zendanix.sdk.model;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * The pay server's envelope: {"code": 0, "message": "...", "data": {...}}. Code 0 is success. The
 * payload is kept as JSON text, because each caller maps it to its own type.
 */
public class DataResponse extends ServerResponse {

	@JSONField("code")
	private int code;

	@JSONField("message")
	private String message;

	/** JSON text of the "data" value (an object or array is kept as its JSON). */
	@JSONField("data")
	private String data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
