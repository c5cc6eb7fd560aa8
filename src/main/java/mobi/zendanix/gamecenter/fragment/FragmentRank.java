/*
 * Shows the ranking tab: three swipeable game lists for new, online and single-player games, each
 * a GameListView2 built from its own filter map. The three tab labels switch pages on click, and
 * MyOnPageChangeListener gets the tabs, the cursor layout and the lists as DynamicLoadable items
 * to follow page changes. The same three objects are also kept in rankPages in tab order, so that
 * onResume can reload the page at the listener's current index and onReceive can pass broadcasts
 * to every page.
 */
package mobi.zendanix.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.page.list.GameListView2;
import mobi.zendanix.gamecenter.lib.BaseFragment;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;

/**
 * “排行”界面<br>
 */
public class FragmentRank extends BaseFragment {

    private ViewPager mPager;// 页卡内容清单

    private List<View> pageViews;// Tab页面列表

    private int pageCount;

    private MyOnPageChangeListener pageChangeListener;

    private int currentPage = 0;

    /**
     * Holds the pages in tab order; the index from the page listener is used to look a page up
     * here.
     */
    protected ArrayList<BaseRankPage> rankPages;

    /**
     * Cleared and refilled in initViews, so recreating the view does not add duplicate tabs.
     */
    private List<TextView> tabTextViews = new ArrayList<TextView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 统计用的页面名称
        pageName = "main_classify";

        rankPages = new ArrayList<BaseRankPage>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_rank,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

        initViews();

        return rootView;
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        Map<String, Object> params1 = new HashMap<String, Object>();
        params1.put("is_new", "1");
        GameListView2 newGamesView = new GameListView2(getActivity(), params1);

        Map<String, Object> params2 = new HashMap<String, Object>();
        params2.put("is_single", "2");
        GameListView2 onlineGamesView = new GameListView2(getActivity(), params2);

        Map<String, Object> params3 = new HashMap<String, Object>();
        params3.put("is_single", "1");
        GameListView2 singleGamesView = new GameListView2(getActivity(), params3);

        mPager = (ViewPager) rootView.findViewById(R.id.viewPager_rank);
        // With three pages, a limit of two keeps every page view alive, so switching tabs does not
        // rebuild them.
        mPager.setOffscreenPageLimit(2);

        TextView t1 = (TextView) rootView.findViewById(R.id.text1);
        TextView t2 = (TextView) rootView.findViewById(R.id.text2);
        TextView t3 = (TextView) rootView.findViewById(R.id.text3);

        t1.setText("新游榜");
        t2.setText("网游榜");
        t3.setText("单机榜");

        // Each tab jumps to the pager index that matches its position.
        t1.setOnClickListener(new TabClickListener(mPager, 0));
        t2.setOnClickListener(new TabClickListener(mPager, 1));
        t3.setOnClickListener(new TabClickListener(mPager, 2));

        pageViews = new ArrayList<View>();
        pageViews.add(newGamesView.getView());
        pageViews.add(onlineGamesView.getView());
        pageViews.add(singleGamesView.getView());

        ArrayList<DynamicLoadable> dynamicLoadList = new ArrayList<DynamicLoadable>();
        dynamicLoadList.add(newGamesView);
        dynamicLoadList.add(onlineGamesView);
        dynamicLoadList.add(singleGamesView);

        // Matches the number of views added to pageViews.
        pageCount = 3;

        tabTextViews.clear();
        tabTextViews.add(t1);
        tabTextViews.add(t2);
        tabTextViews.add(t3);

        LinearLayout cursorLinearLayout = (LinearLayout) rootView
                .findViewById(R.id.cursor_linearLayout);

        mPager.setAdapter(new ViewPagerAdapter(pageViews));

        mPager.setCurrentItem(0);
        // currentPage is 0, matching the item just selected.
        pageChangeListener = new MyOnPageChangeListener(getActivity(),
                currentPage, cursorLinearLayout, tabTextViews, dynamicLoadList);
        mPager.setOnPageChangeListener(pageChangeListener);

        // Must stay in the same order as pageViews and dynamicLoadList, or onResume would reload
        // the wrong page.
        rankPages.clear();
        rankPages.add(newGamesView);
        rankPages.add(onlineGamesView);
        rankPages.add(singleGamesView);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (rankPages != null) {
            for (int i = 0; i < rankPages.size(); i++) {
                rankPages.get(i).onReceive(context, intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener exists only after initViews, so a resume before the view is created skips
        // the reload.
        if (pageChangeListener != null) {
            // 再加载当前页面的数据
            int index = pageChangeListener.getCurrentIndex();
            // Reloads only the visible page; the index must be 0 to 2.
            rankPages.get(index).loadData();
        }
    }
}
