/*
 * Shows one recent-download entry, with the account, the game name and the game icon, and opens
 * that game's detail screen on tap. setData stores the entry that onClick later reads for the app
 * id, so setData must run before the view is clicked.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.PlayMoreInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class MainHeadPlayViewHelper extends ViewHelper {

	PlayMoreInfo info;
	
	public TextView titleView;
	public TextView introView;
	public TextView nameView;
	public FadeImageView iconView;

	/**
	 * Per-instance options; the constructor sets the small loading placeholder on them once.
	 */
	DisplayImageOptions options = new DisplayImageOptions();

	public MainHeadPlayViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.item_main_head_play, viewSource);
		titleView = (TextView) getView(R.id.title);
		introView = (TextView) getView(R.id.intro);
		nameView = (TextView) getView(R.id.name);
		iconView = (FadeImageView) getView(R.id.icon);

		options.showImageOnLoading(R.drawable.loading_small);
		// The whole item is the click target, so any tap inside it reaches onClick.
		parentView.setOnClickListener(this);
	}

	public void setData(PlayMoreInfo info) {
		this.info = info;
		// The login account and a fixed caption are joined on two lines; titleView is not set
		// here.
		introView.setText(info.getLoginAccount() + "\n刚刚下载了");
		nameView.setText(info.getName());
		ImageLoader.getInstance().displayImage(info.getIcon(), iconView, options);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		AppHelper.showGameInfoActivity(context, info.getAppId(), viewSource);
	}

}
