/*
 * Holds one process-wide SDK object that initializes the device, gates account actions on that
 * initialization and keeps the signed-in user in memory. initSDK stores the init listener and runs
 * init, which either reuses a device id saved in local storage or fetches one through PlugConfig.
 * Both routes end in onInitSuccess or onInitFailure, which set the initialized flag and report to
 * the listener. login and register refuse to run until that flag is set; on success they store the
 * user and save the credentials through UserInfoUtil. Login, logout and user-info refresh are
 * announced to the rest of the app by broadcasts, and push registration follows the login account.
 */
package mobi.zendanix.gamecenter.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.activity.LoginActivity;
import mobi.zendanix.gamecenter.activity.OtherActivity;
import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.entity.object.InitializeResult;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.push.PushManager;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.callback.InitializeCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpUtil;
import mobi.zendanix.gamecenter.sdk.util.UserInfoUtil;
import mobi.zendanix.gamecenter.sdk.util.config.PlugConfig;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDK implements InitializeCallback {

	/**
	 * Set by login, register, refreshUserInfo and setUserInfo; logout clears it to null even
	 * before the server replies.
	 */
	private UserInfo userInfo;
	private Context context;
	/**
	 * Set to true only in onInitSuccess and never reset in this class, so once init succeeds it
	 * stays true for this object.
	 */
	private boolean initalized;
	/**
	 * The shared object. release clears it, so the next getInstance builds a new one with the flag
	 * false and no listeners.
	 */
	private static GameSDK instance;
	

	private GameSDKInitListener gameSDKInitListener;
	private GameSDKLoginListener gameSDKLoginListener;
	
	private String deviceId;
	/**
	 * Still 0 means the meta-data has not been read yet. If the lookup itself yields 0, initSDK
	 * reads it again on its next call.
	 */
	private int packetId;


	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** The signed-in user's login account, "" when nobody is signed in. */
	public String getUserName() {
		return userInfo == null ? "" : userInfo.getLoginAccount();
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Only reachable through getInstance, which always passes the application context.
	 */
	private GameSDK(Context context) {
		this.context = context;
	}

	/**
	 * Throws on a null listener before touching any state. All work goes to the shared instance,
	 * so getInstance must have run first. The listener is replaced on each call, so only the
	 * latest one hears the result.
	 */
	public void initSDK(Context context, GameSDKInitListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("GameSDKInitListener can not be null!");
		}

		instance.gameSDKInitListener = listener;
		
		if(instance.packetId == 0){
			instance.packetId = 
					MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 0);
		}
		
		instance.initialize();
	}
	
	public static void release(){
		instance = null;
	}

	public static GameSDK getInstance(Context context) {
		if (instance == null) {
			synchronized (GameSDK.class) {
				if (instance == null) {
					// Storing the application context keeps the singleton from holding an Activity
					// alive.
					instance = new GameSDK(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	public static GameSDK getInstance() {
		if (instance == null) {
			// Used when no context is at hand; it falls back to the last context recorded by
			// MyApplication.
			instance = getInstance(MyApplication.getInstance().getLastContext());
		}

		return instance;
	}
	
	public boolean isInitalized(){
		return initalized;
	}

	private void initialize() {
		init(this);
	}

	/**
	 * With a saved device id, success is reported synchronously, before this method returns.
	 * Otherwise PlugConfig runs with the default app id and InitializeListener relays its outcome.
	 * getControl is sent in both cases and does not wait for the device id.
	 */
	private void init(InitializeCallback callback) {

		LocalStorageMain localStorage = LocalStorageMain.getInstance(context);
		String deviceId = localStorage.getString("device_id");
		if (StringUtil.isEmpty(deviceId)) {
			PlugConfig.init(context, Constants.params.DEFAULT_APP_ID, new InitializeListener(callback));
		} else {
			InitializeResult result = new InitializeResult(deviceId);
			callback.onInitSuccess(result);
		}
		
		getControl();

	}

	/**
	 * Posts device and channel details and stores the server's "close" and "real" switches. If the
	 * reply is not JSON, the exception is printed and earlier stored values stay as they were.
	 */
	private void getControl() {
		AppInfo appInfo = ZendaNixSDK.getInstance(context).getAppInfo();
		DeviceInfo deviceInfo = ZendaNixSDK.getInstance(context).getDeviceInfo();

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("package_id", Constants.params.DEFAULT_APP_ID);
		paramsMap.put("referer", "1");
		paramsMap.put("mac", deviceInfo.getMac());
		paramsMap.put("imei", deviceInfo.getImei());
		paramsMap.put("imsi", deviceInfo.getImsi());
		paramsMap.put("model", deviceInfo.getModel());
		paramsMap.put("os_version", deviceInfo.getOsVersion());
		paramsMap.put("network_type", deviceInfo.getNetworkType());
		paramsMap.put("screen_width", deviceInfo.getScreenWidth());
		paramsMap.put("screen_height", deviceInfo.getScreenHeight());
		paramsMap.put("channelParam2", StringUtil.isEmpty(appInfo.getChannelParam2())?"":appInfo.getChannelParam2());
		paramsMap.put("refer", UtilMethod.getChannelId(context));

		
		HttpUtil.requestForKeyValue(context, "https://w.gamecenter.example/api/index/verify", paramsMap, 0, null, new HttpResultCallback() {

			@Override
			public void onFinish(int errorCode, String errorMessage, String result) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					// Missing keys fall back to close 2 and real 1. login later reads close back
					// and offers a close button only when it is 2.
					int close = jsonObject.optInt("close", 2);
					int real = jsonObject.optInt("real", 1);
					
					LocalStorageMain localStorage = LocalStorageMain.getInstance(context);
					localStorage.putInt("verify_control_close", close);
					localStorage.putInt("verify_control_real", real);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Static entry point that works on the shared instance. It opens LoginActivity only after init
	 * has succeeded; otherwise it just shows a toast. The listener is stored either way.
	 */
	public static void sdkLogin(Context context, GameSDKLoginListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("GameSDKLoginListener can not be null!");
		}
		
		instance.gameSDKLoginListener = listener;
		
		if (instance.initalized) {
			Intent openIntent = new Intent(context, LoginActivity.class);
			if (!(context instanceof Activity)) {
				// Starting an activity from a non-Activity context requires a new task.
				openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(openIntent);
		} else {
			ToastUtil.showShortToast(context, "初始化未完成,初始化后再进行登录");
		}

	}

	/**
	 * Before init it shows a toast, reports onFailure(-1, ...) and sends no request. Once
	 * initialized, loginCallback must be non-null, because the relays below call it without a
	 * check. An exception thrown while starting the request is logged and shown as a toast, and
	 * the caller's callback is not told.
	 */
	public void login(final String loginAccount, final String password, final HttpCallback<UserInfo> loginCallback, boolean isNeedTip) {
		if (!initalized) {
			ToastUtil.showShortToast(context, "初始化失败，请退出程序后再试！");
			if (loginCallback != null) {
				loginCallback.onFailure(-1, "初始化失败，请退出程序后再试！");
			}
			return;
		}

		// Unlike register and loginIfHasAccount, this path does not call notifyLoginSuccess, so no
		// login broadcast or push registration happens here.
		HttpCallback<UserInfo> callbackTemp = new HttpCallback<UserInfo>() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				// The user is stored before the caller's callback runs, so getUserInfo is already
				// set inside it; credentials are saved after.
				GameSDK.this.userInfo = userInfo;
				loginCallback.onSuccess(userInfo);
				saveUser(loginAccount, password);
				DebugSetting.e("userInfo = " + userInfo);
				

				// 有未填实名信息则强制修改
				if (TextUtils.isEmpty(userInfo.getUserRealName())) {
					Intent intent = new Intent(context, OtherActivity.class);
					intent.putExtra("type", "real_name");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // context is the application context

					LocalStorageMain localStorage = LocalStorageMain.getInstance(context);
					intent.putExtra("show_goback", false);
					
					// The stored default of 2 means the close button also appears when
					// getControl's reply never arrived.
					if (2 == localStorage.getInt("verify_control_close", 2)) {
						intent.putExtra("show_close", true);
					} else {
						intent.putExtra("show_close", false);
					}
					
					context.startActivity(intent);
				}
				
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				loginCallback.onFailure(errorCode, errorMessage);
			}
		};

		try {
			PlugUser.login(context, loginAccount, password, callbackTemp, isNeedTip);
		} catch (Exception e) {
			DebugSetting.printException(e);
			ToastUtil.showShortToast(context, "登录失败，请稍后再试！");
		}
	}

	/**
	 * The server logout is fire-and-forget with an empty callback. Local state, the logout
	 * broadcast and push unregistration happen at once, whatever that call returns.
	 */
	public void logout() {

		if (userInfo != null) {
			PlugUser.logout(context, userInfo.getUserId(), userInfo.getSessionId(), new HttpResultCallback() {

				@Override
				public void onFinish(int errorCode, String errorMessage, String result) {

				}
			});
		}

		userInfo = null;
		notifyLogoutSuccess();
		PushManager.unregister(context);

	}

	/**
	 * Returns without calling callback when userInfoTemp is null or its account or session id is
	 * empty. An exception thrown while starting the request is dropped without reaching callback.
	 */
	public void refreshUserInfo(final HttpCallback<UserInfo> callback, final UserInfo userInfoTemp, final boolean isNeedBrodCast) {
		if (userInfoTemp == null) {
			return;
		}

		if (mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfoTemp.getLoginAccount()) ||
				mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfoTemp.getSessionId())) {
			return;
		}

		try {
			HttpCallback<UserInfo> callbackTemp = new HttpCallback<UserInfo>() {

				@Override
				public void onSuccess(UserInfo userInfoReturn) {
					DebugSetting.toLog("userInfoReturn=" + userInfoReturn);
					userInfoReturn.setSessionId(userInfoTemp.getSessionId()); // 避免丢失userInfoTemp中的sessionId

					GameSDK.this.userInfo = userInfoReturn;

					// The refresh broadcast goes out only on request; the in-memory user is
					// replaced either way.
					if (isNeedBrodCast) {
						notifyUserInfoRefress();
					}

					if (callback != null) {
						callback.onSuccess(GameSDK.this.userInfo);
					}
				}

				@Override
				public void onFailure(int errorCode, String errorMessage) {
					if (callback != null) {
						callback.onFailure(errorCode, errorMessage);
					}
				}
			};

			PlugUser.getUserInfo(context, userInfoTemp.getLoginAccount(), userInfoTemp.getSessionId(), false, callbackTemp);
		} catch (Exception e) {
		}

	}
	
	public void saveUser(String name, String password){
		UserInfoUtil.saveUser(name, password);
	}
	
	public List<Map<String, Object>> getUser(){
		return UserInfoUtil.getUser();
	}
	
	
	public Map<String, Object> getFirstUser(){
		return UserInfoUtil.getFirstUser();
	}

	/**
	 * The not-initialized path matches login's. On success the order is: store the user, save the
	 * credentials, notifyLoginSuccess (listener, push, broadcast), then the caller's callback.
	 */
	public void register(final String loginAccount, final String password, final HttpCallback<UserInfo> registerCallback) {
		if (!initalized) {
			ToastUtil.showShortToast(context, "初始化失败，请退出程序后再试！");
			if (registerCallback != null) {
				registerCallback.onFailure(-1, "初始化失败，请退出程序后再试！");
			}
			return;
		}

		try {
			PlugUser.register(context, loginAccount, password, new HttpCallback<UserInfo>() {

				@Override
				public void onSuccess(UserInfo userInfo) {
					GameSDK.this.userInfo = userInfo;
					saveUser(loginAccount, password);
					notifyLoginSuccess(userInfo);
					registerCallback.onSuccess(userInfo);
				}

				@Override
				public void onFailure(int errorCode, String errorMessage) {
					registerCallback.onFailure(errorCode, errorMessage);
				}
			});
		} catch (Exception e) {
			DebugSetting.printException(e);
			ToastUtil.showShortToast(context, "注册失败，请稍后再试！");
		}
	}

	// 初始化结果回调
	@Override
	public void onInitSuccess(InitializeResult initializeResult) {
		// Persisting the id first means the next init takes the saved-id path and skips
		// PlugConfig.
		setDeviceId(initializeResult.deviceId);
		initalized = true;
		if (instance.gameSDKInitListener != null) {
			gameSDKInitListener.onInitSuccess();
		}
	}

	// 初始化结果回调
	@Override
	public void onInitFailure(int errorCode, String errorMessage) {
        // initalized stays false here, so login and register keep refusing until a later initSDK
        // succeeds.
        if (instance.gameSDKInitListener != null) {
			gameSDKInitListener.onInitFailure(errorMessage);
		}
	}
	
	/**
	 * Order: the sdkLogin listener, then push registration under the login account, then the login
	 * broadcast. userInfo must be non-null.
	 */
	public void notifyLoginSuccess(UserInfo userInfo){
		DebugSetting.toLog("notifyLoginSuccess");
		if (gameSDKLoginListener != null) {
			gameSDKLoginListener.onLoginSucess(userInfo);
		}
		
		PushManager.register(context, userInfo.getLoginAccount());
		Intent intent = new Intent();
		intent.setAction("com.zendanix.gamecenter.login_success");
		context.sendBroadcast(intent);
	}
	
	public void notifyLogoutSuccess(){
		Intent intent = new Intent();
		intent.setAction("com.zendanix.gamecenter.logout_success");
		context.sendBroadcast(intent);
	}
	
	private void notifyUserInfoRefress(){
		DebugSetting.toLog("notifyUserInfoRefress");
		Intent intent = new Intent();
		intent.setAction("com.zendanix.gamecenter.userinfo_refresh");
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * Linear scan of the saved users that returns the password of the first entry whose "name"
	 * equals account, or null if none does; account must not be null. For example, with entries
	 * {name a} and {name b}, passing "b" returns b's password.
	 */
	public String getPasswordByAccount(String account){
		
		String result = null;
		List<Map<String, Object>> userList = getUser();
		for (int i = 0; i < userList.size(); i++) {
			Map<String, Object> tempMap = userList.get(i);
			if(account.equals(tempMap.get("name"))){
				result = (String) tempMap.get("password");
				break;
			}
		}
		
		return result;
	}
	
	public String getDeviceId(){
		return deviceId;
	}
	
	/**
	 * Writes to local storage as well as the field, so the id survives a restart.
	 */
	public void setDeviceId(String deviceId){
		LocalStorageMain localStorage = LocalStorageMain.getInstance(context);
		localStorage.putString("device_id", deviceId);
		this.deviceId = deviceId;
	}
	
	
	
	/**
	 * 如果有账号，则登录
	 */
	public void loginIfHasAccount(final HttpCallback<UserInfo> httpCallback) {
		// 自动登录开始
		HttpCallback<UserInfo> loginCallback = new HttpCallback<UserInfo>() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				
				notifyLoginSuccess(userInfo);
				if(httpCallback != null){
					httpCallback.onSuccess(userInfo);
				}
				
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if(httpCallback != null){
					httpCallback.onFailure(errorCode, errorMessage);
				}
			}
		};

		Map<String, Object> firstUser = getFirstUser();
		DebugSetting.toLog("自动登录  " + (firstUser != null ? firstUser.get("name") : null));
		if (firstUser != null) { // 登录过
			String savedLoginAccount = firstUser.get("name").toString();
			String savedPassword = firstUser.get("password").toString();

			DebugSetting.toLog("自动登录 savedLoginAccount " + savedLoginAccount);
			// The password is only masked in the log; the real value is still passed to login.
			DebugSetting.toLog("自动登录 savedPassword " + (StringUtil.isEmpty(savedPassword) ? "" : "******"));
			if (!StringUtil.isEmpty(savedLoginAccount) && !StringUtil.isEmpty(savedPassword)) {
				login(savedLoginAccount, savedPassword, loginCallback, false);
			} else if (httpCallback != null) {
				httpCallback.onFailure(-1, "没有帐号密码");
			}

		} else { // 未登录过
			if(httpCallback != null){
				httpCallback.onFailure(-1, "没有帐号密码");
			}
		}
	}
	

	/**
	 * Turns PlugConfig's raw reply into the init callbacks. Error code 0 counts as success, and
	 * the reply body becomes the InitializeResult argument, just as a saved device id does in
	 * init.
	 */
	private class InitializeListener implements HttpResultCallback {

		private InitializeCallback callback;

		private InitializeListener(InitializeCallback callback) {
			this.callback = callback;
		}

		public void onFinish(int errorCode, String errorMessage, String result) {
			if (errorCode == 0) {
				InitializeResult initializeResult = new InitializeResult(result);
				callback.onInitSuccess(initializeResult);
			} else {
				callback.onInitFailure(errorCode, errorMessage);
			}
		}
	}
}
