/*
 * Starts a fixed in-app coin purchase through the payment SDK and then polls for the updated
 * balance. sdkPayWithCheck first sends the user to bind a phone or set a pay password if either is
 * missing, and only then hands off to sdkPay on a new instance. sdkPay builds the order with
 * getOrderInfo, which reads the userId and loginAccount fields that sdkPay sets just before. When
 * payment finishes, the callback stores the current coin balance in coin and schedules three
 * delayed messages to handler, which asks for another user-info refresh only while the balance
 * still equals that stored value.
 */
package mobi.zendanix.gamecenter.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veldezo.zendanix.sdk.game.PaymentCallBack;
import com.veldezo.zendanix.sdk.game.PaymentSDK;
import com.veldezo.zendanix.sdk.object.OrderInfo;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class WanjingyouPay {
	/**
	 * Balance read when the payment callback fires; handler compares later balances against it to
	 * decide whether another refresh is needed.
	 */
	private int coin;
	/**
	 * Set by sdkPay before getOrderInfo reads it, so the order carries the caller's user ID and
	 * login account.
	 */
	private String userId;
	private String loginAccount;
	// 应用ID
	private static final String APPID = Constants.params.DEFAULT_APP_ID;
	private static final String CHANNEL_NAME = "万精游";
	private static final String NOTIFY_URL = "";

	// 刷新用户的信息
	private static final int REFRESH_USERINFO = 0x03E9;
	// 刷新任务的列表
	private static final int REFRESH_TASKCOUNT = 0x03EA;

	/**
	 * SDK调用支付接口
	 * 
	 * @param activity
	 *            上下文
	 * @param userInfo
	 *            用户信息
	 */
	public void sdkPayWithCheck(Activity activity, UserInfo userInfo) {
		String phone = userInfo.getPhone();
		// Phone binding is checked before the pay password; each missing step opens its own screen
		// and returns without paying, so the user has to start the payment again afterwards.
		if (StringUtil.isEmpty(phone)) {
			AppHelper.showBindPhoneActivityForCoin(activity, userInfo, true);
			return;
		}
		boolean hasPayPassword = userInfo.isCoinPwdInit();
		if (!hasPayPassword) {
			AppHelper.showPayPasswordActivity(activity, userInfo, true);
			return;
		}
		// A new instance is used, so the userId, loginAccount and coin values of this payment live
		// on that object rather than on the current one.
		WanjingyouPay wanjingyouPay = new WanjingyouPay();
		wanjingyouPay.sdkPay(activity, userInfo.getUserId(), userInfo.getLoginAccount());
	}

	/**
	 * SDK调用支付接口
	 * 
	 * @param activity
	 *            上下文
	 * @param userId
	 *            用户ID
	 * @param loginAccount
	 *            用登录账号
	 */
	public void sdkPay(Activity activity, String userId, String loginAccount) {
		this.userId = userId;
		this.loginAccount = loginAccount;
		// 检查网络是否连接
		boolean netConnected = NetworkUtil.isNetConnected(activity);
		// With no connection no order is built; only the no-network notice is shown.
		if (netConnected) {
			OrderInfo orderInfo = getOrderInfo(activity);
			// 通用支付接口
			PaymentSDK.getInstance().startPay(activity, orderInfo, new PaymentCallBack() {

				@Override
				public void onPayFinish(int code, String msg) {
					GameCenter gc = GameCenter.getInstance();
					// The balance is read before refreshUserInfo is called, so the delayed checks
					// compare against the value from before this refresh.
					coin = gc.getUserInfo().getCoin();
					// 重新获取用户信息
					gc.refreshUserInfo();
					// Code 0 and code 402 each show their own notice, code 201 shows none, and any
					// other code shows the failure notice.
					if (code == 0) {
						ToastUtil.showShortToast(activity, "支付成功");
					} else if (402 == code) {
						ToastUtil.showShortToast(activity, "支付结果待确认");
					} else if (201 != code) {
						ToastUtil.showShortToast(activity, "支付失败");
					}

					// 5秒后刷新一次用户信息
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							DebugSetting.toLog(getClass().getSimpleName() + "handler第一次发送更新指令");
							handler.sendEmptyMessage(REFRESH_USERINFO);
						}
					}, 5 * 1000);

					// 10秒后刷新一次用户信息和任务列表
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							DebugSetting.toLog(getClass().getSimpleName() + "handler第二次发送更新指令");
							handler.sendEmptyMessage(REFRESH_USERINFO);
							handler.sendEmptyMessage(REFRESH_TASKCOUNT);
						}
					}, 10 * 1000);

					// 15秒后刷新一次用户信息和任务列表
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							DebugSetting.toLog(getClass().getSimpleName() + "handler第三次发送更新指令");
							handler.sendEmptyMessage(REFRESH_USERINFO);
							handler.sendEmptyMessage(REFRESH_TASKCOUNT);
						}
					}, 15 * 1000);
				}
			});
		} else {
			ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.no_network_notice));
		}
	}

	private int payType() {
		return 0;
	}

	private int getAmount() {
		return 10;
	}

	/**
	 * Builds a fixed order: amount 10 from getAmount, pay type 0 from payType, the coin flag set
	 * to 1 and the configured yuan-to-coin rate, with order ID, callback info and role fields left
	 * as empty strings.
	 */
	private OrderInfo getOrderInfo(Context context) {
		int amount = getAmount();
		int payType = payType();
		String notifyUrl = NOTIFY_URL;
		// 渠道ID
		String channelId = UtilMethod.getChannelId(context);

		String cpOrderId = "";
		String callBackInfo = "";
		String productName = "万游币";
		String roleId = "";
		String roleName = "";

		OrderInfo info = new OrderInfo();
		info.setCpOrderId(cpOrderId);
		info.setCallBackInfo(callBackInfo);
		info.setMoney(amount);
		info.setPayType(payType);
		info.setProductName(productName);
		info.setRoleId(roleId);
		info.setRoleName(roleName);
		info.setLoginAccount(loginAccount);

		info.setCallBackUrl(notifyUrl);
		info.setUserId(userId);
		info.setGameId(APPID);
		info.setGameName(CHANNEL_NAME);
		info.setIsCoin(1);
		info.setChannelParam2(channelId);
		info.setRate(Constants.params.YUAN_TO_COIN_RATE);
		info.setGameGold("万游币");
		return info;
	}

	/**
	 * Bound to the looper of the thread that constructs this object. Example: coin was 100 when
	 * payment finished; if the balance still reads 100 at the 5-second check, refreshUserInfo is
	 * called again, but once it reads 110 the later checks call nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_USERINFO:
				try {
					GameCenter gc = GameCenter.getInstance();
					int newcoin = gc.getUserInfo().getCoin();
					if (newcoin == coin) {
						gc.refreshUserInfo();
					}
				} catch (Exception e) {
					DebugSetting.printException(e);
				}
				break;
			case REFRESH_TASKCOUNT:
				// Task-count messages only fetch the GameCenter instance here; no refresh call is
				// made.
				GameCenter.getInstance();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
}
