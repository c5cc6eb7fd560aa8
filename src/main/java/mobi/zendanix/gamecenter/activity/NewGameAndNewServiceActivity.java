/*
 * Hosts two pages, new game releases and newest servers, in a ViewPager with a two-label tab
 * strip. Each fragment is created with the activity and contributes its view to the pager. The
 * same fragment objects also go to MyOnPageChangeListener as DynamicLoadable items and to
 * addPager. Tapping a label moves the pager to its index through TabClickListener. The page-change
 * listener is kept in the inherited pageChangeListener field and receives the cursor layout and
 * the tab texts.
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
import mobi.zendanix.gamecenter.ui.tab.NewGameFragment;
import mobi.zendanix.gamecenter.ui.tab.NewServiceFragment;
import mobi.zendanix.gamecenter.lib.MultiTabBaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;

public class NewGameAndNewServiceActivity extends MultiTabBaseActivity implements View.OnClickListener{

	private List<View> pageViews;
	private ViewPager mPager;
	private NewGameFragment newGameFragment;
	private NewServiceFragment newServiceFragment;
	
	/**
	 * Starting index handed to the page-change listener; it matches the setCurrentItem(0) below.
	 */
	private int currentIndex = 0;

	private List<TextView> tabTextViews = new ArrayList<TextView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_newgame_and_newservice);
		setTitleText("新游专区");

		initViews();
	}
	
	private void initViews() {
		newGameFragment = new NewGameFragment(this);
		newServiceFragment = new NewServiceFragment(this);
		
		mPager = (ViewPager) findViewById(R.id.vPager_newgame_or_newservice);
		
		TextView t1 = (TextView) findViewById(R.id.text1);
		TextView t2 = (TextView) findViewById(R.id.text2);
		t1.setText("新游上线");
		t2.setText("最新开服");
		// Indices 0 and 1 must match the order of pageViews, tabTextViews and dynamicLoadList.
		t1.setOnClickListener(new TabClickListener(this.mPager, 0));
		t2.setOnClickListener(new TabClickListener(this.mPager, 1));
		tabTextViews.add(t1);
		tabTextViews.add(t2);
		
		pageViews = new ArrayList<View>();
		pageViews.add(newGameFragment.getView());
		pageViews.add(newServiceFragment.getView());

		LinearLayout cursorLinearLayout = (LinearLayout) findViewById(R.id.cursor_linearLayout);

		ArrayList<DynamicLoadable> dynamicLoadList = new ArrayList<DynamicLoadable>();
		dynamicLoadList.add(newGameFragment);
		dynamicLoadList.add(newServiceFragment);
		pageChangeListener = new MyOnPageChangeListener(this, currentIndex,
				cursorLinearLayout,tabTextViews, dynamicLoadList);
		mPager.setOnPageChangeListener(pageChangeListener);
		
		mPager.setAdapter(new ViewPagerAdapter(pageViews, false));
		// 设置ViewPager的初始界面为第一个界面
		mPager.setCurrentItem(0);
		
		// addPager receives the fragments in the same tab order.
		addPager(newGameFragment);
		addPager(newServiceFragment);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Lets other code switch tabs; only 0 and 1 name pages here.
	 */
	public void setCurrentItem(int i) {
		mPager.setCurrentItem(i);
	}
	
}
