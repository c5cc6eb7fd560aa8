/*
 * Binds each GiftInfo to a row and claims the gift when its button is tapped. receiveGift asks
 * HttpDataHelper for a code; on success it stores the code on the gift, saves it under the
 * signed-in account and redraws, so the row turns into the claimed state. gameInfo decides whether
 * gift names carry the game name.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppResources;
import mobi.zendanix.gamecenter.entity.GiftCode;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * Rows of gifts: name, content, codes left and a claim button. A row opens the gift's details;
 * the button claims the gift for the signed-in user (the platform answers when nobody is signed
 * in) and keeps the code in the code box ({@link AppResources}).
 */
public class GiftAdapter extends RowLayoutAdapter<GiftInfo> {

	/**
	 * Null means the list mixes games, so each gift name gets its game name in front.
	 */
	private GameInfo gameInfo;

	public GiftAdapter(Context context, GameInfo gameInfo, ArrayList<GiftInfo> gifts, int layoutId) {
		super(context, gifts, layoutId);
		this.gameInfo = gameInfo;
	}

	/** The game the gifts belong to (null when they are of several games). */
	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	@Override
	protected void bindView(View convertView, final GiftInfo gift) {
		String name = gift.getGiftName();
		// With gameInfo null and an app name set, a gift named "Starter" of game "A" shows "A
		// Starter".
		if (gameInfo == null && !StringUtil.isEmpty(gift.getAppName())) {
			name = gift.getAppName() + " " + name;
		}
		((TextView) convertView.findViewById(R.id.gift_name)).setText(name);
		((TextView) convertView.findViewById(R.id.gift_content)).setText(gift.getContent());
		((TextView) convertView.findViewById(R.id.gift_left)).setText(
				"剩余：" + gift.getCountLeave() + "/" + gift.getCountAll());
		final Button receiveButton = (Button) convertView.findViewById(R.id.receive_btn);
		// A gift counts as claimed once it holds a code; the button is then disabled, so the
		// listener below only fires for unclaimed gifts.
		if (StringUtil.isEmpty(gift.getGiftCode())) {
			receiveButton.setText("领取");
			receiveButton.setEnabled(true);
		} else {
			receiveButton.setText("已领取");
			receiveButton.setEnabled(false);
		}
		receiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				receiveGift(gift);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppHelper.showGiftInfoActivity(context, gift.getId(), false, null);
			}
		});
	}

	private void receiveGift(final GiftInfo gift) {
		HttpDataHelper.getInstance(context).receiveGift(context, gift.getId(), new ResultCallback<String>() {
			@Override
			public void onSuccess(int code, String msg, String giftCode) {
				// Kept on the gift itself, so the redraw below finds a code and shows the claimed
				// state.
				gift.setGiftCode(giftCode);
				AccountManager accountManager = AccountManager.getInstance(context);
				// The code is kept in the code box only under a signed-in account; without one it
				// is still shown in the toast and on the row.
				if (accountManager.isLogin()) {
					GiftCode saved = new GiftCode();
					saved.setReceiveCode(giftCode);
					saved.setGiftInfo(gift);
					AppResources.getInstance(context).saveGiftCode(
							accountManager.getUserInfo().getLoginAccount(), saved);
				}
				ToastUtil.showShortToast(context, "礼包码：" + giftCode);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(int code, String msg) {
				// The server's message is shown as is and the row stays unclaimed.
				ToastUtil.showShortToast(context, msg);
			}
		});
	}
}
