/*
 * Wraps a GameSDK instance behind a process-wide singleton and exposes login state, user info,
 * login and logout to the rest of the app. initGameCenter queues SDK setup on the calling thread's
 * Handler and, ten seconds later, uploads view and download statistics if the device is online.
 * When SDK init succeeds it tries an automatic login from a stored account and reports the app
 * start either way; when init fails it registers push. Until initGameSDK or the four-argument
 * refreshUserInfo assigns gameSDK, login checks return false or null.
 */
package mobi.zendanix.gamecenter.app;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.helper.PageTipsManager;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.push.PushManager;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.GameSDKInitListener;
import mobi.zendanix.gamecenter.sdk.game.GameSDKLoginListener;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.FileUtil;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.MyMobclickAgent;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

public class GameCenter {
	private Context mContext;
	private static GameCenter instance;
	private GameSDK gameSDK;

	public GameCenter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the application context rather than the one passed in. Only the first call's context
	 * is used; later calls return the existing instance unchanged.
	 */
	public static GameCenter getInstance(Context context) {
		if (instance == null) {
			instance = new GameCenter(context.getApplicationContext());
		}
		return instance;
	}

	public static GameCenter getInstance() {
		if (instance == null) {
			instance = getInstance(MyApplication.getInstance().getLastContext());
		}
		return instance;
	}

	/**
	 * Clears the singleton; the next getInstance builds a fresh object whose gameSDK stays null
	 * until initGameSDK runs again.
	 */
	public static void releaseFromView() {
		if (instance != null) {
			try {
				instance = null;
			} catch (Exception e) {
				DebugSetting.printException(e);
			}
		}
	}

	public void initGameCenter(final Context context) {
		// new Handler() binds to the calling thread's Looper, so the caller must be on a thread
		// that has one. Both runnables run only after this method returns, so the analytics setup
		// and writeChannel below finish before SDK init starts.
		Handler handler = new Handler();

		handler.post(new Runnable() {

			@Override
			public void run() {
				initGameSDK(context);
				PageTipsManager.getInstance(context);
			}
		});

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				statistics(context);
			}
		}, 10 * 1000);
		MyMobclickAgent.setDebugMode(false);
		MyMobclickAgent.updateOnlineConfig(context);
		writeChannel(context);
	}

	private void statistics(final Context context) {
		// 获取是否本次有网络
		if (NetworkUtil.isNetConnected(context)) {
			HttpHelper.uploadViewData(context);
			HttpHelper.uploadDownLoadData(context);
		}
	}

	private void writeChannel(Context context) {
		String channelpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/zendanix/ChannelInfo";
		// When the manifest has no UMENG_CHANNEL entry, "none" is what gets written to the file.
		String channel = MetaDataUtil.getString(context, "UMENG_CHANNEL",
				"none");
		if (new File(channelpath).exists()) {

			String realchannel = FileUtil.readFileString(channelpath);
			// The file is rewritten only when its text differs: a file holding "3" with metadata
			// "5" is overwritten with "5", while a match leaves it untouched.
			if (!realchannel.equals(channel)) {
				FileUtil.saveFile(channel, channelpath);
			}

		} else {
			FileUtil.saveFile(channel, channelpath);
		}
	}

	public boolean isLogin() {
		boolean isLogin = false;
		if (gameSDK != null) {
			UserInfo userInfo = gameSDK.getUserInfo();
			// Logged in means the SDK has user info with a non-empty session id; before
			// initGameSDK runs, gameSDK is null and this returns false.
			if (userInfo != null && !StringUtil.isEmpty(userInfo.getSessionId())) {
				isLogin = true;
			}
		}
		return isLogin;
	}

	public void logout() {
		if(gameSDK != null){
			gameSDK.logout();
		}
	};

	public void refreshUserInfo(){
		if(isLogin()){
			// Passes no callback and asks for a broadcast, so listeners learn of the refresh only
			// through that broadcast.
			gameSDK.refreshUserInfo(null, gameSDK.getUserInfo(), true);
		}
	}
	
	public UserInfo getUserInfo(){
		if(isLogin()){
			return gameSDK.getUserInfo();
		}else{
			return null;
		}
	}

	/**
	 * Unlike the methods above, this has no null check, so initGameSDK must have assigned gameSDK
	 * before it is called.
	 */
	public String getPasswordByAccount(String account){
		return gameSDK.getPasswordByAccount(account);
	}
	
	private class MyGameSDKLoginListener implements GameSDKLoginListener {
		private LoginCallback loginCallBack;

		public MyGameSDKLoginListener(final LoginCallback loginCallBack) {
			this.loginCallBack = loginCallBack;
		}

		@Override
		public void onLoginSucess(UserInfo userInfo) {
			loginCallBack.onLoginSuccess(userInfo);
		}

		@Override
		public void onLoginCancelled() {

		}
	}

	public void login(final Context context, final LoginCallback loginCallback) {
		GameSDK.sdkLogin(context, new GameSDKLoginListener() {

			@Override
			public void onLoginSucess(UserInfo userInfo) {
				loginCallback.onLoginSuccess(userInfo);
			}

			// Cancellation reaches the caller as onLoginFail with code -1, so a caller cannot tell
			// it apart from another failure using that code.
			@Override
			public void onLoginCancelled() {
				// 取消登录按登录失败回调
				loginCallback.onLoginFail(-1, "\u767b\u5f55\u5931\u8d25");
			}
		});
	}
	
	public GameSDK getGameSDK() {
		return gameSDK;
	}
	
	
	public void initGameSDK(final Context context){
		gameSDK = GameSDK.getInstance(context);
		gameSDK.initSDK(context, new GameSDKInitListener() {
			
			@Override
			public void onInitSuccess() {
				loginIfHasAccount(context);
			}
			
			@Override
			public void onInitFailure(String msg) {
				// 注册推送
				PushManager.register(context);
			}
		});
	}
	
	private void loginIfHasAccount(final Context context){
		gameSDK.loginIfHasAccount(new HttpCallback<UserInfo>() {

			@Override
			public void onSuccess(UserInfo object) {
				// The same report with value 1 is sent on success and on failure, so an app start
				// is recorded whether or not the automatic login worked.
				HttpHelper.appReport(context, 1);
			}

			@Override
			public void onFailure(int code, String msg) {
				HttpHelper.appReport(context, 1);
			}
		});
	}
	
	public void refreshUserInfo(final Context context, final HttpCallback<UserInfo> httpCallback, final UserInfo userinfo, final boolean isNeedBrodCast){
		// Fetches the SDK instance and runs init again on every call, replacing the gameSDK field;
		// the refresh runs only after init reports success.
		gameSDK = GameSDK.getInstance(context);
		gameSDK.initSDK(context, new GameSDKInitListener() {
			
			@Override
			public void onInitSuccess() {
				gameSDK.refreshUserInfo(httpCallback, userinfo, isNeedBrodCast);
			}
			
			@Override
			public void onInitFailure(String msg) {
				// 注册推送
				PushManager.register(context);
			}
		});
	}
}
