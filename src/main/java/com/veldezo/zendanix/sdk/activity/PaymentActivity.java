/*
 * Checks the order that was passed in and shows the payment pages for it. It reads an OrderInfo
 * from the "order" extra, and a missing order or a non-positive amount gets a toast and closes the
 * screen. Otherwise it sets up the Ipaynow plugin and shows a PaymentPageView stack whose first
 * page is a PaymentView. A chosen pay way comes back through onPay, which finds a PayChannel by
 * code and makes this activity its listener. Only result codes 0 and 402 close the screen and
 * report to PaymentSDK; other results just show a toast so the user can try again, and leaving
 * through back reports 201.
 */
package com.veldezo.zendanix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.veldezo.zendanix.sdk.activity.payment.PaymentPageView;
import com.veldezo.zendanix.sdk.activity.payment.PaymentView;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.util.log.GameLog;
import com.veldezo.zendanix.sdk.util.log.PayLog;
import com.veldezo.zendanix.sdk.game.PaymentSDK;
import com.veldezo.zendanix.sdk.game.payment.channel.PayChannel;
import com.veldezo.zendanix.sdk.game.payway.PayWayRegistry;
import com.veldezo.zendanix.sdk.object.OrderInfo;

/**
 * 打开支付界面的activity
 * 
 */
public class PaymentActivity extends BaseActivity implements PaymentPageView.BackListener, PayChannel.PayChannelListener {
    /**
     * Stays null if init throws; onDestroy only calls onActivityDestroy when it is non-null.
     */
    public IpaynowPlugin ipaynowPlugin;
	private PaymentPageView paymentView;
	private OrderInfo orderInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		if (intent == null) {
			Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		try {
			// A wrong extra type makes the cast throw; the catch leaves orderInfo null, and the
			// null check below handles that.
			orderInfo = (OrderInfo) intent.getSerializableExtra("order");
		} catch (Exception e) {
			if (GameLog.ENABLE) {
				e.printStackTrace();
			}
		}

		if (orderInfo == null) {
			Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// A zero or negative amount is rejected before the plugin or any view is created.
		if (orderInfo.getMoney() <= 0) {
			Toast.makeText(this, "支付金额异常", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		try {
			PayLog.logDebug("PaymentActivity 包名：" + getPackageName());
			// An init failure is only printed, so the payment pages still open without the plugin.
			ipaynowPlugin = IpaynowPlugin.getInstance().init(this);
		}catch (Exception e){
			e.printStackTrace();
		}

		// The page view holds the page stack and reports leaving through onBack; PaymentView is
		// the first page pushed.
		paymentView = new PaymentPageView(this, this);
		PaymentView payView = new PaymentView(this, orderInfo, this);
		paymentView.pushView(payView);

		setContentView(paymentView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(ipaynowPlugin != null) {
			try {
				ipaynowPlugin.onActivityDestroy();
			}catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置内容视图
	 * 
	 * @param view
	 */
	public void setContent(View view) {
		// Does nothing before onCreate builds the stack, or after onCreate returned early.
		if(paymentView != null) {
			paymentView.pushView(view);
		}
	}

	@Override
	public void onBackPressed() {
	    // The activity only closes when popView returns true; otherwise back just moves within the
	    // page stack.
	    if(paymentView != null && paymentView.popView()) {
	        onBack();
	    }
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldezo.zendanix.sdk.activity.payment.PaymentPageView.BackListener#onBack()
	 */
	@Override
	public void onBack() {
		// The screen finishes before the SDK is told, so the cancel is reported with 201 for every
		// exit through back.
		finish();
		PaymentSDK.getInstance().notifyPayFinish(201, "支付取消");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldezo.zendanix.sdk.game.payment.channel.PayChannel.PayListener#onPayFinish(int, java.lang.String)
	 */
	@Override
	public void onPayFinish(int errorCode, String error) {
		// Only 0 and 402 end the screen and go to PaymentSDK; any other code, such as 401 from a
		// failed result, only shows the message.
		if (errorCode == 0 || errorCode == 402) {
			finish();
			PaymentSDK.getInstance().notifyPayFinish(errorCode, error);
		}else {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldezo.zendanix.sdk.game.payment.channel.PayChannel.PayListener#onPayError(int, java.lang.String)
	 */
	@Override
	public void onPayError(int errorCode, String error) {
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldezo.zendanix.sdk.game.payment.channel.PayChannel.PayListener#onPay(com.veldezo.zendanix.sdk.model.PayWayInfo, com.veldezo.zendanix.sdk.object.OrderInfo)
	 */
	@Override
	public void onPay(PayWayInfo payWayInfo, OrderInfo orderInfo) {

		// A null handler for the pay way code shows a generic error and leaves the page open.
		PayChannel channel = PayWayRegistry.createHandler(payWayInfo.getCode());
		if (channel != null) {
			// The callback is set before startPayment so that results from the channel reach
			// onPayFinish and onPayError here.
			channel.setCallback(this);
			channel.startPayment(this, payWayInfo, orderInfo);
		} else {
			Toast.makeText(this, "支付发生错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Maps "pay_result" case-insensitively: "success" gives 0 (screen closes), "fail" gives
		// 401 and "cancel" gives 201 (both only toast and stay open); any other value is ignored.
		if(data != null) {
			Bundle bundle = data.getExtras();
			String payResult = bundle != null ? bundle.getString("pay_result") : null;
			if(payResult != null && payResult != "") {
				if (payResult.equalsIgnoreCase("success")) {
					String msg = "支付成功！";
					onPayFinish(0,msg);
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (payResult.equalsIgnoreCase("fail")) {
					String msg = "支付失败！";
					onPayFinish(401, msg);
					Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
				} else if (payResult.equalsIgnoreCase("cancel")) {
					String msg = "支付取消";
					onPayFinish(201, msg);
					Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
