/*
 * Receives intents from another app whose action names a target screen, and opens that screen.
 * onCreate decrypts the USER_INFO extra with AES and maps it to UserInfo. When account, session id
 * and user id are all present, it asks GameCenter to refresh the user, with this activity as the
 * callback. onSuccess puts the saved session id back and calls jumpToRightView, which routes by
 * action and reads target ids or a URL from the extras. Without usable user data, showOnLogin lets
 * only a few actions through, and every path ends by finishing this activity.
 */
package mobi.zendanix.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.sdk.crypto.AES;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.json.JSONMapper;
import mobi.zendanix.sdk.json.JSONMapperFactory;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class SkipFromOtherAppActivity extends Activity implements
        HttpCallback<UserInfo> {

    private UserInfo userInfo;
    private String sessionId;

    private GameCenter gameCenter;
    /**
     * Statistics source passed to each AppHelper launch; onCreate assigns the same constant again.
     */
    private ViewSource viewSource = StatisticsConstant.skipFromOtherAppPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_skip_for_coin);

        viewSource = StatisticsConstant.skipFromOtherAppPage;
        gameCenter = GameCenter.getInstance(this);
        // GameCenter is initialised here, before refreshUserInfo is called below.
        gameCenter.initGameCenter(this);

        String jsonString = getIntent().getStringExtra("USER_INFO");

        // An empty or missing extra is treated as not logged in, and showOnLogin handles it.
        if (StringUtil.isEmpty(jsonString)) {
            showOnLogin();
        } else {
            String jsonStrDecode;
            try {
                // A decryption failure falls back to the not-logged-in flow and returns, so the
                // mapping step never runs.
                jsonStrDecode = new AES().decrypt("AES_KEY_PLACEHOLDER", jsonString);
            } catch (Exception e1) {
                showOnLogin();
                e1.printStackTrace();
                return;
            }

            try {
                JSONMapper<UserInfo> mapper = JSONMapperFactory.getInstance().getMapper(UserInfo.class);
                userInfo = mapper.getObject(jsonStrDecode);
            } catch (Exception e1) {
                e1.printStackTrace();
                showOnLogin();
                return;
            }
            // All three fields are required; if any is missing, the activity shows an
            // incomplete-data toast and closes without falling back to showOnLogin.
            if (userInfo == null || StringUtil.isEmpty(userInfo.getLoginAccount())
                    || StringUtil.isEmpty(userInfo.getSessionId())
                    || StringUtil.isEmpty(userInfo.getUserId())) {
                ToastUtil.showLongToast(this, "数据不全，请更新万精游到最新版本再尝试此操作");
                finish();
            } else {
                // Kept because onSuccess writes it back onto the refreshed UserInfo.
                sessionId = userInfo.getSessionId();
                // The result comes back through this activity's onSuccess or onFailure.
                gameCenter.refreshUserInfo(this, this, userInfo, true);
            }
        }
    }

    // 设定页面跳转
    private void jumpToRightView(UserInfo userInfo) {
        // For the coin action the checks run in order: no phone opens phone binding; a phone
        // without an initialised coin password opens the pay-password screen; otherwise
        // WanjingyouPay starts with the user id and login account.
        String action = getIntent().getAction();

        DebugSetting.toLog("action=" + action);

        if (action.equals(Constants.action_for_other.SkipForCoin)) {
            if (StringUtil.isEmpty(userInfo.getPhone())) {
                AppHelper.showBindPhoneActivityForCoin(this, userInfo, true);
                finish();
            } else {
                if (!userInfo.isCoinPwdInit()) {
                    AppHelper.showPayPasswordActivity(this, userInfo, true);
                    finish();
                } else {
                    WanjingyouPay wanjingyouPay = new WanjingyouPay();
                    wanjingyouPay.sdkPay(this, userInfo.getUserId(),
                            userInfo.getLoginAccount());

                    finish();
                }
            }
        } else if (action.equals(Constants.action_for_other.SkipForGift)) {
            // GIFT_ID defaults to 0, which counts as missing, so an intent without the extra
            // reaches showErrorNotice.
            int giftId = getIntent().getIntExtra("GIFT_ID", 0);

            DebugSetting.toLog("giftId=" + giftId);

            if (giftId != 0) {
                AppHelper.showGiftInfoActivity(this, giftId, true, viewSource);
                finish();
            } else {
            	showErrorNotice();
            }
        } else if (action.equals(Constants.action_for_other.SkipForGoodsGift)) {
            int giftId = getIntent().getIntExtra("GIFT_ID", 0);

            DebugSetting.toLog("giftId=" + giftId);

            if (giftId != 0) {
                AppHelper.showWebGoodsInfoActivity(this, giftId, viewSource);
                finish();
            } else {
            	showErrorNotice();
            }
        } else if (action.equals(Constants.action_for_other.SkipForScoreStore)) {
            AppHelper.showWebScoreActivity(this, viewSource);
            finish();
        } else if (action.equals(Constants.action_for_other.SkipForUserTask)) {
            AppHelper.showUserTaskWebActivity(this, viewSource);
            finish();
        } else if (action.equals(Constants.action_for_other.SkipForMainPropose)) {
            AppHelper.showActivity(this, MainActivity.class, viewSource);
            finish();
        } else if (action.equals(Constants.action_for_other.SkipForMainGift)) {
            AppHelper.showActivity(this, GiftCenterActivity.class, viewSource);
            finish();
        } else if (action.equals(Constants.action_for_other.SkipForGameInfo)) {
            int appId = getIntent().getIntExtra("APP_ID", 0);

            DebugSetting.toLog("SkipForGameInfo appId " + appId);

            if (appId != 0) {
                // The game-info and gift-info actions both read APP_ID and differ only in this
                // second argument, 0 here and 1 below.
                AppHelper.showGameInfoActivity(this, 0, appId, viewSource);
                finish();
            } else {
            	showErrorNotice();
            }
        } else if (action.equals(Constants.action_for_other.SkipForGiftInfo)) {
            int appId = getIntent().getIntExtra("APP_ID", 0);

            DebugSetting.toLog("SkipForGiftInfo appId " + appId);

            if (appId != 0) {
                AppHelper.showGameInfoActivity(this, 1, appId, viewSource);
                finish();
            } else {
            	showErrorNotice();
            }
        } else if (action.equals(Constants.action_for_other.SkipForUrl)) {
        	showWeb();
        } else {
        	// Any action not matched above gets the error toast.
        	showErrorNotice();
        }
    }

    // 显示web界面
    private void showWeb() {
    	// Used both after login and by showOnLogin; an empty or missing URL gives the error
    	// notice.
    	String url = getIntent().getStringExtra("URL");

        DebugSetting.toLog("SkipForUrl url " + url);

        if(!StringUtil.isEmpty(url)) {
        	AppHelper.showWebActivity(this, "加载中...", url, null, viewSource);

            finish();
        } else {
        	showErrorNotice();
        }
    }
    
    // 显示在未登录的情况下
	private void showOnLogin() {
		// A null action becomes an empty string so the equals calls cannot throw, and it then
		// falls to the log-in toast.
		String action = getIntent().getAction() == null ? "" : getIntent().getAction();
		
		// Only the main, gift-centre and URL actions work without login; every other action shows
		// a log-in toast and closes.
		if (action.equals(Constants.action_for_other.SkipForMainPropose)) {
            AppHelper.showActivity(this, MainActivity.class, viewSource);
            finish();
        } else if (action.equals(Constants.action_for_other.SkipForMainGift)) {
            AppHelper.showActivity(this, GiftCenterActivity.class, viewSource);
            finish();
        }  else if (action.equals(Constants.action_for_other.SkipForUrl)) {
        	showWeb();
        } else {
        	ToastUtil.showLongToast(this, "请先登录");
            finish();
        }
	}
	
	// 显示错误提示并关闭
	private void showErrorNotice() {
		ToastUtil.showLongToast(this, "数据格式错误，请更新万精游到最新版本再尝试此操作");
		finish();
	}

    @Override
    public void onSuccess(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The refreshed object gets the session id from the decrypted data, replacing whatever the
        // refresh returned.
        userInfo.setSessionId(sessionId);
        // Any exception thrown while routing gives a generic initialisation-error toast and closes
        // the activity.
        try {
            jumpToRightView(userInfo);
        } catch (Exception e) {
            DebugSetting.printException(e);
            ToastUtil.showLongToast(this, "初始化万精游数据出错，请更新万精游到最新版本再尝试此操作");
            finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Shows the message as received and closes.
        ToastUtil.showLongToast(this, msg);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
