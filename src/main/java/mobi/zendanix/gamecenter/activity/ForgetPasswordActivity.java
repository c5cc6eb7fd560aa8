/*
 * Starts phone-based password recovery: the user enters an account and a locally generated image
 * captcha, and once the typed code matches, PlugUser.findPasswordWithPhoneSend asks the server to
 * send a verification message. On a code 0 response, the PHONE field of the returned JSON is
 * passed with the account to ResetPasswordActivity. The captcha is regenerated after every
 * rejected attempt and after each server response. A receiver registered in onCreate and removed
 * in onDestroy closes this screen when a login-success broadcast arrives. The screen also lists
 * other support contacts: an email link, a phone number that opens the dialer and a QQ number
 * copied to the clipboard.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.gamecenter.util.MyURLSpan;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.CodeUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextInputViewHelper userHelper;
	private Button sureButton;
	private String loginAccount;
	private WaitDialog waitDialog;
	private ImageView codeImageView;
	private TextInputViewHelper codeHelper;
	private CodeUtil.CodeInfo codeInfo;

	private MyBroadcastReciver myBroadcastReciver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forget_password);

		initBaseActivityTitle("找回密码");

		// 广播接收器接收登录成功广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendanix.gamecenter.login_success");
		myBroadcastReciver = new MyBroadcastReciver();
		// This registration must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(myBroadcastReciver, intentFilter);

		waitDialog = new WaitDialog(this);

		this.init();
	}

	private void init() {

		this.initView();

	}

	private void initView() {

		// 其他的找回密码方式
		TextView otherSecondMethod = (TextView) findViewById(R.id.other_second_method);
		// 客服电话
		TextView servicePhone = (TextView) findViewById(R.id.service_phone);
		// 客服QQ
		TextView qq = (TextView) findViewById(R.id.qq);

		// The whole string is first coloured dark grey; the later spans start at index 5, covering
		// only the part after the five-character label, and turn it blue and clickable.
		SpannableString serviceEMail = new SpannableString("客服邮箱：service@mail.example");
		serviceEMail.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0,
				serviceEMail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		serviceEMail.setSpan(new MyURLSpan("mailto:service@mail.example", 2), 5,
				serviceEMail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceEMail.setSpan(new ForegroundColorSpan(Color.rgb(23, 131, 216)), 5,
				serviceEMail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		otherSecondMethod.setText(serviceEMail);
		// LinkMovementMethod is needed for the URL span to react to taps.
		otherSecondMethod.setMovementMethod(LinkMovementMethod.getInstance());

		servicePhone.setText(Html.fromHtml("客服电话："
				+ StringUtil.getUnderlineText(StringUtil.getColorText("#1783D8", "000-00000000"))));
		servicePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilMethod.startPhone(ForgetPasswordActivity.this, "000-00000000");

			}
		});

		qq.setText(Html.fromHtml("客服QQ："
				+ StringUtil.getUnderlineText(StringUtil.getColorText("#1783D8", "100000000"))));
		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilMethod.copyString(ForgetPasswordActivity.this, "100000000");
				ToastUtil.showShortToast(ForgetPasswordActivity.this, "复制完成：100000000");
			}
		});
		sureButton = (Button) findViewById(R.id.btn_sure);
		codeImageView = (ImageView) findViewById(R.id.code_image);
		sureButton.setOnClickListener(this);
		codeImageView.setOnClickListener(this);

		userHelper = new TextInputViewHelper(this, R.id.account, 0);
		userHelper.setData(R.drawable.ic_user, "请输入账号");

		codeHelper = new TextInputViewHelper(this, R.id.code, 0);
		codeHelper.setData(R.drawable.ic_envelop, "请输入验证码");

		// Generates the first captcha, so codeInfo is set before any submit click compares against
		// it.
		refreshCode();

	}

	protected void onDestroy() {
		unregisterReceiver(myBroadcastReciver);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		if (view == sureButton) {
			if (userHelper.isEmpty()) {
				refreshCode();
				ToastUtil.showShortToast(this, "请输入账号");
			} else if (codeHelper.isEmpty()) {
				refreshCode();
				ToastUtil.showShortToast(this, "请输入验证码");

			} else if (!codeHelper.getText().equalsIgnoreCase(codeInfo.code)) {
				refreshCode();
				ToastUtil.showShortToast(this, "验证码错误");

			} else {
				onVerifyClicked(userHelper.getText());
			}
		} else if (view == codeImageView) {
			refreshCode();
		}

	}

	private void refreshCode() {
		codeInfo = CodeUtil.getInstance(this).getCodeInfo();
		codeImageView.setImageBitmap(codeInfo.bitmap);
	}

	/**
	 * Opens ResetPasswordActivity with the account and the address the verification message went
	 * to, under the userAccount and verifyAddress extras.
	 */
	public void getVerifyMessageView(String verifyAddress) {
		Intent intent = new Intent();
		intent.setClass(ForgetPasswordActivity.this, ResetPasswordActivity.class);

		intent.putExtra("userAccount", loginAccount);
		intent.putExtra("verifyAddress", verifyAddress);
		startActivity(intent);
	}

	public void onVerifyClicked(String account) {

		try {

			waitDialog.show();
			// Saved when the request starts, so the reset screen receives the account that was
			// actually submitted even if the field is edited while waiting.
			loginAccount = userHelper.getText();

			/** 找回密码（手机） */
			final HttpResultCallback httpResultCallback = new HttpResultCallback() {

				@Override
				public void onFinish(int code, String message, String data) {

					// The dialog is dismissed and the captcha renewed on every result, success or
					// error.
					waitDialog.dismiss();
					refreshCode();

					if (code == 0) {
						String phoneString = "";
						try {
							// If the data is not JSON with a string PHONE field, the exception is
							// printed and phoneString keeps its initial value, yet the reset
							// screen is still opened.
							phoneString = (String) new JSONObject(data).get("PHONE");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						DebugSetting.toLog("phone " + phoneString);
						DebugSetting.toLog("data " + data);

						getVerifyMessageView(phoneString);
						ToastUtil.showShortToast(ForgetPasswordActivity.this, "验证码已发送成功");
					} else {
						ToastUtil.showShortToast(ForgetPasswordActivity.this, message);
					}

				}

			};
			PlugUser.findPasswordWithPhoneSend(this, account, httpResultCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again, although the filter registered in onCreate only admits
			// this action.
			if (intent.getAction().equals("com.zendanix.gamecenter.login_success")) {
				finish();
			}

		}

	}
}
