/*
 * Drives one prize purchase from a click. onClick gets the signed-in user from GameSDK, or starts
 * a login whose success continues the same way. confirm checks the score and opens a dialog, and
 * only the dialog's positive button calls exchange. exchange sends the prize ID through
 * HttpHelper.exchangeGoods and sends any non-zero code down the same onFailure path as a request
 * failure.
 */
package mobi.zendanix.gamecenter.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import mobi.zendanix.gamecenter.callback.FinishCallback;
import mobi.zendanix.gamecenter.entity.WareInfo;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GoodsInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * Buy button of a prize: signs in first if needed, refuses when the user's score is below the
 * prize's, asks for confirmation, then exchanges the score for the prize and shows its code. The
 * callback hears the result.
 */
public class BuyWareClickListener implements View.OnClickListener {
	private WareInfo wareInfo;
	private Activity activity;
	private FinishCallback finishCallback;

	public BuyWareClickListener(WareInfo wareInfo, Activity activity, FinishCallback finishCallback) {
		this.wareInfo = wareInfo;
		this.activity = activity;
		this.finishCallback = finishCallback;
	}

	@Override
	public void onClick(View v) {
		UserInfo userInfo = GameSDK.getInstance(activity).getUserInfo();
		if (userInfo == null) {
			AppHelper.startLogin(activity, new LoginCallback() {

				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					confirm(userInfo);
				}

				// A failed or abandoned login stops here silently, with no toast and no
				// finishCallback call.
				@Override
				public void onLoginFail(int errorId, String errorMessage) {
				}
			});
		} else {
			confirm(userInfo);
		}
	}

	private void confirm(UserInfo userInfo) {
		// Example: with a score of 80 and a price of 100, only the toast appears; no dialog is
		// shown and no request is sent.
		if (userInfo.getScore() < wareInfo.getScoreNeed()) {
			ToastUtil.showShortToast(activity, "您的积分不足~");
			return;
		}
		new AlertDialog.Builder(activity).setTitle("确认兑换")
				.setMessage("兑换“" + wareInfo.getWareName() + "”需要" + wareInfo.getScoreNeed() + "积分")
				.setPositiveButton("兑换", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exchange();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void exchange() {
		// The prize ID is a string parsed here, so a non-numeric ID throws before any request is
		// sent.
		HttpHelper.exchangeGoods(activity, Integer.parseInt(wareInfo.getId()), new HttpCallback<State<GoodsInfo>>() {

			@Override
			public void onSuccess(State<GoodsInfo> s) {
				if (s.getCode() == 0) {
					String code = s.getData().getGoodsCode();
					new AlertDialog.Builder(activity).setTitle("兑换成功").setMessage("兑换码：" + code)
							.setPositiveButton("确定", null).show();
					// The code dialog is shown before the callback runs, and the callback receives
					// code 0 and the goods code.
					finishCallback.onSuccess(s.getCode(), code);
				} else {
					// A non-zero code reuses onFailure, which toasts the server's message and
					// passes it to onError.
					onFailure(s.getCode(), s.getMessage());
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showShortToast(activity, msg);
				finishCallback.onError(code, msg);
			}
		});
	}
}
