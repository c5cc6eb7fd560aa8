/*
 * Receives a launch from another app that carries an encrypted user record, logs that user in,
 * then opens the screen named by the intent action. onCreate decrypts the USER_INFO extra, maps it
 * to a UserInfo and checks it before calling GameLoginLauncher.login with this activity as the
 * callback. onSuccess passes the result to loginWithUser, which loads the user into
 * GameCenterHelper and then runs handleAction. Each failure path shows a toast or goes through
 * handleInvalidRequest, and then finishes. currentUser is the only state that onCreate and the
 * login callback share.
 */
package mobi.zendanix.gamecenter.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import mobi.zendanix.gamecenter.entity.GiftInfo;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.crypto.StringDecryptor;
import mobi.zendanix.gamecenter.sdk.game.login.GameLoginLauncher;
import mobi.zendanix.sdk.json.JSONMapper;
import mobi.zendanix.sdk.json.JSONMapperFactory;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.AppLogger;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 从其他app跳转得activity
 *
 */
public class SkipFromOtherAppActivity extends Activity implements HttpCallback{

	/**
	 * Holds the user decoded from the intent, and later the user that the login call returned.
	 */
	private UserInfo currentUser;

	/**
	 * Login callback; the result is cast straight to UserInfo, so the login call must deliver a
	 * UserInfo here.
	 */
	@Override
	public void onSuccess(Object object) {
		loginWithUser((UserInfo)object);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the entry of this activity uses the fade pair instead of
		// the default transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_skip_for_coin);

		String jsonStr = getIntent().getStringExtra("USER_INFO");
		// Read here only for the log line; after login, handleAction reads GIFT_ID again, with 0
		// as the default when the extra is absent.
		int giftId = getIntent().getIntExtra("GIFT_ID",0);
		AppLogger.debug("intent=" + getIntent() + ",giftId=" + giftId);
		//如果对当前用户无有效信息，退出
		if(StringUtil.isEmpty(jsonStr)){
			// A missing or empty USER_INFO goes straight to fallback routing, so the settings and
			// game center actions still open without a user.
			handleInvalidRequest();
		}else{
			String jsonStrDecode = null;
			try {
				// Any exception during decryption takes the fallback route, and onCreate returns
				// early so mapping is never tried.
				jsonStrDecode = new StringDecryptor().decrypt("", jsonStr);
			} catch (Exception e1) {//解密出错了，提示更新万精游
				handleInvalidRequest();
				e1.printStackTrace();
				return;
			}
			// Logs only the length of the decrypted text, never its content.
			AppLogger.debug("jsonStrDecode length=" + (jsonStrDecode == null ? 0 : jsonStrDecode.length()));
			try {
				JSONMapper<UserInfo> jsonMapper = JSONMapperFactory.getInstance().getMapper(UserInfo.class);
				// The mapper can yield null, and the check below treats null the same as
				// incomplete data.
				currentUser = jsonMapper.getObject(jsonStrDecode);
			} catch (Exception e) {
				e.printStackTrace();
				handleInvalidRequest();
				return;
			}
			// Login account, session id and user id must all be non-empty. If any one is missing,
			// only a toast is shown and the activity closes, so not even the settings or game
			// center actions are opened from here.
			if(currentUser==null || StringUtil.isEmpty(currentUser.getLoginAccount()) || StringUtil.isEmpty(currentUser.getSessionId()) || StringUtil.isEmpty(currentUser.getUserId())){
				ToastUtil.show(this, "数据不全，请更新万精游到最新版本再尝试此操作");
				finish();
			}else {
				// This activity is the HttpCallback, so the login result comes back through
				// onSuccess or onError.
				GameLoginLauncher.login(this,
						currentUser.getLoginAccount(), currentUser.getSessionId(), true, true,
						this);
			}
		}

	}

	/**
	 * 登录完成后处理登录时传过来的action和扩展数据
	 * @param userInfo 在登录时存入的登录数据
	 */
	private void handleAction(UserInfo userInfo){
		// Dispatches on the intent action; each matched branch starts its target screen and then
		// finishes this activity.
		String action = getIntent().getAction();
		AppLogger.debug("action=" + action);
		// Coin exchange checks its prerequisites in order: a bound phone first, then an
		// initialised pay password, and only then the payment. For example, a user with a phone
		// but no password lands on the set-password screen.
		if(action.equals(Constants.Action.COIN_EXCHANGE)){//金币兑换
			if(StringUtil.isEmpty(userInfo.getPhone())){//未绑定手机
				AppNavigator.startBindPhone(this, userInfo, true);
				finish();
			}else if(!userInfo.isCoinPwdInit()){//未设置支付密码
				AppNavigator.startSetPayPassword(this, userInfo, true);
				finish();
			}else{//金币转万精币
				WanjingyouPayHelper helper = new WanjingyouPayHelper();
				helper.pay(this, userInfo.getUserId(), userInfo.getLoginAccount());
				finish();
			}
		}else if (action.equals(Constants.Action.GIFT_DETAIL)) {//跳转到礼包详情
			int giftId = getIntent().getIntExtra("GIFT_ID",0);
            // A GIFT_ID of 0, including the default when the extra is absent, counts as invalid
            // and goes to handleInvalidRequest.
            if (giftId != 0) {
            	// Only the id is set, so the detail screen receives nothing else about the gift.
            	GiftInfo giftInfo = new GiftInfo();
            	giftInfo.setId(giftId);
                AppNavigator.startGiftDetail(this, null, giftInfo);
                finish();
            } else {
                handleInvalidRequest();
            }
			
		}else if(action.equals(Constants.Action.VERIFY_CODE)){//获取手机验证码
			AppNavigator.startVerifyCode(this, "", userInfo);
			finish();
			
		}else if(action.equals(Constants.Action.PHONE_LOGIN)){//手机号登录
			AppNavigator.startPhoneLogin(this, "", userInfo);
			finish();
			
		}else if(action.equals(Constants.Action.SETTINGS)){//设置界面
			AppNavigator.startSettings(this);
			finish();
			
		}else if(action.equals(Constants.Action.GAME_CENTER)){//游戏中心首页
			AppNavigator.startGameCenter(this);
			finish();
			
		}
	}
	
	/**
	 * 处理无效的跳转数据
	 */
	private void handleInvalidRequest(){
		// Used when there is no usable user data. Settings and game center need no user, so they
		// still open; any other action shows an update toast and closes.
		String action = getIntent().getAction();
		if(action.equals(Constants.Action.SETTINGS)){//设置界面
			AppNavigator.startSettings(this);
			finish();

		}else if(action.equals(Constants.Action.GAME_CENTER)){//跳转到游戏中心
			AppNavigator.startGameCenter(this);
			finish();

		}else{
			ToastUtil.show(this, "数据格式错误，请更新万精游到最新版本再尝试此操作");
			finish();
		}
	}

	public void loginWithUser(UserInfo userInfo) {
		// Stores the logged-in user, hands it to the shared GameCenterHelper and initialises its
		// data before dispatching. The target screens therefore start with the new user already
		// loaded.
		this.currentUser=userInfo;
		GameCenterHelper helper = GameCenterHelper.getInstance(this);
		try {
			helper.setUserInfo(this, userInfo);
			helper.initData(this, false);
			handleAction(userInfo);
		}catch (Exception e){
			AppLogger.error(e);
			ToastUtil.show(this, "初始化万精游数据出错，请更新万精游到最新版本再尝试此操作");
			finish();
		}

	}

	@Override
	public void onError(int taskId, String errorMsg) {
		// Shows the error text from the login call unchanged, then closes.
		ToastUtil.show(this, errorMsg);
		finish();
	}

	@Override
	public void startActivity(Intent intent) {
		// Every screen launched from here gets the same fade pair used on entry.
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		// Reapplies the fade each time this activity comes back to the foreground.
		super.onResume();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
