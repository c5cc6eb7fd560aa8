/*
 * Hosts a two-tab pager whose first page is a points shop and whose second is a page for earning
 * points. onCreate builds both pages and the tabs, records itself in the static instance field,
 * and shows a toast when no network is available. The pages are registered with
 * MultiTabBaseActivity through addPager and handed to MyOnPageChangeListener as DynamicLoadable
 * items. Touch interception lets the parent pager take a swipe whenever there is a page to move to
 * in that direction. A goto_buy_ware broadcast returns the pager to the shop page.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.gamecenter.ui.page.GainAndPlayGainView;
import mobi.zendanix.gamecenter.ui.page.GainAndPlayPage;
import mobi.zendanix.gamecenter.lib.MultiTabBaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.view.ParentViewPager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class ContentGainAndPlayActivity extends MultiTabBaseActivity implements
        TouchInterceptor {

    /**
     * Set once the pages are built in onCreate and cleared in onDestroy; onReceive checks it
     * before moving the pager.
     */
    public static ContentGainAndPlayActivity instance = null;

    private ParentViewPager pager;// ViewPager
    private List<View> pageViews;

    private GainAndPlayPage shopPage;// 积分商城

    private int currentPageIndex = 0;
    private List<TextView> tabTextViews = new ArrayList<TextView>();
    /**
     * Used by shouldInterceptTouchEvent to find the last page index; initPages sets it to 2.
     */
    private int pageCount;// 页面数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gain_and_play);
        initPages();
        // Assigned after initPages, so instance is only non-null once the pager exists.
        instance = this;
        // The toast only informs; the pages are built whether or not a network is available.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this,
                    getResources().getString(R.string.no_network_notice));
        }
    }

    private void initPages() {
        // 初始化页面
        shopPage = new GainAndPlayPage(this);
        GainAndPlayGainView gainAndPlayGainView = new GainAndPlayGainView(
                this);
        pager = (ParentViewPager) findViewById(R.id.vPager);
        /* 滑动页切换的滑动指标 */
        TextView t1 = (TextView) findViewById(R.id.text1);
        TextView t2 = (TextView) findViewById(R.id.text2);
        t1.setText("积分商城");
        t2.setText("赚积分");
        t1.setOnClickListener(new TabClickListener(pager, 0));
        t2.setOnClickListener(new TabClickListener(pager, 1));
        pageViews = new ArrayList<View>();
        // Order here fixes the tab index: shop at 0 and the earning view at 1, matching the
        // TabClickListener indexes above.
        pageViews.add(shopPage.getView());
        pageViews.add(gainAndPlayGainView.getView());
        this.pageCount = 2;
        tabTextViews.add(t1);
        tabTextViews.add(t2);
        LinearLayout cursorLinearLayout = (LinearLayout) findViewById(R.id.cursor_linearLayout);
        // Kept in the same order as pageViews, so index 0 is the shop page and index 1 the earning
        // view in both lists.
        ArrayList<DynamicLoadable> dynamicLoadList = new ArrayList<DynamicLoadable>();
        dynamicLoadList.add(shopPage);
        dynamicLoadList.add(gainAndPlayGainView);
        pager.setAdapter(new ViewPagerAdapter(pageViews));
        pager.setCurrentItem(0);
        // pageChangeListener is held by MultiTabBaseActivity; it gets the start index, cursor
        // layout, tab labels and the load list.
        pageChangeListener = new MyOnPageChangeListener(this,
                currentPageIndex, cursorLinearLayout, tabTextViews,
                dynamicLoadList);
        pager.setOnPageChangeListener(pageChangeListener);
        // Registers both pages with MultiTabBaseActivity after the pager and listener are in
        // place.
        addPager(shopPage);
        addPager(gainAndPlayGainView);
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect) {
        // moveDirect 1 is claimed when the pager is not on page 0 and -1 when it is not on the
        // last page; with pageCount 2, moveDirect 1 on page 1 returns true while moveDirect 1 on
        // page 0 returns false.
        if ((moveDirect == 1 && pager.getCurrentItem() != 0)
                || (moveDirect == -1 && pager.getCurrentItem() != pageCount - 1)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super runs first so the base class also handles every broadcast; only goto_buy_ware
        // moves the pager here.
        if (intent.getAction().equals(
                "com.zendanix.gamecenter.goto_buy_ware")) {
            if (instance != null) {
                try {
                    // go to the first page
                    pager.setCurrentItem(0);
                } catch (Exception e) {
                    // A failure to switch pages is logged and the broadcast is otherwise dropped.
                    ExceptionLogger.log(e);
                }
            }
        }
    }
}
