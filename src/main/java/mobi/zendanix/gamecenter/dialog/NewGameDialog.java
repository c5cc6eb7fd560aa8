/*
 * Shows a popup for one game built from an IconInfo. onCreate binds the layout's views, starts an
 * ImageLoader fetch of the icon into the image view, and fills in the name, description and hint
 * text. The confirm button is routed back to this dialog's onClick. There the IconClickInfo
 * decides the action: type 1 shows its tip as a short toast, and any other type opens its link in
 * a web activity. A popup-click statistic for the icon's id is then sent, and every click ends by
 * dismissing the dialog.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.IconClickInfo;
import mobi.zendanix.gamecenter.object.IconInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class NewGameDialog extends BaseDialog {

	private IconInfo iconInfo;
	private IconClickInfo iconClickInfo;

	private Button sureView;
	private FadeImageView iconView;
	private TextView gameNameView;
	private TextView contentView;
	private TextView hintView;

	/**
	 * Only stores the two info objects. The views are bound in onCreate, so they stay null until
	 * the dialog is first created.
	 */
	public NewGameDialog(Context context, IconInfo iconInfo, IconClickInfo iconClickInfo) {
		super(context, R.layout.dialog_new_game);
		this.iconInfo = iconInfo;
		this.iconClickInfo = iconClickInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sureView = (Button) view.findViewById(R.id.btn_sure);
		iconView = (FadeImageView) view.findViewById(R.id.icon);
		gameNameView = (TextView) view.findViewById(R.id.game_name);
		contentView = (TextView) view.findViewById(R.id.content);
		hintView = (TextView) view.findViewById(R.id.hint);

		// R.drawable.loading_small is shown in iconView while the remote icon loads.
		ImageLoader.getInstance().displayImage(iconInfo.getIconUrl(), iconView, R.drawable.loading_small);

		gameNameView.setText(iconInfo.getGameName());
		contentView.setText(iconInfo.getDescription());
		hintView.setText(iconInfo.getHintMsg());

		sureView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view == sureView) {
			// With no click info, the confirm button does nothing but dismiss, and no statistic is
			// sent.
			if (iconClickInfo != null) {
				if (iconClickInfo.getType() == 1) {
					// 1为答案
					ToastUtil.showShortToast(getContext(), iconClickInfo.getTip());
				} else {
					// 其他为链接
					AppHelper.showWebActivity(getContext(), "加载中...", iconClickInfo.getLink(), "",
							StatisticsConstant.mainPage);
				}

				// The statistic is sent after either branch, so toast clicks and link clicks are
				// both counted.
				HttpHelper.statisticsGamePopupClick(getContext(), iconInfo.getId());
			}
		}

		// Runs for any view passed here, not only the confirm button.
		dismiss();
	}

}
