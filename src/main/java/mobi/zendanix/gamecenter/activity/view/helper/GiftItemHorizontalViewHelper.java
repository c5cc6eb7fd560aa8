/*
 * Binds one gift to a horizontal cell inside a larger group view, with divider lines on its four
 * sides whose visibility the caller chooses. The constructor starts the cell INVISIBLE, so it
 * keeps its space but shows nothing until the owner calls setVisibility after setData. A tap opens
 * the gift's game detail screen once data is bound.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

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

public class GiftItemHorizontalViewHelper extends ViewHelper {
	/**
	 * Static, so every instance of this class shares one options object, and setData sets its
	 * loading image on each call.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions();

	public View lineLeft;
	public View lineTop;
	public View lineRight;
	public View lineBttom;

	public FadeImageView iconView;
	public TextView nameView;
	public TextView countView;

	private GiftInfo giftInfo;

	int layoutId = R.layout.item_gift_h;

	/**
	 * The four visibility arguments take View.VISIBLE, View.INVISIBLE or View.GONE and go straight
	 * to setVisibility on the matching line.
	 */
	public GiftItemHorizontalViewHelper(View contentView, int parentId,
			int index, ViewSource viewSource, int leftLineVisible,
			int topLineVisible, int rightLineVisible, int bottomLineVisible) {
		super(contentView, parentId, index, viewSource);

		lineLeft = this.getView(R.id.line_left);
		lineLeft.setVisibility(leftLineVisible);
		lineTop = this.getView(R.id.line_top);
		lineTop.setVisibility(topLineVisible);
		lineRight = this.getView(R.id.line_right);
		lineRight.setVisibility(rightLineVisible);
		lineBttom = this.getView(R.id.line_bottom);
		lineBttom.setVisibility(bottomLineVisible);
		iconView = this.getView(R.id.icon);
		nameView = this.getView(R.id.name);
		countView = this.getView(R.id.count);
		parentView.setOnClickListener(this);

		// The cell stays hidden until its owner makes it visible, so an unused slot in a group
		// shows nothing.
		parentView.setVisibility(View.INVISIBLE);
	}
	
	public void setVisibility(int visibility){
		parentView.setVisibility(visibility);
	}

	public void setData(GiftInfo giftInfo) {
		this.giftInfo = giftInfo;
		options.showImageOnLoading(R.drawable.loading_small);
		ImageLoader.getInstance().displayImage(giftInfo.getIconUrl(), iconView,
				options);
		nameView.setText(giftInfo.getGiftName());
		countView.setText(Html.fromHtml("礼包总数 "
				+ StringUtil.getOrangeText(giftInfo.getGiftCount())));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view == parentView) {
			// Before setData runs there is no GiftInfo, and the tap is ignored.
			if (giftInfo != null) {
				AppHelper.showGameInfoActivity(context, 1,
						giftInfo.getAppId(), viewSource);
			}
		}
	}
}
