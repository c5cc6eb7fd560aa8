/*
 * Lets a user set a new password with an SMS code that was sent before this screen opened, then
 * logs in with it. The account and phone number arrive as intent extras; the phone is shown
 * read-only, and the code row's countdown starts right away. The confirm button validates the code
 * and new password and submits them with the account. On a success code the activity passes itself
 * as the login callback, so onSuccess stores the new credentials, reports the login to the SDK and
 * closes. The code button resends the code through onVerifyClicked.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener,
        HttpCallback<UserInfo> {

    private WaitDialog waitDialog;
    private GameSDK sdk;
    /**
     * Taken from the "userAccount" extra and used for resending the code, resetting the password
     * and logging in.
     */
    public String userAccount;
    /**
     * Set from the password field when the reset is submitted and read again in onSuccess to save
     * the credentials, so it has to outlive the request.
     */
    public String newPassword;

    private TextInputViewHelper phoneHelper;
    private TextInputViewHelper codeHelper;
    private TextInputViewHelper passwordHelper;

    private Button sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initBaseActivityTitle("重置密码");
        userAccount = this.getIntent().getStringExtra("userAccount");
        waitDialog = new WaitDialog(this);
        init();
    }

    private void init() {
        initView();
        sdk = GameSDK.getInstance();
    }

    private void initView() {
        String phone = getIntent().getStringExtra("verifyAddress");

        TextView textViewAccount = (TextView)findViewById(R.id.user_title);
        // The phone comes from the "verifyAddress" extra and is shown both in this heading and in
        // the locked phone row.
        textViewAccount.setText("短信验证码已发送至" + phone + "，请输入短信验证码和新密码重置密码");

        phoneHelper = new TextInputViewHelper(this, R.id.phone, 1);
        phoneHelper.setData(R.drawable.ic_phone, "电话号码");
        codeHelper = new TextInputViewHelper(this, R.id.code, 3);
        passwordHelper = new TextInputViewHelper(this, R.id.password, 2, true);

        codeHelper.setData(R.drawable.ic_envelop, "短信验证码");
        passwordHelper.setData(R.drawable.ic_password, "新密码(6~20位数字或字母区分大小写)");

        phoneHelper.setTextAndNoEdit(phone);
        passwordHelper.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        codeHelper.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeHelper.clickView.setVisibility(View.VISIBLE);
        codeHelper.clickView.setOnClickListener(this);
        // The countdown starts on entry because the heading tells the user a code was already
        // sent.
        codeHelper.startTime();

        sureButton = (Button)findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == codeHelper.clickView) {
            onVerifyClicked();
        } else if (v == sureButton) {
            if (codeHelper.isEmpty()) {
                ToastUtil.showShortToast(this, "请输入短信验证码");
            } else if (passwordHelper.isEmpty()) {
                ToastUtil.showShortToast(this, "请输入新密码");
            } else if (passwordHelper.match() == false) {
                ToastUtil.showShortToast(this, "密码格式不对，请输入6-20位数字或字母");
            } else {
                // The code is trimmed, while the password is used exactly as typed and as
                // validated.
                String verifyCode = codeHelper.getText().trim();
                newPassword = passwordHelper.getText();
                HttpResultCallback httpResultCallback =  new HttpResultCallback() {
                    @Override
                    public void onFinish(int code, String msg, String data) {
                        waitDialog.dismiss();
                        if (code == 0) {
                            ToastUtil.showShortToast(ResetPasswordActivity.this, "恭喜你，重置成功");
                            if(userAccount.equals("") || newPassword.equals("")){
                                ToastUtil.showShortToast(ResetPasswordActivity.this, "参数有误");
                            } else {
                                // Passing this activity as the login callback sends the result to
                                // onSuccess or onFailure below.
                                sdk.login(userAccount, newPassword, ResetPasswordActivity.this, false);
                            }
                        } else {
                            ToastUtil.showShortToast(ResetPasswordActivity.this, msg);
                        }
                    }
                };
                PlugUser.findPasswordWithPhoneVerify(this, userAccount, verifyCode, newPassword,
                        httpResultCallback);
                // The dialog is shown right after the request is started, and the callback
                // dismisses it whatever code comes back.
                waitDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(UserInfo user) {
        // Stores the account with the new password before announcing the login, so the saved
        // credentials already match the reset.
        GameSDK.getInstance().saveUser(userAccount, newPassword);
        // 触发登陆成功的事件
        sdk.notifyLoginSuccess(user);
        this.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    /**
     * Asks the server to resend the code for userAccount. A zero code restarts the countdown, and
     * the response's PHONE field is read only for logging; if parsing fails, phoneString stays
     * empty. Any other code shows the server message.
     */
    public void onVerifyClicked() {
        try {
            waitDialog.show();
            HttpResultCallback httpResultCallback = new HttpResultCallback(){
                @Override
                public void onFinish(int code, String msg, String data) {
                    waitDialog.dismiss();
                    if (code == 0) {
                        codeHelper.startTime();
                        String phoneString = "";
                        try {
                            JSONObject jObj = new JSONObject(data);
                            phoneString = (String) jObj.get("PHONE");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DebugSetting.toLog("phone " + phoneString);
                        DebugSetting.toLog("data " + data);
                        ToastUtil.showShortToast(ResetPasswordActivity.this, getString(R.string.send_verify_success));
                    } else {
                        ToastUtil.showShortToast(ResetPasswordActivity.this, msg);
                    }
                }
            };
            PlugUser.findPasswordWithPhoneSend(this, userAccount,
                    httpResultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
