/*
 * Fills one gift row with the gift's name, its remaining stock as a bar and percentage, its
 * contents, a tip, and an action button. It also handles taps on the row and on the button. A tap
 * on the row opens a detail page: type-1 gifts are points exchanges and go to the goods web page,
 * while other gifts go to the gift info page. A tap on the button either opens a confirm dialog
 * that calls HttpHelper.exchangeGoods, or calls HttpHelper.getGift to claim a code. setData must
 * run before any tap, because onClick reads giftInfo and gameInfo.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.GiftExchangeDialog;
import mobi.zendanix.gamecenter.dialog.GiftReceiveCodeNoticeDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.GoodsInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class GiftItemViewHelper extends ViewHelper {

	public TextView nameView;
	public ProgressBar progressBar;
	public TextView leaveRate;
	public TextView introView;
	public Button getGiftView;
	public TextView tipView;

	private GiftInfo giftInfo;
	/**
	 * Only used to pass to GiftReceiveCodeNoticeDialog after a successful exchange or claim.
	 */
	private GameInfo gameInfo;

	/**
	 * Null until the first exchange tap; setData sets it back to null, so the dialog is rebuilt
	 * for the newly bound gift.
	 */
	GiftExchangeDialog giftExchangeDialog;

	public GiftItemViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.list_item_game_gift, viewSource);
		nameView = (TextView) getView(R.id.gift_name);
		progressBar = (ProgressBar) getView(R.id.progress_bar);
		leaveRate = (TextView) getView(R.id.leave_rate);
		introView = (TextView) getView(R.id.intro);
		getGiftView = (Button) getView(R.id.btn_get_gift);
		introView = (TextView) getView(R.id.intro);
		tipView = (TextView) getView(R.id.exclusive_tip);

		// Row taps and button taps both arrive at onClick, which tells them apart by comparing the
		// view.
		parentView.setOnClickListener(this);
	}

	public void setData(GameInfo game, GiftInfo gift) {
		this.gameInfo = game;
		this.giftInfo = gift;
		this.giftExchangeDialog = null;
		nameView.setText(gift.getGiftName());
		// The bar's max is the total count and its progress is the count left, so a full stock
		// draws a full bar.
		progressBar.setMax(gift.getCountAll());
		progressBar.setProgress(gift.getCountLeave());
		if (gift.getCountAll() != 0) {
			// Integer arithmetic, multiplying before dividing: 37 left of 120 gives 3700/120 = 30,
			// so the label shows "剩余30%". The zero check stops a division by zero when the total
			// is 0.
			leaveRate.setText("剩余" + gift.getCountLeave() * 100 / gift.getCountAll() + "%");
		} else {
			leaveRate.setText("剩余0%");
		}

		introView.setText("礼包内容：" + gift.getContent());
		// The exclusive flag wins over the points cost, so an exclusive gift never shows its cost
		// here.
		if (gift.getExclusive() == 1) {
			tipView.setText("万精游专属");
		} else if (gift.getScoreCosted() > 0) {
			// The cost is shown in orange with a grey label on the next line; Html.fromHtml turns
			// the markup into styled text.
			tipView.setText(Html.fromHtml(StringUtil.getOrangeText(gift.getScoreCosted()) + "<br/>"
					+ StringUtil.getColorText("#999999", "积分")));
		} else {
			// Cleared so that a tip from a previously bound gift does not stay on screen.
			tipView.setText("");
		}

		if (gift.getType() == 1) {
			getGiftView.setText("兑换");
			getGiftView.setBackgroundResource(R.drawable.btn_orange_image_line);
			getGiftView.setTextColor(this.context.getResources().getColor(R.color.base_color));
			getGiftView.setOnClickListener(this);
		} else {

			// For free gifts, a non-empty stored gift code means this user has already claimed it.
			if (mobi.zendanix.sdk.util.StringUtil.isEmpty(gift.getGiftCode())) {
				getGiftView.setText("领取");
				getGiftView.setBackgroundResource(R.drawable.btn_orange_image_line);
				getGiftView.setTextColor(this.context.getResources().getColor(R.color.base_color));
				getGiftView.setOnClickListener(this);
			} else {
				getGiftView.setText("已领取");
				getGiftView.setBackgroundResource(R.drawable.bg_gray_circular);
				getGiftView.setTextColor(this.context.getResources().getColor(R.color.white_text));
				// The claimed button no longer reaches onClick, so it cannot send a second claim.
				getGiftView.setOnClickListener(null);
			}

		}

	}

	@Override
	public void onClick(View v) {
		if (v == parentView) {
			if (giftInfo.getType() == 1) {
				AppHelper.showWebGoodsInfoActivity(context, giftInfo.getId(), viewSource);
			} else {
				AppHelper.showGiftInfoActivity(context, giftInfo.getId(), false, viewSource);
			}
		} else if (v == getGiftView) {
			if (giftInfo.getType() == 1) {// 兑换
				UserInfo userInfo = GameSDK.getInstance().getUserInfo();
				// The points check only runs when user info is available; with no user info the
				// dialog still opens, and the server's answer decides the outcome.
				if (userInfo != null && userInfo.getScore() < giftInfo.getScoreCosted()) {
					ToastUtil.showShortToast(context, "您的积分不足~");
				} else {
					// The dialog is built on the first tap and reused on later taps until setData
					// binds another gift.
					if (giftExchangeDialog == null) {
						giftExchangeDialog = new GiftExchangeDialog(context, giftInfo);
						giftExchangeDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, int which) {
								// Only which == 1 sends the exchange request; any other button
								// value does nothing.
								if (which == 1) {
									HttpHelper.exchangeGoods(context, giftInfo.getId(),
											new HttpCallback<State<GoodsInfo>>() {

												@Override
												public void onSuccess(State<GoodsInfo> s) {
													if (s.getCode() == 0) {
														GiftReceiveCodeNoticeDialog d = new GiftReceiveCodeNoticeDialog(
																context, s.getData().getGoodsCode(), gameInfo);
														d.setTitle("兑换成功");
														d.show();
													} else {
														// Non-zero server codes are passed to onFailure, so
														// they show the same toast as transport failures.
														this.onFailure(s.getCode(), s.getMessage());
													}

												}

												@Override
												public void onFailure(int code, String msg) {
													ToastUtil.showShortToast(context, msg);

												}
											});
								}

							}
						});
					}
					giftExchangeDialog.show();
				}

			} else {
				HttpHelper.getGift(context, giftInfo.getId(), new HttpCallback<State<String>>() {

					@Override
					public void onSuccess(State<String> s) {
						// Success needs code 0 and a non-empty message, while the claimed code
						// itself is read from getData.
						if (s.getCode() == 0 && !mobi.zendanix.sdk.util.StringUtil.isEmpty(s.getMessage())) {
							GiftReceiveCodeNoticeDialog d = new GiftReceiveCodeNoticeDialog(context, s.getData(),
									gameInfo);
							d.show();
							// The code is stored on the gift object, so a later setData with this
							// same object takes the claimed branch. The button is then restyled in
							// place to match that branch.
							giftInfo.setGiftCode(s.getData());
							getGiftView.setText("已领取");
							getGiftView.setBackgroundResource(R.drawable.bg_gray_circular);
							getGiftView.setTextColor(context.getResources().getColor(R.color.white_text));
							getGiftView.setOnClickListener(null);

						} else {
							this.onFailure(s.getCode(), s.getMessage());
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.showShortToast(context, msg);

					}
				});
			}
		}

	}
}
