/*
 * Shows a general gift page with a single pager tab and a button that opens the saved gift codes
 * screen. The tab holds a GiftMultipleView built from this activity's intent. setupViews builds
 * one-element tab, page and dynamic-load lists, attaches them to a ViewPager through
 * MyOnPageChangeListener, and registers the view with addPager. onResume calls
 * AppResources.release before passing the lifecycle to StatisticsAgent.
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
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.app.AppResources;
import mobi.zendanix.gamecenter.view.page.GiftMultipleView;
import mobi.zendanix.gamecenter.lib.MultiTabBaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

/**
 * 通用礼包展示页面
 */
public class GiftMultipleActivity extends MultiTabBaseActivity implements
		View.OnClickListener {

	private List<View> pageViews;
	private GiftMultipleView giftView;

	private TextView savedGiftCodeButton;

	private ViewPager mPager;
	private int currentPosition = 0;
	private List<TextView> tabViews = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_multiple);
		setTitleText("礼包");

		setupViews();

	}

	private void setupViews() {
		savedGiftCodeButton = (TextView) findViewById(R.id.savedGiftCodeBtn);
		savedGiftCodeButton.setOnClickListener(this);

		// The view receives the whole intent, not values extracted here.
		giftView = new GiftMultipleView(this, getIntent());

		mPager = (ViewPager) findViewById(R.id.vPager);
		TextView t1 = (TextView) findViewById(R.id.text1);

		t1.setText("礼包领取");
		t1.setOnClickListener(new TabClickListener(mPager, 0));
		tabViews.add(t1);

		// The tab, page and load lists each hold one entry at index 0, matching currentPosition 0
		// and setCurrentItem(0).
		pageViews = new ArrayList<View>();
		pageViews.add(giftView.getView());

		LinearLayout cursorLinearLayout = (LinearLayout) findViewById(R.id.cursor_linearLayout);

		ArrayList<DynamicLoadable> dynamicLoadList = new ArrayList<DynamicLoadable>();
		dynamicLoadList.add(giftView);

		pageChangeListener = new MyOnPageChangeListener(this, currentPosition,
				cursorLinearLayout, tabViews, dynamicLoadList);
		mPager.setAdapter(new ViewPagerAdapter(pageViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(pageChangeListener);
		
		addPager(giftView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, before statistics are recorded.
		AppResources.release();

		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the saved-codes button has this activity as its listener; other ids are ignored.
		case R.id.savedGiftCodeBtn:
			AppNavigator.openSavedGiftCodes(this);
			break;

		}
	}

}
