/*
 * Builds the home header's navigation row of icon-and-label entries and opens the matching screen
 * when an entry is tapped. Both constructors call initView. initView binds four
 * ImageTextMarkViewHelper items to their layout ids, fills them from entries 0 to 3 of names and
 * icons, and registers this helper as their click listener. OnClick compares the clicked helper by
 * identity to choose where to go.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.activity.GiftCenterActivity;
import mobi.zendanix.gamecenter.activity.NewGameActivity;
import mobi.zendanix.gamecenter.activity.RankActivity;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

public class MainHeadNavViewHelper extends ViewHelper implements ViewHelper.OnHelperClickListener {
	public static boolean isShowMark = false;

	/**
	 * icons and names are parallel arrays: index i of each feeds the same entry.
	 */
	private int[] icons = new int[] { R.drawable.ic_new, R.drawable.ic_classify, R.drawable.ic_seniority, R.drawable.ic_gift, R.drawable.ic_forum };
	private String[] names = new String[] { "新游", "分类", "排行榜", "礼包", "论坛" };

	public ImageTextMarkViewHelper newHelper;
	public ImageTextMarkViewHelper classifyHelper;
	public ImageTextMarkViewHelper seniorityHelper;
	public ImageTextMarkViewHelper giftHelper;

	private HomeInfo homeInfo;

	public MainHeadNavViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.item_main_head_nav, viewSource);
		initView();
	}

	/**
	 * Uses the superclass form that takes an existing content view and an id, with index 0, rather
	 * than a layout resource.
	 */
	public MainHeadNavViewHelper(View contentView, int id, ViewSource viewSource) {
		super(contentView, id, 0, viewSource);
		initView();
	}

	public void setData(HomeInfo homeInfo) {
		this.homeInfo = homeInfo;
	}

	/**
	 * Must run after the superclass constructor has set parentView, because every item is located
	 * inside it.
	 */
	private void initView() {
		newHelper = new ImageTextMarkViewHelper(parentView, R.id.i_new, 0);
		classifyHelper = new ImageTextMarkViewHelper(parentView, R.id.i_classify, 1);
		seniorityHelper = new ImageTextMarkViewHelper(parentView, R.id.i_seniority, 2);
		giftHelper = new ImageTextMarkViewHelper(parentView, R.id.i_gift, 3);

		newHelper.setDatas(names[0], icons[0]);
		classifyHelper.setDatas(names[1], icons[1]);
		seniorityHelper.setDatas(names[2], icons[2]);
		giftHelper.setDatas(names[3], icons[3]);
		newHelper.setOnHelperClickListener(this);
		classifyHelper.setOnHelperClickListener(this);
		seniorityHelper.setOnHelperClickListener(this);
		giftHelper.setOnHelperClickListener(this);
	}

	@Override
	public void OnClick(ViewHelper helper, View view) {
		if (helper == newHelper) {
			AppHelper.showActivity(parentView.getContext(), NewGameActivity.class, viewSource);
		} else if (helper == classifyHelper) {
			AppHelper.showClassifyActivity(context, viewSource);
		} else if (helper == seniorityHelper) {
			AppHelper.showActivity(parentView.getContext(), RankActivity.class, viewSource);
		} else if (helper == giftHelper) {
			AppHelper.showActivity(parentView.getContext(), GiftCenterActivity.class, viewSource);
		}
	}
}
