/*
 * Shows one cell of a hot-gift grid, bound to an existing layout by id. Its four border lines are
 * shown or hidden as the caller chooses. The cell starts invisible, and the caller reveals it
 * through setVisibility after setData has filled in the name, total count and icon. A tap on the
 * cell opens the game info page for the gift's app.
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

public class HotGiftViewHelper extends ViewHelper {
	public TextView nameView;
	public TextView countView;
	public FadeImageView iconView;
	public View lineLeft;// 最左边竖线
	public View lineTop;// 最顶部横线
	public View lineRight;// 最右边竖线
	public View lineBttom;// 最底部横线

	int layoutId = R.layout.item_gift_h;

	private GiftInfo giftInfo;

	/**
	 * Static, so every instance shares one options object; each constructor sets the same loading
	 * placeholder on it.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions();

	public HotGiftViewHelper(View contentView, int rid, int hotIndex, ViewSource viewSource, int lineLeft,
			int lineTop, int lineRight, int lineBottom) {
		super(contentView, rid, hotIndex, viewSource);

		this.lineLeft = getView(R.id.line_left);
		// Each line argument is a View visibility constant, applied to its border as it is; this
		// lets a grid hide the borders on its outer edges.
		this.lineLeft.setVisibility(lineLeft);

		this.lineTop = getView(R.id.line_top);
		this.lineTop.setVisibility(lineTop);

		this.lineRight = getView(R.id.line_right);
		this.lineRight.setVisibility(lineRight);

		this.lineBttom = getView(R.id.line_bottom);
		this.lineBttom.setVisibility(lineBottom);

		nameView = (TextView) getView(R.id.name);
		countView = (TextView) getView(R.id.count);
		iconView = (FadeImageView) getView(R.id.icon);
		parentView.setOnClickListener(this);

		// Hidden until the caller passes View.VISIBLE to setVisibility.
		parentView.setVisibility(View.INVISIBLE);

		options.showImageOnLoading(R.drawable.loading_small);
	}

	public void setVisibility(int v) {
		parentView.setVisibility(v);
	}

	public void setData(GiftInfo giftInfo) {
		this.giftInfo = giftInfo;
		nameView.setText(giftInfo.getGiftName());
		// The count is wrapped in orange markup and rendered through Html.fromHtml.
		String countStr = "礼包总数" + StringUtil.getOrangeText(giftInfo.getGiftCount());
		countView.setText(Html.fromHtml(countStr));
		ImageLoader.getInstance().displayImage(giftInfo.getIconUrl(), iconView, options);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap before setData has bound a gift is ignored.
		if (v == parentView && giftInfo != null) {
			AppHelper.showGameInfoActivity(context, 1, giftInfo.getAppId(), viewSource);
		}
	}
}
