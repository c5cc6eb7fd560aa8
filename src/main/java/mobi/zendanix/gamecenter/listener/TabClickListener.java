package mobi.zendanix.gamecenter.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A tab label's click: shows the pager page of the tab's index.
 */
public class TabClickListener implements View.OnClickListener {

	private ViewPager pager;
	private int index;

	public TabClickListener(ViewPager pager, int index) {
		this.pager = pager;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem(index);
	}
}
