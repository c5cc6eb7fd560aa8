/*
 * Shows the user's coin records as two swipeable pages. Pagers of one list type, one per record
 * kind, are registered in the inherited pagerList before initNav builds the tabs, whose labels map
 * to the pagers in the same order.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.CoinDetailListPager;

/**
 * 用户万游币明细ACTIVITY
 */
public class UserCoinDetailActivity extends XMultiPagerBaseActivity{

	private CoinDetailListPager increasePager;
	private CoinDetailListPager decreasePager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseActivityTitle("万游币明细");
		
		// Argument 1 selects the gain records and 2 the spending records, matching the first and
		// second tab labels below.
		increasePager=new CoinDetailListPager(this, 1);
		decreasePager=new CoinDetailListPager(this,2);
		
		// Add order sets tab order, so it must stay in step with the label array passed to
		// initNav.
		pagerList.add(increasePager);
		pagerList.add(decreasePager);
		
		initNav(new String[]{"获取记录","消耗记录"});
	}
	
	
}
