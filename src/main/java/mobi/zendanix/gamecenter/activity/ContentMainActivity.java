/*
 * Hosts the main three-tab pager of recommended, classified and ranked games, and loads a topic
 * list from the server to feed the recommend and rank pages. onCreate builds the pages, sets the
 * static instance, then calls loadContent, which asks HttpDataHelper for topics unless the base
 * class already marks data as loaded. onSuccess sets that flag, stores the topics and pushes them
 * to the pages; onFailure leaves the flag unset, so a later connectivity broadcast retries. On
 * devices judged low on memory the third tab is a RankPage instead of a ThirdRankPage and receives
 * no topics. Swipes are offered to the current child page before the parent pager decides.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.ui.page.ClassifyPage;
import mobi.zendanix.gamecenter.ui.page.RankPage;
import mobi.zendanix.gamecenter.ui.page.RecommendPage;
import mobi.zendanix.gamecenter.ui.page.ThirdRankPage;
import mobi.zendanix.gamecenter.lib.MultiTabBaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.gamecenter.util.DeviceInfo;
import mobi.zendanix.gamecenter.view.ParentViewPager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

public class ContentMainActivity extends MultiTabBaseActivity implements
        TouchInterceptor, ResultCallback<ContentGather<TopicInfo>> {

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static ContentMainActivity instance = null;

    private ParentViewPager pager;// ViewPager
    private List<View> pageViews;

    private RecommendPage recommendPage;
    /**
     * Only set outside low-memory mode; it stays null otherwise, which refreshTopicList and
     * shouldInterceptTouchEvent both allow for.
     */
    private ThirdRankPage rankPage;// 排行

    /**
     * Null until the first successful load.
     */
    private ArrayList<TopicInfo> topicList;// 专题列表

    private int currentPageIndex = 0;
    private List<TextView> tabTextViews = new ArrayList<TextView>();// 切换滑动的时的下标的数组
    private int pageCount;// 页面数量

    /**
     * Decided once in initContentPages from total RAM and OS version.
     */
    private boolean lowMemoryMode;// 是否是低效模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_main);
        initContentPages();
        instance = this;
        loadContent();
    }

    private void initContentPages() {
        // 初始化页面
        try {
            DeviceInfo deviceInfoGC = new DeviceInfo(this);
            int ramTotalSize = deviceInfoGC.getRamTotalSize();
            int apiVersion = deviceInfoGC.getOsVersion();
            // Low-memory mode needs a known, non-zero RAM size and either an API level below
            // ICE_CREAM_SANDWICH or RAM of at most 600; for example 512 on API 19 is low-memory,
            // while a reading of 0 keeps the normal mode. An exception while reading device info
            // also keeps the normal mode.
            if (ramTotalSize != 0
                    && (apiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH || ramTotalSize <= 600)) {
                lowMemoryMode = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        recommendPage = new RecommendPage(this);
        ClassifyPage classifyView = new ClassifyPage(this);
        BaseRankPage thirdPager;
        if (!lowMemoryMode) {
            rankPage = new ThirdRankPage(this);
            thirdPager = rankPage;
        } else {
            RankPage rankPersonalityView = new RankPage(this);
            thirdPager = rankPersonalityView;
        }
        pager = (ParentViewPager) findViewById(R.id.vPager);
        // 预先加载2个页面
        pager.setOffscreenPageLimit(2);
        /* 滑动页切换的滑动指标 */
        TextView t1 = (TextView) findViewById(R.id.text1);
        TextView t2 = (TextView) findViewById(R.id.text2);
        TextView t3 = (TextView) findViewById(R.id.text3);
        t1.setText("推荐");
        t2.setText("分类");
        t3.setText("排行");
        t1.setOnClickListener(new TabClickListener(pager, 0));
        t2.setOnClickListener(new TabClickListener(pager, 1));
        t3.setOnClickListener(new TabClickListener(pager, 2));
        tabTextViews.add(t1);
        tabTextViews.add(t2);
        tabTextViews.add(t3);
        pageViews = new ArrayList<View>();
        pageViews.add(recommendPage.getView());
        pageViews.add(classifyView.getView());
        pageViews.add(thirdPager.getView());
        // Must match the number of pages added; shouldInterceptTouchEvent uses pageCount - 1 as
        // the last index.
        this.pageCount = 3;
        ArrayList<DynamicLoadable> dynamicLoadList = new ArrayList<DynamicLoadable>();
        dynamicLoadList.add(recommendPage);
        dynamicLoadList.add(classifyView);
        dynamicLoadList.add(thirdPager);
        LinearLayout cursorLinearLayout = (LinearLayout) findViewById(R.id.cursor_linearLayout);
        pageChangeListener = new MyOnPageChangeListener(this,
                currentPageIndex, cursorLinearLayout, tabTextViews,
                dynamicLoadList);
        pager.setAdapter(new ViewPagerAdapter(pageViews));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(pageChangeListener);
        addPager(recommendPage);
        addPager(classifyView);
        addPager(thirdPager);
    }

    /**
     * 加载专题
     */
    private void loadContent() {
        // Skips the request once a load has succeeded, so later calls from onReceive do nothing.
        if (!isDataLoaded()) {
            ContentGather<TopicInfo> contentGather = new ContentGather<TopicInfo>();
            HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(this);
            // Passes this activity as the callback, so the result arrives in onSuccess or
            // onFailure.
            httpDataHelper.loadContent(this, contentGather, this);
        }
    }

    @Override
    public void onSuccess(int code, String msg,
            ContentGather<TopicInfo> gatherTemp) {
        // 标识数据请求成功
        setDataLoaded(true);
        // The flag is set before the list is checked, so an empty successful result still counts
        // as loaded and is not requested again.
        topicList = gatherTemp.getContentList();
        refreshTopicList();
    }

    /**
     * A failure leaves the loaded flag false, so the next CONNECTIVITY_ACTION broadcast triggers
     * another request.
     */
    @Override
    public void onFailure(int code, String msg) {
    }

    /**
     * update the topic list
     */
    private void refreshTopicList() {
        // A null or empty list leaves the pages unchanged.
        if (topicList != null && topicList.size() > 0) {
            recommendPage.setTopicList(topicList);
            // rankPage is null in low-memory mode, so the RankPage used there gets no topics.
            if (rankPage != null) {
                rankPage.showTopics(topicList, "rank_3rd_topic_image");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsAgent.onPause(this);
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect) {
        // 需要子页面先判断滑动的拦截效果（即子页面自身还需要滑动效果）
        TouchInterceptor ifInterceptTouchEvent = null;
        // The recommend page on the first tab and the rank page on the last tab get the first say,
        // and a true from either is returned at once; the classify page in the middle is never
        // asked.
        if (pager.getCurrentItem() == 0) {
            ifInterceptTouchEvent = recommendPage;
        } else if (pager.getCurrentItem() == pageCount - 1) {
            ifInterceptTouchEvent = rankPage;
        }
        if (ifInterceptTouchEvent != null) {
            boolean bool = ifInterceptTouchEvent.shouldInterceptTouchEvent(event,
                    moveDirect);
            if (bool) {
                return bool;
            }
        }
        // Otherwise the parent claims the swipe when there is a neighbour page in that direction:
        // moveDirect 1 on any page but 0, moveDirect -1 on any page but 2.
        if ((moveDirect == 1 && pager.getCurrentItem() != 0)
                || (moveDirect == -1 && pager
                        .getCurrentItem() != pageCount - 1)) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // This action is sent by the empty-state button in CollectActivity.
        if (action.equals("com.zendanix.gamecenter.goto_propose")) {
            // go to the first page
            pager.setCurrentItem(0);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                && !isDataLoaded()) {
            // A connectivity change retries the topic request only while no load has succeeded.
            loadContent();
        }
    }

    @Override
    public void refresh() {
        // Reuses the topics already held rather than fetching again; before the first successful
        // load this does nothing.
        if (topicList != null && topicList.size() != 0) {
            refreshTopicList();
        }
        return;
    }
}
