/*
 * Lets the logged-in user change their password. onCreate reads the current user from GameSDK and
 * builds two input helpers. A click on the confirm button checks the fields in order, and only
 * when all checks pass does it call onModifyPassword. That method sends the request through
 * PlugUser while a wait dialog is shown. On success it saves the new credentials and closes the
 * screen; otherwise it shows the server message.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class ModifyPasswordActivity extends BaseActivity implements android.view.View.OnClickListener {
	private TextInputViewHelper oldPasswordHelper;
	private TextInputViewHelper newPasswordHelper;
	private Button sureButton;
	private UserInfo userInfo;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initBaseActivityTitle("修改密码");
		// Read once at creation; both initView and onModifyPassword call methods on it.
		userInfo = GameSDK.getInstance(this).getUserInfo();
		waitDialog = new WaitDialog(this);
		initView();
	}

	@Override
	public void onClick(View v) {

		if (v == sureButton) {
			// The checks run in order and stop at the first failure, each with its own toast, so a
			// wrong old password is reported before anything about the new one.
			if (oldPasswordHelper.isEmpty()) {
				ToastUtil.showShortToast(this,"请输入旧密码");
			} else if (!oldPasswordHelper.match()) {
				ToastUtil.showShortToast(this,"旧密码不正确");
			} else if (newPasswordHelper.isEmpty()) {
				ToastUtil.showShortToast(this,"请输入新密码");
			} else if (!newPasswordHelper.match()) {
				ToastUtil.showShortToast(this,"新密码格式不对，请输入6-20位数字或字母");
			} else {
				onModifyPassword();
			}
		}
	}

	protected void initView() {
		
		TextView userTitleView = (TextView) findViewById(R.id.user_title);
		// A null login account is shown as an empty string instead of the text "null".
		String strAccount = "<font color=\"#000000\"> 九玩游戏账号:</font><font color=\"#FF9900\"> "+(userInfo.getLoginAccount()==null?"":userInfo.getLoginAccount())+"</font>";
		
		userTitleView.setText(Html.fromHtml(strAccount));
		sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);
		oldPasswordHelper = new TextInputViewHelper(this, R.id.old_password, 0, true);
		newPasswordHelper = new TextInputViewHelper(this, R.id.new_password, 1, true);
		oldPasswordHelper.setData(R.drawable.ic_password, "请输入旧密码");
		newPasswordHelper.setData(R.drawable.ic_password, "请输入新密码(6~20位数字或字母组成)");
	}

	public void onModifyPassword() {
		try {
			// The dialog is shown before the request and dismissed in the callback whatever the
			// result code is.
			waitDialog.show();
			PlugUser.modifyPassword(this, userInfo.getLoginAccount(), oldPasswordHelper.getText(),
					newPasswordHelper.getText(), new HttpResultCallback() {

						@Override
						public void onFinish(int code, String message, String data) {
							waitDialog.dismiss();
							if (code == 0) {
								// Stores the new password with the account, so saved login data
								// matches the change before the fields are cleared and the screen
								// closes.
								GameSDK.getInstance().saveUser(userInfo.getLoginAccount(),
										newPasswordHelper.getText());
								oldPasswordHelper.setText("");
								newPasswordHelper.setText("");
								Toast.makeText(ModifyPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								// Any non-zero code shows the server's message and keeps the
								// screen open so the user can try again.
								Toast.makeText(ModifyPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
