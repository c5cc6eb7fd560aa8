/*
 * A stand-in for QQ connect (Tencent Open SDK, com.tencent.tauth), here because no package
 * registry serves it. Sharing to QQ is an outside sign-in/share service, so this is a plain
 * stand-in: every share answers that QQ is not available. Only the members the app calls are here.
 */
package com.tencent.tauth;

/**
 * Outcome of a QQ operation.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError uiError);

	void onCancel();
}
