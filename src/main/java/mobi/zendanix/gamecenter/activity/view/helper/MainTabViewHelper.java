/*
 * Links the three bottom tabs to a ViewPager in both directions: swipes cross-fade the tab icons
 * and select the tab the pager lands on, and tapping a tab selects it and moves the pager. The
 * constructor builds the tab helpers and fills each from tabNames and a pair of drawables in rids.
 * It then registers itself on the tabs and the pager and selects tab 0. A tap sets isTabClick, and
 * the pager's idle state clears it, so no fades are drawn while the pager animates after a tap.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class MainTabViewHelper implements ViewPager.OnPageChangeListener, ViewHelper.OnHelperClickListener {
	private static final String[] tabNames = new String[] { "首页", "福利", "我的" };
	/**
	 * Two drawables per tab: tab i takes rids[2i] as its back image and rids[2i+1] as its front
	 * image.
	 */
	private static final int[] rids = new int[] { R.drawable.ic_home, R.drawable.ic_home2, R.drawable.ic_welfare, R.drawable.ic_welfare2, R.drawable.ic_mine, R.drawable.ic_mine2 };

	private List<MainTabItemViewHelper> tabLayoutList;
	private Activity activity;
	private ViewPager viewPager;
	private boolean isTabClick = false;

	public MainTabViewHelper(Activity activity, ViewPager viewPager) {
		this.activity = activity;
		this.viewPager = viewPager;
		tabLayoutList = new ArrayList<MainTabItemViewHelper>();
		tabLayoutList.add(new MainTabItemViewHelper(activity, R.id.i_home, 0));
		tabLayoutList.add(new MainTabItemViewHelper(activity, R.id.i_welfare, 1));
		tabLayoutList.add(new MainTabItemViewHelper(activity, R.id.i_mine, 2));

		for (int i = 0; i < tabLayoutList.size(); i++) {
			MainTabItemViewHelper helper = tabLayoutList.get(i);
			helper.setDatas(tabNames[i], rids[i * 2], rids[i * 2 + 1]);
			helper.setOnHelperClickListener(this);
		}
		viewPager.addOnPageChangeListener(this);
		onPageSelected(0);
	}


	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		 if (!isTabClick) {
			if (offset > 0) {
				tabLayoutList.get(position).onPageScrolled(1 - offset);
				tabLayoutList.get(position + 1).onPageScrolled(offset);
			} else if (offset < 0) {
				tabLayoutList.get(position).onPageScrolled(1 + offset);
				tabLayoutList.get(position - 1).onPageScrolled(-offset);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (MainTabItemViewHelper helper : tabLayoutList) {
			helper.select(false);
		}
		tabLayoutList.get(position).select(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		DebugSetting.toLog("ViewPager state " + state);
		// 0 is ViewPager.SCROLL_STATE_IDLE, reached once a swipe or a setCurrentItem animation
		// settles.
		if (state == 0) {
			isTabClick = false;
		}
	}

	@Override
	public void OnClick(ViewHelper helper, View parentView) {
		for (int i = 0; i < tabLayoutList.size(); i++) {
			MainTabItemViewHelper parent = tabLayoutList.get(i);
			if (helper == parent) {
				isTabClick = true;
				// Selecting before setCurrentItem updates the tabs at once; the pager's own
				// onPageSelected callback then applies the same selection again.
				onPageSelected(i);
				viewPager.setCurrentItem(i);
			}
		}
	}

	/**
	 * index must be 0 to 2, the positions of the three tabs.
	 */
	public void setRedShow(int index, boolean flag) {
		tabLayoutList.get(index).setRedShow(flag);
	}
}
