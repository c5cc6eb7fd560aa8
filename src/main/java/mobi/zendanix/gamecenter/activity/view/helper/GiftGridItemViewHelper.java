/*
 * Binds one gift entry to a grid cell showing the icon, name, today's new count and total count,
 * and opens the related game's detail screen when the cell is tapped. The constructor inflates the
 * layout and wires the click. onClick reads the GiftInfo stored by setData, so setData must run
 * first.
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

public class GiftGridItemViewHelper extends ViewHelper {
	public FadeImageView iconView;
	public TextView nameView;
	public TextView todayAddView;
	public TextView countView;

	GiftInfo giftInfo;

	public GiftGridItemViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.grid_item_gift, viewSource);

		iconView = getView(R.id.icon);
		nameView = getView(R.id.name);
		todayAddView = getView(R.id.today_add);
		countView = getView(R.id.count);

		parentView.setOnClickListener(this);
	}

	public void setData(GiftInfo giftInfo, DisplayImageOptions options) {
		this.giftInfo = giftInfo;
		nameView.setText(giftInfo.getGiftName());
		ImageLoader.getInstance().displayImage(giftInfo.getIconUrl(), iconView,
				options);
		// Each count goes through StringUtil.getOrangeText and then Html.fromHtml, so any markup
		// in the returned string is rendered as styled text after the fixed label.
		todayAddView.setText(Html.fromHtml("今日新增 "
				+ StringUtil.getOrangeText(giftInfo.getTodayCount())));
		countView.setText(Html.fromHtml("礼包总数 "
				+ StringUtil.getOrangeText(giftInfo.getGiftCount())));
	}

	@Override
	public void onClick(View view) {
		if (view == parentView) {
			// Opens the detail screen by app id rather than by GameInfo, with the fixed argument 1
			// passed as given.
			AppHelper.showGameInfoActivity(context, 1, giftInfo.getAppId(),
					viewSource);
		}
	}
}
