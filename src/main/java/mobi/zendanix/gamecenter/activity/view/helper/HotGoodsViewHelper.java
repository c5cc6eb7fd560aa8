/*
 * Shows one cell of a hot-goods grid: the item's name, icon, points price and an operation label.
 * Its four border lines are toggled by the caller. The cell starts invisible until the caller
 * calls setVisibility. Both the operation label and the whole cell open the item's goods web page.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GoodsInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

public class HotGoodsViewHelper extends ViewHelper {
	public TextView nameView;
	public TextView introView;
	public FadeImageView iconView;
	public TextView exchangeView;
	public View lineLeft;// 最左边竖线
	public View lineTop;// 最顶部横线
	public View lineRight;// 最右边竖线
	public View lineBttom;// 最底部横线

	int layoutId = R.layout.item_goods_hot;

	private GoodsInfo goodsInfo;

	/**
	 * A static options object shared by all instances; each constructor sets the same loading
	 * placeholder on it.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions();

	public HotGoodsViewHelper(View contentView, int rid, int hotIndex, ViewSource viewSource, int lineLeft,
			int lineTop, int lineRight, int lineBottom) {
		super(contentView, rid, hotIndex, viewSource);

		this.lineLeft = getView(R.id.goods_line_left);
		// The line arguments are View visibility constants, applied unchanged to the matching
		// border views.
		this.lineLeft.setVisibility(lineLeft);

		this.lineTop = getView(R.id.goods_line_top);
		this.lineTop.setVisibility(lineTop);

		this.lineRight = getView(R.id.goods_line_right);
		this.lineRight.setVisibility(lineRight);

		this.lineBttom = getView(R.id.goods_line_bottom);
		this.lineBttom.setVisibility(lineBottom);

		nameView = (TextView) getView(R.id.name);
		introView = (TextView) getView(R.id.intro);
		iconView = (FadeImageView) getView(R.id.icon);
		exchangeView = (TextView) getView(R.id.exchange);

		parentView.setVisibility(View.INVISIBLE);
		options.showImageOnLoading(R.drawable.loading_small);

		exchangeView.setOnClickListener(this);
		parentView.setOnClickListener(this);
	}

	public void setVisibility(int v) {
		parentView.setVisibility(v);
	}

	public void setData(GoodsInfo g) {
		this.goodsInfo = g;
		nameView.setText(goodsInfo.getName());
		ImageLoader.getInstance().displayImage(goodsInfo.getIconUrl(), iconView, options);
		// The price is shown in orange followed by the "积分" label, rendered through Html.fromHtml.
		introView.setText(Html.fromHtml(StringUtil.getOrangeText(goodsInfo.getScore()) + "积分"));
		exchangeView.setText(goodsInfo.getOperation());
		// Only the exact label "兑换" gets the orange outline and base text colour; other labels
		// keep the view's existing style.
		if (goodsInfo.getOperation().equals("兑换")) {
			exchangeView.setBackgroundResource(R.drawable.btn_orange_image_line);
			exchangeView.setTextColor(this.context.getResources().getColor(R.color.base_color));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// onClick does not check which view was tapped, so the label and the row lead to the same
		// page. Taps before setData are ignored.
		if (goodsInfo != null) {
			AppHelper.showWebGoodsInfoActivity(context, goodsInfo.getId(), viewSource);
		}
	}
}
