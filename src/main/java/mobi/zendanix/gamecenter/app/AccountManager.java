package mobi.zendanix.gamecenter.app;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * The signed-in account as the other version's screens see it. It reads the main version's
 * account state ({@link GameSDK}, set by the main login), so a user signed in there is signed in
 * here.
 */
public class AccountManager {

	private static AccountManager instance;

	private final Context context;

	private AccountManager(Context context) {
		this.context = context;
	}

	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context.getApplicationContext());
		}
		return instance;
	}

	public static AccountManager getInstance() {
		return getInstance(MyApplication.getInstance());
	}

	/** True when a user is signed in (has a session). */
	public boolean isLogin() {
		UserInfo userInfo = GameSDK.getInstance(context).getUserInfo();
		return userInfo != null && !StringUtil.isEmpty(userInfo.getSessionId());
	}

	/** The signed-in user, null when nobody is signed in. */
	public UserInfo getUserInfo() {
		return isLogin() ? GameSDK.getInstance(context).getUserInfo() : null;
	}

	/** Reads the signed-in user's info again from the passport and tells the screens (the main GameCenter's refresh). */
	public void refreshUserInfo() {
		GameCenter.getInstance().refreshUserInfo();
	}

	/** The device code the platform knows this device by (the one HttpHelper sends). */
	public String getDeviceCode() {
		String deviceCode = LocalStorageMain.getInstance(context).getString("device_id");
		if (StringUtil.isEmpty(deviceCode)) {
			try {
				deviceCode = ZendaNixSDK.getInstance(context).getDeviceInfo().getDeviceId();
			} catch (Exception e) {
				DebugSetting.printException(e);
			}
		}
		return deviceCode;
	}

	/** The same as isLogin. */
	public boolean isLoggedIn() {
		return isLogin();
	}

	/** Start-up: registers the device and signs in the last saved account (as the main start does). */
	public void load(Context context) {
		if (!isLogin()) {
			GameCenter.getInstance(context).initGameSDK(context);
		}
	}

	/** Opens the login screen; the callback hears the signed-in user or the cancel. */
	public void login(Context context, LoginCallback callback) {
		GameCenter.getInstance(context).login(context, callback);
	}

	/** Reloads the signed-in user's info from the server (and announces it). */
	public void refresh(Context context, final LoginCallback callback) {
		UserInfo userInfo = getUserInfo();
		if (userInfo == null) {
			return;
		}
		GameCenter.getInstance(context).refreshUserInfo(context, new HttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo info) {
				callback.onLoginSuccess(info);
			}

			@Override
			public void onFailure(int code, String msg) {
				callback.onLoginFail(code, msg);
			}
		}, userInfo, true);
	}

	/**
	 * The screen the account is used from (the sliding shell, at its start, where lib.MainActivity
	 * calls load): the device registers and the saved account signs in from it.
	 */
	public void setActivity(Activity activity) {
		load(activity);
	}

	/** Nothing is held between calls (the account lives in GameSDK), so there is nothing to reset. */
	public void reset() {
	}

	/** Drops the manager; the next getInstance makes a new one. */
	public static synchronized void release() {
		instance = null;
	}
}
