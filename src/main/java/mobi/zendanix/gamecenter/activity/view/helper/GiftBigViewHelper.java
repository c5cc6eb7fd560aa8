/*
 * Shows a titled group of up to four gift cells, each a GiftItemHorizontalViewHelper found by id
 * inside this view. initView builds the title helper and the four cells, giving the first and
 * third cells a right divider line. setData fills the cells in order, decides how unused cells are
 * hidden, and hides the whole group when the list is empty.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

public class GiftBigViewHelper extends ViewHelper {
	public TitleGameViewHelper titleHelper;
	List<GiftItemHorizontalViewHelper> helperList;

	int layoutId = R.layout.item_gift_group;

	public GiftBigViewHelper(View contentView, int parentId, int index,
			ViewSource viewSource) {
		super(contentView, parentId, index, viewSource);
		initView();
	}

	private void initView() {
		titleHelper = new TitleGameViewHelper(parentView, R.id.title_gift, 0);
		helperList = new ArrayList<GiftItemHorizontalViewHelper>();
		helperList.add(new GiftItemHorizontalViewHelper(parentView, R.id.gift_1, 0,
				viewSource, View.GONE, View.GONE, View.VISIBLE, 0));
		helperList.add(new GiftItemHorizontalViewHelper(parentView, R.id.gift_2, 0,
				viewSource, View.GONE, View.GONE, View.GONE, 0));
		helperList.add(new GiftItemHorizontalViewHelper(parentView, R.id.gift_3, 0,
				viewSource, View.GONE, View.GONE, View.VISIBLE, 0));
		helperList.add(new GiftItemHorizontalViewHelper(parentView, R.id.gift_4, 0,
				viewSource, View.GONE, View.GONE, View.GONE, 0));
	}

	public void setTitle(String title) {
		titleHelper.setTitle(title);
	}

	/**
	 * Items past the fourth are ignored.
	 */
	public void setData(List<GiftInfo> list) {
		if (list.size() > 0) {
			parentView.setVisibility(View.VISIBLE);
			for (int i = 0; i < helperList.size(); i++) {
				if (i < list.size()) {
					helperList.get(i).setData(list.get(i));
					helperList.get(i).setVisibility(View.VISIBLE);
				} else {
					// 补齐空白，如果只有奇数，则让最后一个不显示
					if (list.size() < 3) {
						// With one item, slot 1 is INVISIBLE, so it still takes up its space, and
						// slots 2 and 3 are GONE. With two items, slots 2 and 3 are GONE. With
						// three items, slot 3 is INVISIBLE.
						if (i == 1) {
							helperList.get(i).setVisibility(View.INVISIBLE);
						} else {
							helperList.get(i).setVisibility(View.GONE);
						}
					} else {
						helperList.get(i).setVisibility(View.INVISIBLE);
					}
				}
			}
		} else {
			parentView.setVisibility(View.GONE);
		}
	}
}
