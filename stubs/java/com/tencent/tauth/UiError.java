/*
 * A stand-in for QQ connect (Tencent Open SDK, com.tencent.tauth), here because no package
 * registry serves it. Sharing to QQ is an outside sign-in/share service, so this is a plain
 * stand-in: every share answers that QQ is not available. Only the members the app calls are here.
 */
package com.tencent.tauth;

/**
 * Why a QQ operation failed.
 */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
