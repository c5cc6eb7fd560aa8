/*
 * Lets a user reset their pay password after confirming a verification code, using the UserInfo
 * passed in the intent. initView builds the form: the phone number from the user record, a numeric
 * code field with a clickable view that requests a code, and a new-password field. Tapping the
 * code view calls onGetVerifyCodeButtonClick, which asks PlugUser for a code and starts the
 * helper's countdown on success. Tapping the confirm button validates the input and calls
 * onModifyPassword, which submits the code and new password, refreshes GameCenter user data and
 * can reopen payment before finishing. The "user_info" extra must be present, because initView and
 * both requests read userInfo without a null check.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.gamecenter.activity.view.ModifyPayPasswordView;
import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 修改支付密码Activity
 */
public class ModifyPayPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private ModifyPayPasswordView mModifyPayPasswordView;
    private TextInputViewHelper phoneHelper;
    private TextInputViewHelper codeHelper;
    private TextInputViewHelper payPasswordHelper;
    private Button sureButton;
    private UserInfo userInfo;
    private WaitDialog waitDialog;
    /**
     * 是否是从支付购买游戏币跳转过来
     */
    private Boolean isJumpToPayForCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password);
        initBaseActivityTitle("支付密码");

        Intent intent = getIntent();
        // Read once here and then used by initView and both requests; they never reload it.
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");
        // Defaults to false when the extra is absent. The field is a Boolean, but this assignment
        // never leaves it null, so the later unboxing in the callback does not throw.
        isJumpToPayForCoin = intent.getBooleanExtra("is_jump_to_pay_for_coin",
                false);
        waitDialog = new WaitDialog(this);

        initView();
    }

    private void initView() {
        TextView userTitleView = (TextView) findViewById(R.id.user_title);
        // Builds HTML so the label and the account show in different colours. A null login account
        // becomes an empty string instead of the text "null".
        String string = "<font color=\"#000000\"> 示例游戏账号:</font><font color=\"#FF9900\"> "
                + (userInfo.getLoginAccount() == null ? "" : userInfo
                        .getLoginAccount()) + "</font>";
        userTitleView.setText(Html.fromHtml(string));
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        phoneHelper = new TextInputViewHelper(this, R.id.phone, 0);
        codeHelper = new TextInputViewHelper(this, R.id.code, 1);
        payPasswordHelper = new TextInputViewHelper(this, R.id.pay_password,
                2, true);
        phoneHelper.setData(R.drawable.ic_phone, "请输入手机号");
        codeHelper.setData(R.drawable.ic_envelop, "请输入验证码");
        payPasswordHelper.setData(R.drawable.ic_password,
                "请输入新支付密码(6位纯数字组成)");
        // The phone number comes from the user record through setTextAndNoEdit. Neither request in
        // this class sends the phone value; they send only the account and session id.
        phoneHelper.setTextAndNoEdit(userInfo.getPhone());
        // The code field accepts numeric input only.
        codeHelper.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // clickView is hidden by default for this helper. It is shown here and routed to onClick,
        // which treats it as the "get code" button.
        codeHelper.clickView.setVisibility(View.VISIBLE);
        codeHelper.clickView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The empty-code check runs before the password format check. The first check that fails
        // shows a toast and returns, so no request is sent.
        if (v == sureButton) {
            if (codeHelper.isEmpty()) {// 验证码为空
                ToastUtil.showShortToast(this, "请输入验证码");
                return;
            } else if (!payPasswordHelper.matchPayPassword()) {// 密码不通过
                ToastUtil.showShortToast(this, "新支付密码格式不对，请输入6位纯数字密码");
                return;
            }
            onModifyPassword();
        } else if (v == codeHelper.clickView) {
            onGetVerifyCodeButtonClick(this);
        }
    }

    public void onModifyPassword() {
        // The wait dialog is dismissed only inside the callback. Any exception thrown while
        // building or sending the request is caught here and dropped without a message.
        try {
            waitDialog.show();
            HttpResultCallback httpResultCallback = new HttpResultCallback() {
                @Override
                public void onFinish(int code, String msg, String response) {
                    waitDialog.dismiss();
                    // Code 0 means success. The server's msg is shown as a toast in both branches.
                    if (code == 0) {
                        final GameCenter gameCenter = GameCenter
                                .getInstance();
                        if (gameCenter != null) {
                            // 更新用户数据
                            gameCenter.refreshUserInfo();
                        }

                        // The fields are cleared even though finish() follows unconditionally.
                        codeHelper.setText("");
                        payPasswordHelper.setText("");
                        Toast.makeText(ModifyPayPasswordActivity.this, msg,
                                Toast.LENGTH_SHORT).show();

                    	// When the user came from the buy-coins flow, the payment screen is
                    	// restarted with the same user id and account before this activity closes.
                    	if(isJumpToPayForCoin){
                            //重新执行支付跳转
            	    		WanjingyouPay wanjingyouPay=new WanjingyouPay();
            	    		wanjingyouPay.sdkPay(ModifyPayPasswordActivity.this, userInfo.getUserId(), userInfo.getLoginAccount());
                        }
                        finish();
                    } else {
                        Toast.makeText(ModifyPayPasswordActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }

                }
            };
            // The change request carries the login account, session id, entered code and new
            // password.
            String verifyCode = codeHelper.getText();
            PlugUser.modifPayPasswordVerify(this, userInfo.getLoginAccount(),
                    userInfo.getSessionId(), verifyCode,
                    payPasswordHelper.getText(), httpResultCallback);
        } catch (Exception e) {
        }
    }

    /**
     * 获取验证码
     */
    public void onGetVerifyCodeButtonClick(final Context context) {
        try {
            HttpResultCallback httpResultCallback = new HttpResultCallback() {
                @Override
                public void onFinish(int code, String msg, String response) {
                    // Only on code 0 does the helper's countdown start; otherwise the server
                    // message is shown and the code view stays usable.
                    if (code == 0) {
                        ToastUtil.showShortToast(context, getResources()
                                .getString(R.string.send_verify_success));
                        ToastUtil.showShortToast(context, "验证码获取成功");
                        codeHelper.startTime();
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                }
            };
            // The code request sends only the account and session id, not the phone number shown
            // on screen.
            PlugUser.modifPayPassword(context, userInfo.getLoginAccount(),
                    userInfo.getSessionId(), httpResultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
