/*
 * Decrypts an AES-encrypted user-info string from the launching intent, maps its JSON to a
 * UserInfo, and requires account, session id and user id. It then asks GameLoginHelper to verify
 * the session, with this activity as the callback. A verified user without a phone goes to phone
 * binding, then one without a coin password goes to password setup; anyone else gets the pay
 * dialog. Each outcome, success or failure, ends with finish().
 */
package mobi.zendanix.gamecenter.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.crypto.AES;
import mobi.zendanix.gamecenter.sdk.game.login.GameLoginHelper;
import mobi.zendanix.sdk.json.JSONMapper;
import mobi.zendanix.sdk.json.JSONMapperFactory;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.UserInfoCallback;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class SkipForCoinActivity extends Activity implements UserInfoCallback {


    // user info
    private UserInfo userInfo;

    /**
     * The result is cast to UserInfo, so any other type throws ClassCastException.
     */
    @Override
    public void onSuccess(Object object) {
        onUserInfoLoaded((UserInfo) object);
    }

    /**
     * 用户信息解密密钥
     */
    private static final String LOGIN_KEY = "YOUR_DECRYPT_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skip_for_coin);

        String userInfoString = getIntent().getStringExtra("user_info");
        // 判断数据是否完整
        if (StringUtil.isEmpty(userInfoString)) {
            showDataError();
            return;
        }
        // 对数据进行解密
        String userInfoValue = null;
        try {
            AES mStringDecryptor = new AES();
            userInfoValue = mStringDecryptor.decrypt(LOGIN_KEY, userInfoString);
        } catch (Exception mException) {
            // Any decryption failure counts as malformed data; returning here keeps the JSON
            // mapping from running on a null string.
            showDataError();
            mException.printStackTrace();
            return;
        }
        // 将json转为object对象
        try {
            JSONMapperFactory mJsonMapperFactory = JSONMapperFactory
                    .getInstance();
            JSONMapper<UserInfo> mJsonBaseInfoMapper = mJsonMapperFactory
                    .getMapper(UserInfo.class);
            // A mapping exception is handled like a decryption failure, while a null result falls
            // through to the completeness check below.
            userInfo = mJsonBaseInfoMapper.getObject(userInfoValue);
        } catch (Exception mException) {
            mException.printStackTrace();
            showDataError();
            return;
        }
        // 判断是否有缺少的情况
        if (userInfo == null || StringUtil.isEmpty(userInfo.getLoginAccount())
                || StringUtil.isEmpty(userInfo.getSessionId())
                || StringUtil.isEmpty(userInfo.getUserId())) {
            // Missing fields get a different message than format errors, but the screen still
            // closes.
            ToastUtil.show(
                    SkipForCoinActivity.this,
                    "数据不全，请更新万精游到最新版本再尝试此操作");
            SkipForCoinActivity.this.finish();
            return;
        }
        // 通过帮助类验证session id
        GameLoginHelper.verifySession(SkipForCoinActivity.this,
                userInfo.getLoginAccount(), userInfo.getSessionId(),
                true, this);

    }



    /**
     * Phone binding is checked before the coin password; each redirect passes the user info and
     * true to AppNavigator and closes this screen.
     */
    private void routeUserInfo(UserInfo userInfo) {
        // 判断是否绑定手机
        if (StringUtil.isEmpty(userInfo.getPhone())) {
            // 未绑定手机则跳转至绑定手机页面
            AppNavigator.openBindPhone(
                    SkipForCoinActivity.this,
                    userInfo, true);
            SkipForCoinActivity.this.finish();
            return;
        }
        // 判断是否设置支付密码
        if (!userInfo.isCoinPwdInit()) {
            // 没有设置支付密码，则跳转至支付密码页面
            AppNavigator.openSetCoinPassword(
                    SkipForCoinActivity.this,
                    userInfo, true);
            SkipForCoinActivity.this.finish();
            return;
        }
        // 通过
        // 加载支付帮助类
        PayHelper mPayHelper = new PayHelper();
        // 打开支付框
        mPayHelper.openPay(SkipForCoinActivity.this, userInfo.getUserId(),
                userInfo.getLoginAccount());
        SkipForCoinActivity.this.finish();
    }

    private void showDataError() {
        ToastUtil.show(
                SkipForCoinActivity.this,
                "数据格式错误，请更新万精游到最新版本再尝试此操作");
        SkipForCoinActivity.this.finish();
    }



    public void onUserInfoLoaded(UserInfo userInfo) {
        // The reloaded info takes its session id from the decrypted intent data, which relies on
        // onCreate having set this.userInfo first.
        userInfo.setSessionId(this.userInfo.getSessionId());
        this.userInfo = userInfo;
        // 路由用户信息
        routeUserInfo(userInfo);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // The session check's own error message is shown as-is before closing.
        ToastUtil.show(SkipForCoinActivity.this, errorMessage);
        SkipForCoinActivity.this.finish();
    }
}
