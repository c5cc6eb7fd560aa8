/*
 * Shows points records in two tabs, gained and spent. Two list pagers are created with kind codes
 * 1 and 2, added to the inherited pagerList, and initNav then builds tabs whose labels follow the
 * same order.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.ScoreListPager;

/**
 * 用户积分详单
 */
public class UserScoreRecordActivity extends XMultiPagerBaseActivity{
	
	private ScoreListPager gainPager;
	private ScoreListPager expensePager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseActivityTitle("积分明细");
		
		initView();
	}
	
	private void initView(){
		// Code 1 is the gain list and 2 the expense list, matching the first and second tab
		// labels.
		gainPager = new ScoreListPager(this, 1);
		expensePager = new ScoreListPager(this, 2);
		
		pagerList.add(gainPager);
		pagerList.add(expensePager);
		
		initNav(new String[]{"获取记录","消耗记录"});
	}
}
