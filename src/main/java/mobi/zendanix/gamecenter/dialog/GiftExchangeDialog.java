/*
 * Confirmation dialog for exchanging points for a gift. setData fills in the icon, game name, gift
 * name and points cost from a GiftInfo. A button press is reported through the
 * onDialogClickListener inherited from BaseDialog, and then the dialog closes.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

public class GiftExchangeDialog extends BaseDialog {

	private Button sureView;
	private Button cancelView;
	private FadeImageView imageView;
	private TextView gameNameView;
	private TextView giftNameView;
	private TextView infoView;

	private GiftInfo giftInfo;

	public GiftExchangeDialog(Context context, GiftInfo giftInfo) {
		super(context, R.layout.dialog_goods_exchange);
		initView();
		setData(giftInfo);
	}

	private void initView() {
		imageView = (FadeImageView) view.findViewById(R.id.image);
		infoView = (TextView) view.findViewById(R.id.info);
		sureView = (Button) view.findViewById(R.id.btn_sure);
		cancelView = (Button) view.findViewById(R.id.btn_cancel);
		gameNameView = (TextView) view.findViewById(R.id.game_name);
		giftNameView = (TextView) view.findViewById(R.id.gift_name);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	/**
	 * Can be called again to refresh the gift shown; the cost is rendered by parsing the
	 * StringUtil output as HTML and appending the points unit.
	 */
	public void setData(GiftInfo giftInfo) {
		this.giftInfo = giftInfo;
		ImageLoader.getInstance().displayImage(giftInfo.getIconUrl(), imageView);
		gameNameView.setText("《" + giftInfo.getAppName() + "》");
		giftNameView.setText(giftInfo.getGiftName());
		infoView.setText(Html.fromHtml(StringUtil.getOrangeText(giftInfo.getScoreCosted()) + "积分"));
	}

	/**
	 * Cancel reports 0 and confirm reports 1; the listener is called without a null check, so it
	 * must be set before either button can be pressed.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == cancelView) {
			onDialogClickListener.onClick(this, 0);
		} else if (view == sureView) {
			onDialogClickListener.onClick(this, 1);
		}
		dismiss();
	}
}
