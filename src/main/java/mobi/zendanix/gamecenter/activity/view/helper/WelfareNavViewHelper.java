/*
 * Binds two entries inside an existing content view, which the ViewHelper base locates from
 * parentId and index, and routes their taps. The score entry opens a web score page and the gift
 * entry opens GiftCenterActivity, both passing viewSource on.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;
import android.widget.RelativeLayout;

import mobi.zendanix.gamecenter.activity.GiftCenterActivity;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

/**
 * 福利导航div：积分与礼包入口
 * 
 *
 */
public class WelfareNavViewHelper extends ViewHelper {

	int id = R.layout.item_welfare_nav;

	private RelativeLayout scoreLayout;
	private RelativeLayout giftLayout;

	public WelfareNavViewHelper(View contentView, int parentId, int index,
			ViewSource viewSource) {
		super(contentView, parentId, index, viewSource);

		scoreLayout = (RelativeLayout) getView(R.id.score);
		giftLayout = (RelativeLayout) getView(R.id.gift);

		scoreLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Identity comparison against the two bound layouts; any other view gets only the base
		// handling.
		if (view == scoreLayout) {
			AppHelper.showWebScoreActivity(context, viewSource);
		} else if (view == giftLayout) {
			AppHelper.showActivity(context, GiftCenterActivity.class,
					viewSource);
		}
	}



}
