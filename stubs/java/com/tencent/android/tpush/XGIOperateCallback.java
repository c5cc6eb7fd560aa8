/*
 * A stand-in for Tencent XG push (com.tencent.android.tpush), here because no package registry
 * serves the XG push SDK. Push is an outside service, so this is a plain stand-in: registration
 * reports that the service is not available and no message arrives from outside. Only the members
 * the app calls are here.
 */
package com.tencent.android.tpush;

/**
 * Result of an asynchronous push operation (register, unregister).
 */
public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
