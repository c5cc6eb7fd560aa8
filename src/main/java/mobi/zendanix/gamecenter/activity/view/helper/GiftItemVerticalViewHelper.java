/*
 * Binds one gift to a vertical cell with icon, name and total count; the cell is either inflated
 * on its own or found by id inside a larger view. Both constructors end in initView, which looks
 * up the children and makes the whole cell clickable. setData stores the GiftInfo that onClick
 * uses to open the game's detail screen.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

public class GiftItemVerticalViewHelper extends ViewHelper {
	/**
	 * Static, so every instance shares it, and setData sets its loading image on each call before
	 * loading the icon.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions();
	public FadeImageView iconView;
	public TextView nameView;
	public TextView countView;
	private GiftInfo giftInfo;

	public GiftItemVerticalViewHelper(View contentView, int parentId,
			int index, ViewSource viewSource) {
		super(contentView, parentId, index, viewSource);
		initView();
	}

	public GiftItemVerticalViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.item_gift_v, viewSource);
		initView();
	}

	private void initView() {
		iconView = this.getView(R.id.icon);
		nameView = this.getView(R.id.name);
		countView = this.getView(R.id.count);
		parentView.setOnClickListener(this);
	}

	public void setData(GiftInfo giftInfo) {
		this.giftInfo = giftInfo;
		options.showImageOnLoading(R.drawable.loading_small);
		ImageLoader.getInstance().displayImage(giftInfo.getIconUrl(), iconView,
				options);
		nameView.setText(giftInfo.getGiftName());
		// The total gift count follows a fixed label, passes through StringUtil.getOrangeText and
		// is rendered with Html.fromHtml.
		countView.setText(Html.fromHtml("礼包总数 "
				+ StringUtil.getOrangeText(giftInfo.getGiftCount())));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// Reads giftInfo without checking it, so setData must have run before the cell is tapped.
		if (view == parentView) {
			AppHelper.showGameInfoActivity(context, 1, giftInfo.getAppId(),
					viewSource);
		}
	}
}
