/*
 * Feeds a ViewPager from a caller-supplied list of BaseFragment pages, one page per entry, in list
 * order.
 */
package mobi.zendanix.gamecenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.lib.BaseFragment;

/**
 * ViewPager 适配器
 *
 */
public class MyFragmentPagerAdater extends FragmentPagerAdapter {

	private ArrayList<BaseFragment> fragments;

	public MyFragmentPagerAdater(ArrayList<BaseFragment> fragmentList,
			FragmentManager fm) {
		super(fm);
		// The list is kept by reference, so later changes to it change what getItem and getCount
		// return.
		fragments = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every page gets an empty title.
		return "";
	}

}
