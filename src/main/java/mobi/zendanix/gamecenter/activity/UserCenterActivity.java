/*
 * Shows the signed-in user's account page and lets the user edit nickname, sex, birthday and
 * signature. refreshView fills the labels from the user info held by GameSDK; it runs on create,
 * on every resume, and after a successful real-name verification. Taps on rows open other screens,
 * dialogs or the pay flow. Profile edits change only the labels and the separate newUserInfo
 * object until back is pressed. onBackPressed then merges them with the current profile and either
 * sends them through PlugUser.changeUserInfo or asks whether to keep editing when nickname, sex or
 * birthday would be missing.
 */
package mobi.zendanix.gamecenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.ChooseDialog;
import mobi.zendanix.gamecenter.dialog.DateDialog;
import mobi.zendanix.gamecenter.dialog.InputDialog;
import mobi.zendanix.gamecenter.dialog.NoticeDialog;
import mobi.zendanix.gamecenter.dialog.PictureSelectDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.gamecenter.util.AppSet;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener,
		PictureSelectDialog.OnCallbackPic {
	private FadeImageView headImageView;
	private RelativeLayout head_image_layout, loginAccountLayout,
			nicknameLayout, sexLayout, birthdayLayout, changeAccountLayout,
			logoutLayout, verifyLayout, memoLayout, changePasswordLayout,
			payPasswordLayout, bindPhoneLayout;
	private TextView bindPhone, loginAccount, sexTv, birthday, nickname, verify,
			userScore, userGold, pay, buyWare, memoTv, payPassword;
	/**
	 * Holds only the fields edited on this screen; unedited ones stay at their empty state (null
	 * nickname and memo, empty birth, sex 0), which onBackPressed reads as "unchanged".
	 */
	private UserInfo newUserInfo;

	/**
	 * Also receives every onActivityResult so it can complete a picture pick; the chosen image
	 * comes back through onPicPath.
	 */
	private PictureSelectDialog pictureSelectDialog;

	// 日期选择对话框
	private DateDialog dateDialog;
	// 定义ImageLoder属性
	private DisplayImageOptions options;

	private static final int REQUE_CODE_CAMERA = 1;
	private static final int REQUE_CODE_PHOTO = 2;
	@SuppressWarnings("unused")
	private static final int REQUE_CODE_CROP = 3;
	private static final int REQUE_CODE_CHOOSE_HEAD_IMAGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);

		initBaseActivityTitle("账号信息");

		// 设置返回按钮
		ImageView backImage = (ImageView) findViewById(R.id.back);
		backImage.setOnClickListener(this);

		// 初始化ImageLoder
		options = new DisplayImageOptions();
		// Placeholder head image shown while the user's icon is loading.
		options.showImageOnLoading(R.drawable.ic_default_head);

		newUserInfo = new UserInfo();

		// 初始化自定义对话框
		dateDialog = new DateDialog(this);
		dateDialog.setOnDateSetListener(dateSetListener);

		// 初始化图片选择观察类
		pictureSelectDialog = new PictureSelectDialog(this);
		pictureSelectDialog.setOnCallbackPic(this);

		// Runs last because refreshView passes options to ImageLoader, so options must already
		// exist.
		init();
	}

	private void init() {
		initView();
		// Views must be bound before this, since refreshView writes into them.
		refreshView();
	}

	private void initView() {
		headImageView = (FadeImageView) findViewById(R.id.head_image);
		head_image_layout = (RelativeLayout) findViewById(R.id.head_image_layout);
		loginAccountLayout = (RelativeLayout) findViewById(R.id.login_account_layout);
		nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
		verifyLayout = (RelativeLayout) findViewById(R.id.verify_layout);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.bind_phone_layout);
		sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
		changeAccountLayout = (RelativeLayout) findViewById(R.id.change_account_layout);
		logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
		memoLayout = (RelativeLayout) findViewById(R.id.memo_layout);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.change_password_layout);
		payPasswordLayout = (RelativeLayout) findViewById(R.id.pay_password_layout);

		loginAccount = (TextView) findViewById(R.id.login_account);
		bindPhone = (TextView) findViewById(R.id.bind_phone);
		sexTv = (TextView) findViewById(R.id.sex);
		birthday = (TextView) findViewById(R.id.birthday);
		nickname = (TextView) findViewById(R.id.nickname);
		verify = (TextView) findViewById(R.id.verify);
		userScore = (TextView) findViewById(R.id.user_score);
		userGold = (TextView) findViewById(R.id.user_gold);
		pay = (TextView) findViewById(R.id.pay);
		buyWare = (TextView) findViewById(R.id.buy_ware);
		memoTv = (TextView) findViewById(R.id.memo);
		payPassword = (TextView) findViewById(R.id.pay_password);

		// 设置点击事件
		bindPhoneLayout.setOnClickListener(this);
		changeAccountLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		memoLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		verifyLayout.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		head_image_layout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
		pay.setOnClickListener(this);
		buyWare.setOnClickListener(this);
	}

	/**
	 * Does nothing when GameSDK has no user info, leaving the layout's own texts. Nickname,
	 * account and birthday are written only when present, so earlier text stays when the value is
	 * empty.
	 */
	public void refreshView() {
		// 刷新界面
		GameSDK gameSDK = GameSDK.getInstance();
		UserInfo userInfo = gameSDK.getUserInfo();

		if (userInfo != null) {
			String phoneString = userInfo.getPhone();
			String accountString = userInfo.getLoginAccount();
			String realNameString = userInfo.getUserRealName();

			if (!StringUtil.isEmpty(phoneString)) {
				// 如果已经绑定了手机，就显示手机号
				bindPhone.setText(phoneString);
			} else {
				// 如果没有绑定手机，提示绑定
				bindPhone.setText("未绑定手机，点击绑定");
			}

			if (accountString != null) {
				loginAccount.setText(accountString);
			}
			if ("".equals(userInfo.getSexText())) {
				sexTv.setText("未设置性别，点击设置");
			} else {
				sexTv.setText(userInfo.getSexText());
			}

			if (userInfo.isCoinPwdInit()) {
				payPassword.setText("修改支付密码");
			} else {
				payPassword.setText("未设置支付密码，点击设置");
			}

			// Unlike the memo below, an empty nickname or birthday does not clear the label.
			if (!mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfo.getNickname())) {
				nickname.setText(userInfo.getNickname());
			}
			if (!mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfo.getBirth())) {
				birthday.setText(userInfo.getBirth());
			}
			// 加载头像图片

			if (!AppSet.getInstance(this).ifNoPic()
					&& !StringUtil.isEmpty(userInfo.getIcon()))
				ImageLoader.getInstance().displayImage(
						userInfo.getTotalIcon(), headImageView, options);

			// An empty memo clears the label so an old signature does not stay on screen after a
			// reload.
			if (!mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfo.getMemo())) {
				memoTv.setText(userInfo.getMemo());
			} else {
				memoTv.setText("");
			}

			userScore.setText("积分：" + userInfo.getScore());
			userGold.setText("万游币：" + userInfo.getCoin());
			if (StringUtil.isEmpty(realNameString)) {
				verify.setText("点击进入实名验证");
			} else {
				verify.setText("已实名验证");
			}
		}

	}

	/**
	 * Dispatches on the tapped view's id; each branch handles one row or button.
	 */
	@Override
	public void onClick(View v) {

		final int id = v.getId();

		if (id == R.id.back) {
			onBackPressed();
		} else if (id == R.id.bind_phone_layout) {
			// 绑定换绑手机
			GameSDK gameSDK = GameSDK.getInstance();
			UserInfo userInfo = gameSDK.getUserInfo();
			// With no phone bound, opens the bind screen; otherwise opens the unbind screen. The
			// last argument is false here and true in the pay-password branch.
			if (mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfo.getPhone())) {
				AppHelper.showBindPhoneActivity(this, userInfo, false);
			} else {
				AppHelper.showUnBindPhoneActivity(this, userInfo);
			}

		} else if (id == R.id.change_password_layout) {
			// 修改登陆密码
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);

		} else if (id == R.id.pay_password_layout) {
			// 支付密码 ：设置、修改、找回
			GameSDK gameSDK = GameSDK.getInstance();
			final UserInfo userInfo = gameSDK.getUserInfo();
			// Only this branch checks the network; when offline it shows a toast and does nothing
			// else.
			if (NetworkUtil.isNetConnected(UserCenterActivity.this)) {

				// A bound phone is required first, so a user without one is sent to bind a phone
				// before the pay-password screen.
				if (mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfo.getPhone())) {

					AppHelper.showBindPhoneActivity(this, userInfo, true);
				} else {
					AppHelper.showPayPasswordActivity(this, userInfo);
				}
			} else {
				ToastUtil.showShortToast(UserCenterActivity.this, getString(R.string.no_network_notice));
			}
		} else if (id == R.id.change_account_layout) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (id == R.id.logout_layout) {
			// finish() does not go through onBackPressed, so unsaved edits in newUserInfo are
			// dropped.
			GameCenter.getInstance().logout();
			this.finish();
		} else if (id == R.id.pay) {
			// 充值
			GameSDK gameSDK = GameSDK.getInstance();
			// 判断是否登录
			UserInfo userInfo = gameSDK.getUserInfo();
			if (userInfo != null) {
				new WanjingyouPay().sdkPayWithCheck(UserCenterActivity.this, userInfo);
			} else {
				// 没有登录，提示用户登录
				ToastUtil.showShortToast(this, getString(R.string.not_login));
			}
		} else if (id == R.id.buy_ware) {
			// 购物
			Intent intent = new Intent();
			intent.setAction("com.zendanix.gamecenter.goto_buy_ware");
			sendBroadcast(intent);
			// Same as logout: closing with finish() skips the save step in onBackPressed.
			this.finish();

		} else if (id == R.id.head_image || id == R.id.head_image_layout) {
			// 头像
			pictureSelectDialog.show();

		} else if (id == R.id.birthday_layout) {
			// 生日
			GameCenter gameCenter = GameCenter.getInstance();
			UserInfo userInfo = gameCenter.getUserInfo();
			if (mobi.zendanix.sdk.util.StringUtil.isEmpty(userInfo.getBirth())) {

				// With no birthday set, the dialog opens on 1999-1-1, given with a 1-based month.
				dateDialog.setDate(1999, 1, 1);
			} else {
				Calendar calendar = userInfo.getBirthCalendar();

				// Calendar.MONTH is zero-based, so 1 is added for the dialog (March: 2 becomes 3);
				// onDateSet subtracts it again.
				dateDialog.setDate(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH));
			}
			dateDialog.show();
		} else if (id == R.id.nickname_layout) {
			// 展示昵称
			InputDialog dialog = new InputDialog(this, "请输入新的昵称",
					"请输入10字以内的新昵称");

			// 设置监听类
			InputDialog.OnChooseListener onChooseListener = new InputDialog.OnChooseListener() {

				// Returns whether the input was accepted; on rejection a toast names the reason
				// and nothing is stored.
				@Override
				public boolean onEnsure(String string) {
					boolean isLegal = false;
					// Removes every space, not only the ends, so "a b" becomes "ab" before the
					// length check.
					String newNickname = string.replaceAll(" ", "");
					GameCenter.getInstance().getUserInfo();

					if (mobi.zendanix.sdk.util.StringUtil.isEmpty(newNickname)) {
						ToastUtil.showShortToast(UserCenterActivity.this, "昵称不能为空");
					} else if (newNickname.length() > 10) {
						ToastUtil.showShortToast(UserCenterActivity.this, "昵称必须少于10位");
					} else if (StringUtil.ifHasSpecialLetter(newNickname)) {
						ToastUtil.showShortToast(UserCenterActivity.this, "昵称中包含有非法字符");
					} else {
						isLegal = true;
						// Recorded only when it differs from the label, so entering the current
						// nickname again does not count as an edit.
						if (!newNickname.equals(nickname.getText().toString())) {
							nickname.setText(newNickname);
							newUserInfo.setNickname(newNickname);
						}
					}

					return isLegal;
				}

				@Override
				public void onCancle() {
				}
			};

			dialog.setOnChooseListener(onChooseListener);

			dialog.show();
		} else if (id == R.id.sex_layout) {
			// 性别
			final String[] values = { "男", "女" };
			// Any label other than values[1], including the "not set" prompt, preselects index 0.
			int deIndex = 0;
			String sexStr = sexTv.getText().toString();
			if (sexStr.equals(values[1])) {
				deIndex = 1;
			}
			ChooseDialog mDialog = new ChooseDialog(this, getString(R.string.sex_notice),
					values, deIndex);

			ChooseDialog.OnChooseListener onChooseListener = new ChooseDialog.OnChooseListener() {

				@Override
				public boolean onChoose(int type) {
					if (!values[type].equals(sexTv.getText().toString())) {
						GameCenter.getInstance().getUserInfo();
						sexTv.setText(values[type]);
						// Stored as index + 1 (男 gives 1, 女 gives 2) so that 0 can keep meaning
						// "unchanged" in onBackPressed.
						newUserInfo.setSex(type + 1);
					}

					return true;
				}

				@Override
				public void onCancle() {
				}
			};
			mDialog.setOnChooseListener(onChooseListener);
			mDialog.show();
		} else if (id == R.id.memo_layout) {
			// 签名
			InputDialog dialog = new InputDialog(this, "请输入新的签名",
					"请输入30字以内的签名");

			// 设置监听类
			InputDialog.OnChooseListener onChooseListener = new InputDialog.OnChooseListener() {

				@Override
				public boolean onEnsure(String string) {
					boolean isLegal = false;
					// Only the ends are trimmed, unlike the nickname, so inner spaces count toward
					// the 30-character limit.
					String memo = string.trim();
					GameCenter.getInstance().getUserInfo();

					if (mobi.zendanix.sdk.util.StringUtil.isEmpty(memo)) {
						ToastUtil.showShortToast(UserCenterActivity.this, "签名不能为空");
					} else if (memo.length() > 30) {
						ToastUtil.showShortToast(UserCenterActivity.this, "签名必须少于30字");
					} else if (StringUtil.ifHasSpecialLetter(memo)) {
						ToastUtil.showShortToast(UserCenterActivity.this, "签名中包含有非法字符");
					} else {
						isLegal = true;
						if (!memo.equals(memoTv.getText().toString())) {
							memoTv.setText(memo);
							newUserInfo.setMemo(memo);
						}
					}
					return isLegal;
				}

				@Override
				public void onCancle() {
				}
			};

			dialog.setOnChooseListener(onChooseListener);
			dialog.show();
		} else if (id == R.id.verify_layout) {
			// 实名验证
			GameSDK gameSDK = GameSDK.getInstance();
			// 来到进行实名验证的界面
			UserInfo userInfo = gameSDK.getUserInfo();
			// An already verified user just views the details; otherwise the verify screen starts
			// with request code 1212, which onActivityResult checks.
			if (!TextUtils.isEmpty(userInfo.getUserRealName())) {

				Intent intent = new Intent(this, OtherActivity.class);
				intent.putExtra("type", "real_name_info");
				startActivity(intent);
			} else {

				Intent intent = new Intent(this, OtherActivity.class);
				intent.putExtra("type", "real_name");
				startActivityForResult(intent, 1212);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before any request-code check, so the picture dialog sees every result,
		// including 1212.
		pictureSelectDialog.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// 实名验证返回后刷新
		if (resultCode == RESULT_OK
				&& requestCode == 1212) {
			// onResume refreshes as well once this activity returns to the front.
			refreshView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing on each resume shows changes made in other screens, such as a newly bound
		// phone or a pay password.
		refreshView();
	}

	// 修改时间
	private DateDialog.OnDateSetListener dateSetListener = new DateDialog.OnDateSetListener() {

		@Override
		public void onDateSet(BaseDialog dialog, int year, int month, int day) {
			// Month arrives 1-based, as passed to setDate.
			DebugSetting.toLog("year " + year + " month " + month + " day "
					+ day);

			// Keeps the current time of day, so selecting today is not rejected as being in the
			// future by the check below.
			Calendar calendar = Calendar.getInstance();
			if (year < 1900) {
				ToastUtil.showShortToast(UserCenterActivity.this, "不能设置为1900年前");
			} else {
				calendar.set(Calendar.YEAR, year);
				// Converted back to Calendar's zero-based month.
				calendar.set(Calendar.MONTH, month - 1);
				calendar.set(Calendar.DAY_OF_MONTH, day);

				if (calendar.getTimeInMillis() > Calendar.getInstance()
						.getTimeInMillis()) {
					ToastUtil.showShortToast(UserCenterActivity.this, "不能大于当前时间");
				} else {
					// Built without zero padding (for example 1999-3-5); comparing it with the
					// label detects whether the birthday really changed.
					String dateString = year + "-" + month + "-" + day;
					// 用户改变了生日
					if (!dateString.equals(birthday.getText().toString())) {
						UserInfo userInfo = GameCenter.getInstance()
								.getUserInfo();
						// Unlike nickname, sex and memo, the birthday is also written straight
						// into GameCenter's user info.
						userInfo.setBirth(dateString);

						birthday.setText(dateString);

						newUserInfo.setBirth(dateString);
					}
				}
			}

		}
	};

	/**
	 * Left empty: only the file path is used.
	 */
	@Override
	public void onPicBitmap(Bitmap bitmap) {
	}

	@Override
	public void onPicPath(String path) {
		// Updates only the in-memory user info and the view; the path is not put into newUserInfo,
		// so onBackPressed does not send it.
		GameSDK.getInstance().getUserInfo().setIcon(path);
		ImageLoader.getInstance().displayImage(path, headImageView, options);
	}

	/***
	 * 点击返回键
	 */
	@Override
	public void onBackPressed() {
		// 检查信息是否有改变
		if (newUserInfo.getMemo() == null
				&& mobi.zendanix.sdk.util.StringUtil.isEmpty(newUserInfo.getBirth())
				&& newUserInfo.getNickname() == null
				&& newUserInfo.getSex() == 0) {
			// Nothing was edited (no memo or nickname, empty birth, sex 0), so the screen closes
			// normally.
			super.onBackPressed();
		} else {
			// 信息有改变
			UserInfo userInfo = GameCenter.getInstance().getUserInfo();
			// 找出有效的修改信息
			String newNickname = newUserInfo.getNickname() == null ? userInfo
					.getNickname() : newUserInfo.getNickname();
			// Each field takes the edited value if there is one, otherwise the current profile
			// value; for example, changing only the sex to 2 sends the existing nickname, memo and
			// birth with sex 2.
			String newMemo = newUserInfo.getMemo() == null ? userInfo.getMemo()
					: newUserInfo.getMemo();
			String newBirth = mobi.zendanix.sdk.util.StringUtil.isEmpty(newUserInfo.getBirth()) ? userInfo
					.getBirth() : newUserInfo.getBirth();
			int newSex = newUserInfo.getSex() == 0 ? userInfo.getSex()
					: newUserInfo.getSex();

			// 判断是否填写完整
			if (mobi.zendanix.sdk.util.StringUtil.isEmpty(newNickname)
					|| mobi.zendanix.sdk.util.StringUtil.isEmpty(newBirth)
					|| newSex == 0) {
				// 信息填写不完整
				NoticeDialog dialog = new NoticeDialog(this,
						"昵称、性别、生日为必填项，未填完整则资料无法生效，是否继续编辑资料？");
				// Index 0 drops the edits by reloading user info and closing; any other index
				// leaves the screen open for more editing.
				BaseDialog.OnDialogClickListener listener = new BaseDialog.OnDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, int index) {
						if (index == 0) {
							GameCenter.getInstance().refreshUserInfo();
							UserCenterActivity.this.finish();
						}
					}
				};
				dialog.setOnDialogClickListener(listener);
				dialog.show();
			} else {
				// 信息填写完整
				PlugUser.changeUserInfo(this, userInfo.getLoginAccount(),
						userInfo.getSessionId(), newNickname, newSex, newBirth,
						null, newMemo, new HttpResultCallback() {

							// Reloads user info whatever status the request returns.
							@Override
							public void onFinish(int status, String info,
									String reference) {
								GameCenter.getInstance().refreshUserInfo();
							}
						});
				// Closes at once without waiting for the request callback.
				super.onBackPressed();
			}

		}

	}

}
