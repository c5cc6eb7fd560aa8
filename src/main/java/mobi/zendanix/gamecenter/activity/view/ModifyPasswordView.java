/*
 * Shows a change-password form inflated from a layout resource, with the user's account in the
 * header, and sends the change to the server. onClick checks the two new-password fields, then
 * calls onModifyPassword. That method passes the account and the old and new passwords to
 * PlugUser.modifyPassword. Its callback saves the new credentials through GameSDK and clears the
 * form on code 0; on any other code it shows the returned message. userInfo is set only by the
 * (Context, UserInfo) constructor, and both the header and the request read it.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class ModifyPasswordView extends RelativeLayout implements View.OnClickListener {

    private UserInfo userInfo;
    private TextView textViewAccount;
    private EditText oldPassword, newPassword, newPasswordSure;
    private Button enterGameButton;

    public ModifyPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ModifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModifyPasswordView(Context context) {
        super(context);
        init(context);
    }

    public ModifyPasswordView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
        init(context);
    }

    @Override
    public void onClick(View view) {
        if (view == enterGameButton) {

            oldPassword.getText().toString();
            String newPSW = newPassword.getText().toString();
            String newPSWSure = newPasswordSure.getText().toString();


            // The new password must be at least 6 characters and the confirmation must equal it;
            // the old password is not checked here. Example: "abc12" shows the length message,
            // while "abcdef" confirmed as "abcdeg" shows the mismatch message.
            if (!newPSW.equals("") && newPSW.length() >= 6 ) {
                if ( !newPSWSure.equals("") && newPSWSure.length() >= 6 && newPSWSure.equals(newPSW)) {
                    onModifyPassword(getContext());
                } else {
                    ToastUtil.showShortToast(getContext(),
                            "确认密码和新密码必须一致");
                }
            } else {
                ToastUtil.showShortToast(getContext(),
                        "新密码不能少于6位");
            }
        }
    }

    protected void init(Context context) {
        View view = View.inflate(context, R.layout.user_modify_password, null);
        addView(view);
        textViewAccount = (TextView) view.findViewById(R.id.modify_password_text_account);

        // The account label is shown in black and the value in orange through Html.fromHtml. A
        // null userInfo or account shows an empty value.
        String strAccount =
                "" +
                        "<font color=\"#000000\"> " + getContext().getResources().getString(R.string.account_name) + ":" + "</font>" +
                        "<font color=\"#FF9900\"> " + (userInfo == null || userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()) + "</font>" + "";
        textViewAccount.setText(Html.fromHtml(strAccount));

        oldPassword = (EditText) view.findViewById(R.id.modify_password_edit_old_password);
        newPassword = (EditText) view.findViewById(R.id.modify_password_edit_new_password);
        newPasswordSure = (EditText) view.findViewById(R.id.modify_password_edit_ensure_new_password);

        enterGameButton = (Button) view.findViewById(R.id.modify_password_btn_reset_password);
        enterGameButton.setOnClickListener(this);
    }

    public void onModifyPassword(Context context) {
        try {
            // The request sends whatever the fields hold at the moment of the tap.
            PlugUser.modifyPassword(getContext(), userInfo.getLoginAccount(), oldPassword.getText().toString(),
                    newPassword.getText().toString(), new HttpResultCallback() {
                        @Override
                        public void onFinish(int code, String message, String data) {
                            if (code == 0) {
                                // Saving must come before the fields are cleared, because it reads
                                // the new password back from newPassword when the reply arrives.
                                // Clearing first would save an empty password.
                                GameSDK.getInstance().saveUser(userInfo.getLoginAccount(),
                                        newPassword.getText().toString());
                                oldPassword.setText("");
                                newPassword.setText("");
                                newPasswordSure.setText("");
                                Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT
                                ).show();
                            } else {
                                // Any nonzero code shows the server's message text and leaves the
                                // fields as they were typed.
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }
}
