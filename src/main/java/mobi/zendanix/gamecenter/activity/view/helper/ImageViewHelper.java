/*
 * Shows one image that links to a game. setData stores the game id and loads the picture. A tap
 * opens that game's info page, but only once a non-zero id has been set.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class ImageViewHelper extends ViewHelper {

	public FadeImageView iconView;

	int layoutId = R.layout.item_image;

	private static DisplayImageOptions options = new DisplayImageOptions();

	/**
	 * Zero means no game is bound, and taps do nothing beyond the base handling.
	 */
	private int gameId = 0;

	public ImageViewHelper(View contentView, int rid, int hotIndex, ViewSource viewSource) {
		super(contentView, rid, hotIndex, viewSource);

		iconView = (FadeImageView) getView(R.id.icon);
		parentView.setOnClickListener(this);
		options.showImageOnLoading(R.drawable.loading_small);
	}

	public void setData(int gameId, String url) {
		this.gameId = gameId;
		// An empty URL leaves the current image in place, while the game id is still updated.
		if (!StringUtil.isEmpty(url))
			ImageLoader.getInstance().displayImage(url, iconView, options);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		DebugSetting.toLog("onClick gameId " + gameId);
		if (v == parentView && gameId != 0) {
			AppHelper.showGameInfoActivity(context, gameId, viewSource);
		}
	}
}
