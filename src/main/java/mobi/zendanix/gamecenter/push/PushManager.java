/*
 * Static helpers that register the device with the push service, either anonymously or bound to an
 * account, and that unbind the account. Both register variants turn off SDK debug output first.
 * Both also tag the device with the manifest metadata value "UMENG_CHANNEL", or "none" if it is
 * absent, so pushes can target a channel. All callbacks only log.
 */
package mobi.zendanix.gamecenter.push;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class PushManager {

	/**
	 * 注册无账号用户
	 */
	public static void register(Context context) {
		XGPushConfig.enableDebug(context, false);
		XGPushManager.registerPush(context, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				DebugSetting.toLog("无帐号 注册成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				DebugSetting.toLog("无帐号 注册失败，错误码：" + errCode + ",错误信息："
						+ msg);
			}
		});

		// setTag runs right after registerPush, without waiting for its callback.
		XGPushManager.setTag(context, MetaDataUtil.getString(context,
				"UMENG_CHANNEL", "none"));
	}

	/**
	 * 注册有账号用户
	 */
	public static void register(Context context, String loginAccount) {
		XGPushConfig.enableDebug(context, false);
		// Binding the account lets pushes be addressed to that login instead of only to the device
		// token.
		XGPushManager.registerPush(context, loginAccount,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						DebugSetting.toLog("有帐号 注册成功，设备token为：" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						DebugSetting.toLog("有帐号 注册失败，错误码：" + errCode + ",错误信息："
								+ msg);
					}
				});

		XGPushManager.setTag(context, MetaDataUtil.getString(context,
				"UMENG_CHANNEL", "none"));
	}

	/**
	 * 解除帐号绑定的方法
	 */
	public static void unregister(Context context) {
		// Registering with the account "*" clears the account binding. The channel tag set at
		// registration is not touched here.
		XGPushManager.registerPush(context, "*", new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				DebugSetting.toLog("解绑帐号成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				DebugSetting.toLog("解绑帐号失败，错误码：" + errCode + ",错误信息："
						+ msg);
			}
		});
	}
}
