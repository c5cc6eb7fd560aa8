/*
 * Login screen that checks the account and password fields and then calls GameSDK.login with this
 * activity as the HttpCallback. On success the user is passed to notifyLoginSuccess and the screen
 * closes; on failure the server message is shown. Each time the screen resumes, the fields are
 * prefilled from the stored first user. A receiver registered in onCreate and unregistered in
 * onDestroy closes the screen when a login_success broadcast arrives. A wait dialog covers the
 * request and is closed in both callbacks.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity implements
		HttpCallback<UserInfo>, View.OnClickListener, TextInputViewHelper.TextInputListener {

	/**
	 * 登录
	 */
	private Button loginButton;
	/**
	 * 新用户注册
	 */
	private TextView newUserRegister;

	/**
	 * 忘记密码
	 */
	private TextView forgetPassword;

	/**
	 * Hidden in initView and made visible only when onResume prefills a stored user.
	 */
	private TextView notice;

	private GameSDK gameSDK;

	/**
	 * Created anew for each submitted login and null before the first one, which is why every use
	 * checks for null.
	 */
	private WaitDialog waitDialog;

	private TextInputViewHelper userHelper;

	private TextInputViewHelper passwordHelper;

	/**
	 * Its registration in onCreate must stay paired with the unregisterReceiver call in onDestroy.
	 */
	private MyBroadcastReciver myBroadcastReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		initBaseActivityTitle("登录");

		viewSource = StatisticsConstant.loginPage;

		// The receiver finishes this activity only when an intent with this exact action arrives.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendanix.gamecenter.login_success");

		myBroadcastReciver = new MyBroadcastReciver();

		registerReceiver(myBroadcastReciver, intentFilter);

		init();
	}

	private void init() {

		initView();

		// Assigned during onCreate, so it is already set when onResume calls getFirstUser.
		gameSDK = GameSDK.getInstance();

		loginButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so text the user typed is replaced by the stored name and
		// password; both map entries must be non-null because toString is called on them.
		Map<String, Object> user = gameSDK.getFirstUser();

		if (user != null) {
			userHelper.editText.setText(user.get("name").toString());
			passwordHelper.editText.setText(user.get("password").toString());

			notice.setVisibility(View.VISIBLE);

		}

	}

	private void initView() {
		loginButton = (Button) findViewById(R.id.login_btn);
		forgetPassword = (TextView) findViewById(R.id.forget_password);
		newUserRegister = (TextView) findViewById(R.id.register);
		notice = (TextView) findViewById(R.id.notice);
		notice.setVisibility(View.GONE);

		newUserRegister.setOnClickListener(this);
		forgetPassword.setOnClickListener(this);

		userHelper = new TextInputViewHelper(this, R.id.user_layout,
				0);
		passwordHelper = new TextInputViewHelper(this, R.id.password_layout,
				1, true);

		userHelper.setData(R.drawable.ic_user, "请输入账号");
		passwordHelper.setData(R.drawable.ic_password, "请输入密码");

		userHelper.editText.setInputType(InputType.TYPE_CLASS_TEXT);
		userHelper.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		passwordHelper.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		userHelper.setTextInputListener(this);
		passwordHelper.setTextInputListener(this);

	}

	@Override
	public void onClick(View view) {

		if (view == loginButton) { // 登录
			login();
		} else if (view == newUserRegister) { // 新用户注册
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);

			// Registering replaces this screen, while forgot-password leaves it on the back stack.
			finish();
		} else if (view == forgetPassword) { // 忘记密码
			Intent intent = new Intent();
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
		}

	}

	private void login() {
		String loginAccount = userHelper.getText();
		String password = passwordHelper.getText();

		// Checks run in order and the first failure shows its toast and stops; the request is sent
		// only when all four pass.
		if (userHelper.isEmpty()) {
			ToastUtil.showShortToast(this, "请输入账号");
		} else if (!userHelper.match()) {
			ToastUtil.showShortToast(this, "账号格式不对，请输入6-20位数字或字母");
		} else if (passwordHelper.isEmpty()) {
			ToastUtil.showShortToast(this, "请输入密码");
		} else if (!passwordHelper.match()) {
			ToastUtil.showShortToast(this, "密码格式不对，请输入6-20位数字或字母");
		} else {

			waitDialog = new WaitDialog(this);
			waitDialog.show();
			// The result arrives later in onSuccess or onFailure through this activity.
			gameSDK.login(loginAccount, password, this, true);

			hideSoftinput();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftinput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// The account field's window token is used because both fields live in the same
			// window.
			imm.hideSoftInputFromWindow(userHelper.editText.getWindowToken(), 0);
		}
	}

	@Override
	public void onSuccess(UserInfo userInfo) {

		if (waitDialog != null)
			waitDialog.close();

		// The SDK is notified before finish so the login result is passed on before this screen
		// closes.
		gameSDK.notifyLoginSuccess(userInfo);

		finish();

	}

	@Override
	public void onFailure(int code, String msg) {

		if (waitDialog != null)
			waitDialog.close();

		ToastUtil.showShortToast(this, msg);
	}

	@Override
	protected void onDestroy() {

		// Unregistered before super.onDestroy so the receiver cannot call finish on a destroyed
		// activity.
		unregisterReceiver(myBroadcastReciver);

		if (waitDialog != null)
			waitDialog.dismiss();

		super.onDestroy();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendanix.gamecenter.login_success"))
				finish();
		}
	}

	@Override
	public void onEditGoClick() {
		login();
	}

	@Override
	public void onDeleteClick() {
		passwordHelper.editText.setText("");
	}
}
