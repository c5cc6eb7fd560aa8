/*
 * Shows the user's vouchers on two ViewPager tabs, unexpired and expired. Each tab is a
 * VoucherFragment built with a different integer argument, 1 for the first and 3 for the second.
 * Setup follows the new-game screen: the labels route taps to pager indices, and the fragments'
 * views fill the pager. The same fragments then go to the page-change listener and to addPager in
 * tab order.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.ui.tab.VoucherFragment;
import mobi.zendanix.gamecenter.lib.MultiTabBaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;

public class VoucherManageActivity extends MultiTabBaseActivity implements View.OnClickListener{

	private List<View> pageViews;
	private ViewPager mPager;
	private VoucherFragment unexpiredFragment;
	private VoucherFragment expiredFragment;
	
	private int currentIndex = 0;

	private List<TextView> tabTextViews = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the new-game layout; this screen relies only on its pager, text1, text2 and
		// cursor ids.
		setContentView(R.layout.activity_content_newgame_and_newservice);
		setTitleText("我的代金劵");
		initViews();
	}

	private void initViews() {
		unexpiredFragment = new VoucherFragment(this,1);
		expiredFragment = new VoucherFragment(this,3);
		
		mPager = (ViewPager) findViewById(R.id.vPager_newgame_or_newservice);
		
		TextView t1 = (TextView) findViewById(R.id.text1);
		TextView t2 = (TextView) findViewById(R.id.text2);
		t1.setText("未过期");
		t2.setText("已过期");
		t1.setOnClickListener(new TabClickListener(this.mPager, 0));
		t2.setOnClickListener(new TabClickListener(this.mPager, 1));
		tabTextViews.add(t1);
		tabTextViews.add(t2);
		
		pageViews = new ArrayList<View>();
		pageViews.add(unexpiredFragment.getView());
		pageViews.add(expiredFragment.getView());

		LinearLayout cursorLinearLayout = (LinearLayout) findViewById(R.id.cursor_linearLayout);

		ArrayList<DynamicLoadable> dynamicLoadList = new ArrayList<DynamicLoadable>();
		dynamicLoadList.add(unexpiredFragment);
		dynamicLoadList.add(expiredFragment);
		// currentIndex is 0, matching the initial setCurrentItem(0), so cursor and page start in
		// agreement.
		pageChangeListener = new MyOnPageChangeListener(this, currentIndex,
				cursorLinearLayout,tabTextViews, dynamicLoadList);
		mPager.setOnPageChangeListener(pageChangeListener);
		
		mPager.setAdapter(new ViewPagerAdapter(pageViews, false));
		// 设置ViewPager的初始界面为第一个界面
		mPager.setCurrentItem(0);
		
		addPager(unexpiredFragment);
		addPager(expiredFragment);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Lets other code jump to a tab: 0 is unexpired and 1 is expired.
	 */
	public void setCurrentItem(int i) {
		mPager.setCurrentItem(i);
	}
	
}
