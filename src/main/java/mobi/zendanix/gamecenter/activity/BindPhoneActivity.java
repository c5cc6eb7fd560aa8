/*
 * Runs the two-step SMS flow for attaching a phone number to an account or removing it. onCreate
 * reads the intent and finishes at once without a user; initView builds the form, with the phone
 * field locked to the current number when unbinding. The code button triggers sendCode, whose
 * success starts the countdown, and the confirm button triggers verify, whose success goes to
 * onSuccess. isBind, chosen once in onCreate, decides which PlugUser request each step sends and
 * how the result is applied.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 绑定/解绑手机Activity. The extra "intent_type" (Constants.intentTypes) picks binding a new phone or
 * unbinding the current one; "user_info" is the logged-in user. Both flows send an SMS code first
 * and then verify it. After binding, "is_jump_to_pay_pwd" continues to the pay password screen and
 * "is_jump_to_pay_for_coin" continues the coin purchase that asked for the phone.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextInputViewHelper phoneHelper;
    private TextInputViewHelper codeHelper;
    private Button sureButton;
    private UserInfo userInfo;
    private boolean isBind;
    private boolean isJumpToPayPwd;
    private boolean isJumpToPayForCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        Intent intent = getIntent();
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");
        // Any intent_type other than UNBIND_PHONE, including a missing one, means binding; for
        // example a null extra gives isBind true.
        isBind = !Constants.intentTypes.UNBIND_PHONE.equals(intent.getStringExtra("intent_type"));
        isJumpToPayPwd = intent.getBooleanExtra("is_jump_to_pay_pwd", false);
        isJumpToPayForCoin = intent.getBooleanExtra("is_jump_to_pay_for_coin", false);
        // The check comes after all extras are read but before any view is built, so initView and
        // later steps can assume userInfo is non-null.
        if (userInfo == null) {
            // Both flows are keyed by the account and its session.
            ToastUtil.showShortToast(this, getString(R.string.not_login));
            finish();
            return;
        }

        initBaseActivityTitle(isBind ? "绑定手机" : "解绑手机");
        initView();
    }

    private void initView() {
        TextView accountView = (TextView) findViewById(R.id.bind_phone_text_account);
        // Html.fromHtml renders the label in black and the account in orange; a null account shows
        // as blank rather than the text null.
        accountView.setText(Html.fromHtml("<font color=\"#000000\"> "
                + getString(R.string.account_name) + ":</font><font color=\"#FF9900\"> "
                + (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()) + "</font>"));
        TextView noticeView = (TextView) findViewById(R.id.bind_phone_text_notice);
        // Notice priority: the coin purchase note wins over the pay password note, and only
        // without either does the bind or unbind text show.
        if (isJumpToPayForCoin) {
            noticeView.setText(R.string.pay_for_coin_no_phone);
        } else if (isJumpToPayPwd) {
            noticeView.setText(R.string.set_pay_pwd_no_phone_notice);
        } else {
            noticeView.setText(isBind ? R.string.bindphone_notice : R.string.unbindphone_notice);
        }

        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        sureButton.setText(isBind ? "绑定" : "解除绑定");

        phoneHelper = new TextInputViewHelper(this, R.id.phone_layout, 0);
        codeHelper = new TextInputViewHelper(this, R.id.code_layout, 1);
        phoneHelper.setData(R.drawable.ic_phone, "请输入手机号");
        codeHelper.setData(R.drawable.ic_envelop, "请输入验证码");
        phoneHelper.editText.setInputType(InputType.TYPE_CLASS_PHONE);
        codeHelper.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeHelper.clickView.setVisibility(View.VISIBLE);
        codeHelper.clickView.setOnClickListener(this);
        if (!isBind) {
            // Unbinding is for the phone on the account, so it is shown and cannot be changed.
            phoneHelper.setTextAndNoEdit(userInfo.getPhone() == null ? "" : userInfo.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == codeHelper.clickView) {
            // The phone format is checked only when binding; unbinding uses the number already
            // shown and locked.
            if (isBind && !phoneHelper.matchPhone()) {
                ToastUtil.showShortToast(this, "请输入正确的手机号");
                return;
            }
            sendCode();
        } else if (v == sureButton) {
            if (isBind && !phoneHelper.matchPhone()) {
                ToastUtil.showShortToast(this, "请输入正确的手机号");
            } else if (codeHelper.isEmpty()) {
                ToastUtil.showShortToast(this, "请输入验证码");
            } else {
                verify();
            }
        }
    }

    /**
     * Asks the server to send the SMS code; the countdown starts once it says the code was sent.
     */
    private void sendCode() {
        HttpResultCallback callback = new HttpResultCallback() {
            @Override
            public void onFinish(int code, String message, String result) {
                // Code 0 is success; any other code only shows the server's message and starts no
                // countdown.
                if (code == 0) {
                    ToastUtil.showShortToast(BindPhoneActivity.this, getString(R.string.send_verify_success));
                    codeHelper.startTime();
                } else {
                    ToastUtil.showShortToast(BindPhoneActivity.this, message);
                }
            }
        };
        if (isBind) {
            // Binding passes the typed number, while the unbind request takes only account and
            // session.
            PlugUser.bindPhoneSend(this, userInfo.getLoginAccount(), userInfo.getSessionId(),
                    phoneHelper.getText(), callback);
        } else {
            PlugUser.unBindPhoneSend(this, userInfo.getLoginAccount(), userInfo.getSessionId(), callback);
        }
    }

    private void verify() {
        // The number is read when confirm is tapped and captured, so onSuccess stores the number
        // that was verified even if the field is edited before the answer arrives.
        final String phone = phoneHelper.getText();
        HttpResultCallback callback = new HttpResultCallback() {
            @Override
            public void onFinish(int code, String message, String result) {
                if (code == 0) {
                    onSuccess(phone);
                } else {
                    ToastUtil.showShortToast(BindPhoneActivity.this, message);
                }
            }
        };
        if (isBind) {
            PlugUser.bindPhoneVerify(this, userInfo.getLoginAccount(), userInfo.getSessionId(), phone,
                    codeHelper.getText(), callback);
        } else {
            PlugUser.unBindPhoneVerify(this, userInfo.getLoginAccount(), userInfo.getSessionId(),
                    codeHelper.getText(), callback);
        }
    }

    /**
     * Updates the user, tells an open web page, and goes on where the caller asked.
     */
    private void onSuccess(String phone) {
        // Unbinding stores an empty string, not null, as the phone.
        userInfo.setPhone(isBind ? phone : "");
        GameCenter gameCenter = GameCenter.getInstance();
        if (gameCenter != null) {
            gameCenter.refreshUserInfo();
        }
        // The web page callback runs only while UserActionWebActivity.instance is set; it receives
        // the login account in both cases.
        if (UserActionWebActivity.instance != null) {
            if (isBind) {
                UserActionWebActivity.instance.userBindCallback.onBindSuccess(userInfo.getLoginAccount());
            } else {
                UserActionWebActivity.instance.userBindCallback.onUnbindSuccess(userInfo.getLoginAccount());
            }
        }
        ToastUtil.showShortToast(this, getString(isBind ? R.string.bind_phone_success : R.string.unbind_phone_success));

        // Both jumps apply only after binding: after an unbind the flags are ignored, and the coin
        // purchase is checked before the pay password screen when both flags are set.
        if (isBind && isJumpToPayForCoin) {
            // The purchase checks run again: pay password next, or straight to paying.
            new WanjingyouPay().sdkPayWithCheck(this, userInfo);
        } else if (isBind && isJumpToPayPwd) {
            AppHelper.showPayPasswordActivity(this, userInfo);
        }
        // finish runs on every success path, including after starting the next screen, so this
        // screen does not stay in the back stack.
        finish();
    }
}
