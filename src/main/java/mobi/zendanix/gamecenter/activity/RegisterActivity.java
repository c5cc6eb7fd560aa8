/*
 * Builds the registration screen from four labelled input rows and drives sign-up through two
 * server calls. Tapping the code button validates the account and phone, then requests an SMS code
 * and starts the code row's countdown. Tapping register validates all four rows plus the agreement
 * checkbox and submits them. A successful registration stores the credentials through the SDK and
 * logs in with them at once, and the screen closes whichever way that login ends. The canRegister
 * flag, shared by the agreement checkbox listener and the register checks, gates submission.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.CheckTextView;
import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 注册页面
 * */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        CheckTextView.OnSelectChange {

    /**
     * Shown during the automatic login after registration and dismissed in both login outcomes.
     */
    private WaitDialog waitDialog;
    private GameSDK sdk;

    private Button registerButton;
    private CheckTextView showPasswordView;
    private CheckTextView selectAgreementView;
    private TextView registerAgreementView;

    private TextInputViewHelper userHelper;
    private TextInputViewHelper passwordHelper;
    private TextInputViewHelper phoneHelper;
    private TextInputViewHelper codeHelper;

    /**
     * Mirrors the agreement checkbox. It starts true, and initView pushes that value into the
     * checkbox so the two agree from the start; only onChange changes it afterwards.
     */
    private boolean canRegister = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initBaseActivityTitle("注册");
        // viewSource is inherited from BaseActivity and is passed along when the agreement page is
        // opened from onClick.
        viewSource = StatisticsConstant.registerPage;
        initView();
        sdk = GameSDK.getInstance(this);
        waitDialog = new WaitDialog(this);
    }

    private void initView() {
        registerButton = (Button) findViewById(R.id.register_btn);
        showPasswordView = (CheckTextView) findViewById(R.id.show_password);
        selectAgreementView = (CheckTextView) findViewById(R.id.select_agreement);
        registerAgreementView = (TextView) findViewById(R.id.register_agreement);

        registerButton.setOnClickListener(this);
        showPasswordView.setOnSelectChang(this);
        selectAgreementView.setOnSelectChang(this);
        registerAgreementView.setOnClickListener(this);

        userHelper = new TextInputViewHelper(this, R.id.user_layout, 0);
        passwordHelper = new TextInputViewHelper(this, R.id.password_layout, 1, true);
        phoneHelper = new TextInputViewHelper(this, R.id.phone_layout, 2);

        codeHelper = new TextInputViewHelper(this, R.id.code_layout, 3);

        userHelper.setData(R.drawable.ic_user, "账号(6~20位数字或字母区分大小写)");
        passwordHelper.setData(R.drawable.ic_password, "新密码(6~20位数字或字母区分大小写)");
        phoneHelper.setData(R.drawable.ic_phone, "手机号");

        // Caps the phone field at 11 characters; the number's format is checked separately by
        // matchPhone before either request is sent.
        phoneHelper.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        codeHelper.setData(R.drawable.ic_envelop, "短信验证码");
        phoneHelper.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeHelper.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Makes the code row's button visible and routes its taps to onClick, where they trigger
        // the SMS request.
        codeHelper.clickView.setVisibility(View.VISIBLE);
        codeHelper.clickView.setOnClickListener(this);

        selectAgreementView.setSelect(canRegister);
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast. For example, a valid account with an empty password reports only the password.
        // The code is only checked for being non-empty, and the agreement is checked last.
        if (v == registerButton) {
            if (userHelper.isEmpty()) {
                ToastUtil.showShortToast(this, "请输入账号");
            } else if (userHelper.match() == false) {
                ToastUtil.showShortToast(this, "账号格式不对，请输入6-20位数字或字母");
            } else if (passwordHelper.isEmpty()) {
                ToastUtil.showShortToast(this, "请输入密码");
            } else if (passwordHelper.match() == false) {
                ToastUtil.showShortToast(this, "密码格式不对，请输入6-20位数字或字母");
            } else if (phoneHelper.isEmpty()) {
                ToastUtil.showShortToast(this, "请输入手机号");
            } else if (phoneHelper.matchPhone() == false) {
                ToastUtil.showShortToast(this, "请输入正确的手机号");
            } else if (codeHelper.isEmpty()) {
                ToastUtil.showShortToast(this, "请输入验证码");
            } else if (canRegister == false) {
                ToastUtil.showShortToast(this, "请先阅读并接受协议");
            } else {
                final String loginAccount = userHelper.getText();
                final String password = passwordHelper.getText();
                // Account and password are captured as finals before the request, so the callback
                // saves and logs in with exactly what was submitted.
                HttpHelper.register(RegisterActivity.this, phoneHelper.getText(), codeHelper.getText(), loginAccount, password,
                        new HttpCallback<State>() {
                            @Override
                            public void onSuccess(State state) {
                                // A code of 0 means success. Any other code is routed to this
                                // callback's own onFailure, so the server message is toasted the
                                // same way as a transport failure.
                                if (state.getCode() == 0) {
                                    ToastUtil.showShortToast(RegisterActivity.this, "注册成功");
                                    sdk.saveUser(loginAccount, password);
                                    login(loginAccount, password);
                                } else {
                                    onFailure(state.getCode(),
                                            state.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(int errorCode,
                                                  String errorMessage) {
                                ToastUtil.showShortToast(RegisterActivity.this,
                                        errorMessage);
                            }
                        });
            }
        } else if (v == registerAgreementView) {
            // Opens the service agreement in a web page, passing this screen's viewSource along.
            AppHelper.showWebActivity(this, "服务协议",
                            "http://api.example/phone/reg_content.html", "",
                    viewSource);
        } else if (v == codeHelper.clickView) {
            // Requesting a code needs only a valid account and phone; the password and agreement
            // are not checked here.
            if (userHelper.isEmpty()) {
                ToastUtil.showShortToast(RegisterActivity.this, "请输入账号");
            } else if (userHelper.match() == false) {
                ToastUtil.showShortToast(RegisterActivity.this, "账号格式不对，请输入6-20位数字或字母");
            } else if (phoneHelper.isEmpty()) {
                ToastUtil.showShortToast(RegisterActivity.this, "请输入手机号");
            } else if (phoneHelper.matchPhone() == false) {
                ToastUtil
                        .showShortToast(RegisterActivity.this, "请输入正确的手机号");
            } else {
                HttpHelper.smsSend(this, phoneHelper.getText(),
                        userHelper.getText(), new HttpCallback<State>() {

                            @Override
                            public void onSuccess(State state) {
                                if (state.getCode() == 0) {
                                    ToastUtil.showShortToast(RegisterActivity.this, "验证码获取成功");
                                    // The code row's countdown starts only after the server
                                    // reports success.
                                    codeHelper.startTime();
                                } else {
                                    onFailure(state.getCode(),
                                            state.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                ToastUtil.showShortToast(RegisterActivity.this, errorMessage);
                            }
                        });
            }
        }
    }

    /**
     * Logs in with the just-registered credentials while the wait dialog is shown. On success the
     * screen simply closes. On failure the user sees the reason, the normal login screen is opened
     * with a callback that ignores both outcomes, and this screen closes as well.
     */
    private void login(final String accounts, final String password) {
        waitDialog.show();
        GameSDK.getInstance(this).login(accounts, password,
                new mobi.zendanix.gamecenter.sdk.http.HttpCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo object) {
                        DebugSetting.toLog("注册后自动登录成功" + accounts);
                        RegisterActivity.this.finish();
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        DebugSetting.toLog("注册后自动登录失败" + msg + " " + accounts);
                        ToastUtil.showShortToast(RegisterActivity.this, "自动登录失败："
                                + msg);
                        AppHelper.startLogin(RegisterActivity.this, new LoginCallback() {
                            @Override
                            public void onLoginSuccess(UserInfo userInfo) {}
                            @Override
                            public void onLoginFail(int errorCode, String errorMessage) {}
                        });
                        RegisterActivity.this.finish();
                        waitDialog.dismiss();
                    }
                }, true);
    }

    @Override
    public void onChange(View v, boolean isSelect) {
        // The show-password box switches between plain text and masked input; adding the password
        // variation flag is what masks the characters.
        if (v == showPasswordView) {
            if (isSelect) {
                passwordHelper.editText
                        .setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                passwordHelper.editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if (v == selectAgreementView) {
            // Keeps canRegister in step with the agreement checkbox, so the register button's
            // final check sees the current choice.
            canRegister = isSelect;
        }
    }
}
