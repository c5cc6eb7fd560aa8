/*
 * A stand-in for Tencent XG push (com.tencent.android.tpush), here because no package registry
 * serves the XG push SDK. Push is an outside service, so this is a plain stand-in: registration
 * reports that the service is not available and no message arrives from outside. Only the members
 * the app calls are here.
 */
package com.tencent.android.tpush;

/**
 * A pass-through (text) message.
 */
public class XGPushTextMessage {

	private final String content;

	public XGPushTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [content=" + content + "]";
	}
}
