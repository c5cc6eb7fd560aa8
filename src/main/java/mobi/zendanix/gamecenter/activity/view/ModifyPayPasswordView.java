/*
 * Builds a form for setting a new pay password, confirmed by a verification code requested from
 * the server. A tap on the code button calls PlugUser.modifPayPassword. On success a 90-second
 * countdown starts on a background HandlerThread: each tick sleeps one second there and passes the
 * value to a handler on the view's thread, which updates the button and posts the next tick until
 * zero. The reset button checks the inputs and sends the code and new password through
 * PlugUser.modifPayPasswordVerify; success refreshes user info, may reopen payment, and finishes
 * the host activity. Detaching stops the count and quits the thread, and attaching again starts a
 * new one.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 修改支付密码
 * 
 */
public class ModifyPayPasswordView extends RelativeLayout implements
		View.OnClickListener {
	private TextView textViewAccount;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText newPasswordSure;
	private EditText phoneNumberEdit;
	private EditText verifyCodeEdit;
	private Button getVerifyCodeButton;
	private Button resetPasswordButton;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageView imageView;
	private AdInfo adInfo;

	private TextView modifyPasswordNotice;

	/**
	 * Background thread where the one-second sleeps happen; it is set to null after detach, which
	 * is how onAttachedToWindow knows to start a new one.
	 */
	private HandlerThread handlerThread;
	/**
	 * Bound to handlerThread's looper, so oneSecondThread posted here sleeps off the UI thread.
	 */
	private Handler countHandler;
	/**
	 * Created in init without a looper argument, so it runs on the thread that built the view and
	 * may touch its widgets.
	 */
	private Handler uiHandler;
	/**
	 * Set by onOperationStop so a tick that is already sleeping reports 0 instead of counting
	 * down; onOperationStart clears it.
	 */
	private boolean countTerminate = false;
	private final int CD = 90;
	/**
	 * Seconds left; reset to CD before each countdown and set to 0 when the countdown is stopped.
	 */
	private int time = CD;
	// 倒计时：每秒递减一次并通知界面线程
	Runnable oneSecondThread = new Runnable() {

		@Override
		public void run() {
			// The message is taken from countHandler, but sending it through uiHandler delivers it
			// to uiHandler. Once time reaches 0 or the count is stopped, the tick sends 0, which
			// restores the button. If the sleep throws, no message is sent and the chain of ticks
			// ends.
			try {
				Message msg = countHandler.obtainMessage();
				Thread.sleep(1000);
				if (time > 0 && !countTerminate) {
					time--;
					msg.arg1 = time;
					uiHandler.sendMessage(msg);
				} else {
					msg.arg1 = 0;
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
			}
		}

	};
	private UserInfo userInfo;
	private Activity activity;
	private Boolean isJumpToPayForCoin;

	/**
	 * Stores userInfo and isJumpToPayForCoin before init, because initView reads both while it
	 * builds the form.
	 */
	public ModifyPayPasswordView(Activity activity, UserInfo userInfo,Boolean isJumpToPayForCoin) {
		super(activity);
		this.userInfo = userInfo;
		this.activity = activity;
		this.isJumpToPayForCoin=isJumpToPayForCoin;
		init(activity);
	}

	public ModifyPayPasswordView(Context context) {
		super(context);
		init(context);
	}

	public ModifyPayPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("HandlerLeak")
	protected void init(Context context) {
		imageLoader = ImageLoader.getInstance();
		options = UtilMethod.getDisplayImageOptions(context, 3);

		// The count thread exists before uiHandler does. No tick is posted until a code request
		// succeeds, and by then both handlers exist.
		startCountThread();
		this.uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A positive value shows the seconds left and schedules the next tick; 0 ends the
				// count. Example: after a successful request the button reads 90s, ticks show 89s
				// down to 1s, and the 0 message brings back the original label.
				if (msg.arg1 > 0) {
					getVerifyCodeButton.setText(msg.arg1 + "s");
					countHandler.post(oneSecondThread);
				} else {
					setGetVerifyCodeEnable();
				}
			}
		};
		initView(context);
		loadData();
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.user_modify_pay_password,
				null);
		addView(view);
		textViewAccount = (TextView) view
				.findViewById(R.id.modify_password_text_account);
		// HTML gives the account label and the account name different colours; a null login
		// account is shown as empty text.
		String strAccount = "<font color=\"#000000\"> "
				+ getContext().getResources().getString(R.string.account_name)
				+ ":" + "</font>" + "<font color=\"#FF9900\"> "
				+ (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount())
				+ "</font>";

		imageView = (ImageView) view.findViewById(R.id.image_advert);
		phoneNumberEdit = (EditText) findViewById(R.id.bind_phone_edit_phone);
		verifyCodeEdit = (EditText) findViewById(R.id.bind_phone_edit_receive_check_code);
		getVerifyCodeButton = (Button) findViewById(R.id.bind_phone_btn_receive_check_code);

		// The bound phone number is greyed out and cannot take focus or show a cursor, so it acts
		// as a read-only display.
		phoneNumberEdit.setText(userInfo.getPhone());
		phoneNumberEdit.setTextColor(getResources().getColor(
				R.color.light_gray_text2));
		phoneNumberEdit.setCursorVisible(false);
		phoneNumberEdit.setFocusable(false);
		phoneNumberEdit.setFocusableInTouchMode(false);

		getVerifyCodeButton.setOnClickListener(ModifyPayPasswordView.this);

		textViewAccount.setText(Html.fromHtml(strAccount));

		oldPassword = (EditText) view
				.findViewById(R.id.modify_password_edit_old_password);
		newPassword = (EditText) view
				.findViewById(R.id.modify_password_edit_new_password);
		newPasswordSure = (EditText) view
				.findViewById(R.id.modify_password_edit_ensure_new_password);

		resetPasswordButton = (Button) view
				.findViewById(R.id.modify_password_btn_reset_password);
		resetPasswordButton.setOnClickListener(ModifyPayPasswordView.this);
		modifyPasswordNotice = (TextView) view
				.findViewById(R.id.modify_password_notice);
		// The notice text is shown only when this screen was opened on the way to a coin payment;
		// otherwise it is removed from the layout.
		if (isJumpToPayForCoin) {
			modifyPasswordNotice.setText(getResources().getString(
					R.string.pay_for_coin_no_pwd));
		} else {
			modifyPasswordNotice.setVisibility(View.GONE);
		}
	}

	public void loadData() {
	}

	public void onModifyPassword(final Context context) {
		try {
			HttpResultCallback httpResultCallback = new HttpResultCallback() {
				@Override
				public void onFinish(int code, String message, String data) {
					// Code 0 means success: the cached user info is refreshed and the fields are
					// cleared. If the screen came from a coin payment, the payment flow starts
					// before the activity closes. Any other code shows the server's message.
					if (code == 0) {

						GameCenter gameCenter = GameCenter.getInstance();
						if (gameCenter != null) {
							gameCenter.refreshUserInfo();
						}

						// 修改成功后，将已输入的数据置空
						oldPassword.setText("");
						newPassword.setText("");
						newPasswordSure.setText("");

						Toast.makeText(getContext(), "修改成功",
								Toast.LENGTH_SHORT).show();
						if(isJumpToPayForCoin){ //如果没有支付密码跳转至此界面,修改成功后跳转至支付界面
							WanjingyouPay wanjingyouPay = new WanjingyouPay();

							wanjingyouPay.sdkPay(activity, userInfo.getUserId(),
									userInfo.getLoginAccount());
						}
						activity.finish();
					} else {
						Toast.makeText(getContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			String verifyCode = verifyCodeEdit.getText().toString();
			PlugUser.modifPayPasswordVerify(getContext(),
					userInfo.getLoginAccount(), userInfo.getSessionId(),
					verifyCode, newPassword.getText().toString(),
					httpResultCallback);
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View view) {

		if (view == resetPasswordButton) {
			String newPSW = newPassword.getText().toString();
			String newPSWSure = newPasswordSure.getText().toString();
			String verifyCode = verifyCodeEdit.getText().toString();
			// Checks run in order: an empty verification code is reported first, then an empty or
			// mismatched confirmation, and only when both pass is the request sent. Example: new
			// "abc" with confirmation "abd" shows the mismatch toast and sends nothing.
			if (StringUtil.isEmpty(verifyCode)) {
				ToastUtil.showShortToast(getContext(), "请输入校验码");
			} else {
				if (newPSWSure.equals("")
						|| !newPSWSure.equals(newPSW)) {
					ToastUtil.showShortToast(getContext(), "确认密码和新密码必须一致");
				} else {
					onModifyPassword(getContext());
				}
			}
		} else if (view == getVerifyCodeButton) {
			onGetVerifyCodeButtonClick(activity);
		} else if (view == imageView) {
			if (adInfo != null) {
				AppHelper.showAdActivity(getContext(), adInfo.getClassId(),
						adInfo.getLink(),
						StatisticsConstant.updatePasswordPage);
			}
		}
	}

	/**
	 * Requests a verification code. The countdown starts only after the server reports success, so
	 * a failed request leaves the button usable.
	 */
	public void onGetVerifyCodeButtonClick(Context context) {
		try {
			HttpResultCallback httpResultCallback = new HttpResultCallback() {
				@Override
				public void onFinish(int code, String message, String data) {
					if (code == 0) {
						ToastUtil
								.showShortToast(
										getContext(),
										getResources().getString(
												R.string.send_verify_success));
						// Resets the counter before the first tick, so a countdown stopped earlier
						// (time 0, countTerminate true) starts again from CD.
						onOperationStart();
						getVerifyCodeButton.setText(time + "s");
						getVerifyCodeButton.setEnabled(false);
						phoneNumberEdit.setEnabled(false);
						// Posts only the first tick; each later tick is posted by uiHandler.
						countHandler.post(oneSecondThread);
					} else {
						ToastUtil.showShortToast(getContext(), message);
					}
				}
			};
			PlugUser.modifPayPassword(getContext(),
					userInfo.getLoginAccount(), userInfo.getSessionId(),
					httpResultCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onOperationStart() {
		this.countTerminate = false;
		this.time = CD;
	}

	/**
	 * Removes any queued tick. The flag and time 0 make a tick that is already sleeping send 0,
	 * which also re-enables the button.
	 */
	public void onOperationStop() {
		this.countTerminate = true;
		this.time = 0;
		countHandler.removeCallbacks(oneSecondThread);
		setGetVerifyCodeEnable();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init has already started a thread; this only creates one again after
		// onDetachedFromWindow has quit it and set it to null.
		if (this.handlerThread == null) {
			startCountThread();
		}
	}

	private void startCountThread() {
		// Thread named "count" with the given priority; countHandler is bound to its looper just
		// after it starts.
		this.handlerThread = new HandlerThread("count", 5);
		this.handlerThread.start();
		this.countHandler = new Handler(
				this.handlerThread.getLooper());
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the count before quitting the thread, so no tick stays queued on a looper that is
		// shutting down.
		onOperationStop();
		if (this.handlerThread != null) {
			this.handlerThread.quit();
			this.handlerThread = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Restores the code button and phone field after a countdown ends or is stopped.
	 */
	public void setGetVerifyCodeEnable() {
		getVerifyCodeButton.setEnabled(true);
		phoneNumberEdit.setEnabled(true);
		getVerifyCodeButton.setText("获取校验码");
	}

	public void ShowAdvertImages() {
	}
}
