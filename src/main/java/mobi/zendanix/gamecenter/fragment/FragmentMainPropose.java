/*
 * Builds the recommendation home tab: shortcut tiles that open game lists, three
 * HomeModuleListView modules, a sliding ad pager and two topic banner images inside a scroll view.
 * onCreateView inflates the layout, clears the report flags, wires the views and then starts every
 * request through loadModules. Topic data comes back to onSuccess, is cached in topicList and
 * drawn into both banners; while isDataLoaded is false a connectivity broadcast requests it again.
 * Broadcasts are also passed on to the modules and the pager. Scrolling drives one-time view
 * statistics: resetReportFlags clears six flags, and onScrollChanged reports each view and sets
 * its flag the first time it is on screen.
 */
package mobi.zendanix.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.gamecenter.lib.BaseFragment;
import mobi.zendanix.gamecenter.listener.TopicClickListener;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.gamecenter.view.ContentScrollView;
import mobi.zendanix.gamecenter.view.ContentScrollView.OnScrollChangedListener;
import mobi.zendanix.gamecenter.view.HomeModuleListView;
import mobi.zendanix.gamecenter.view.SlidingViewPager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

/**
 * “推荐”界面<br>
 */
public class FragmentMainPropose extends BaseFragment implements TouchInterceptor,
        OnScrollChangedListener, ResultCallback<ContentGather<TopicInfo>> {
    private HomeModuleListView hotGamesModule;
    private HomeModuleListView newGamesModule;
    private HomeModuleListView guideModule;
    private SlidingViewPager slidingViewPager;

    private ContentScrollView scrollView;

    private ImageView advertImage1;
    private ImageView advertImage2;

    private DisplayImageOptions imageOptions;

    /**
     * Cached topics so a no-image setting change can redraw the banners without a new request.
     */
    private ArrayList<TopicInfo> topicList;

    // 页面事件的标记
    private boolean slidingImageReported = true;
    private boolean newProposeReported = true;
    private boolean hotProposeReported = true;
    private boolean singleProposeReported = true;
    private boolean advertImage1Reported = true;
    private boolean advertImage2Reported = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = NetworkUtil.getDisplayOptions(getActivity(), 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_viewpager_propose,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

        // Flags are cleared before the views exist, so the first scroll after creation can report
        // each section.
        resetReportFlags();

        initViews();

        // If the inflated view already sits in a parent, that parent's children are dropped
        // without a layout pass.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }

        loadModules();

        return rootView;
    }

    /**
     * 初始化界面控件
     */
    public void initViews() {
        // All five tiles share clickListener, which picks the action from the view id.
        hotGameLayout = (LinearLayout) rootView.findViewById(R.id.hot_game_layout);
        hotGameLayout.setOnClickListener(clickListener);

        newGameLayout = (LinearLayout) rootView.findViewById(R.id.new_game_layout);
        newGameLayout.setOnClickListener(clickListener);

        topicLayout = (LinearLayout) rootView.findViewById(R.id.topic_layout);
        topicLayout.setOnClickListener(clickListener);

        giftLayout = (LinearLayout) rootView.findViewById(R.id.gift_layout);
        giftLayout.setOnClickListener(clickListener);

        tvLayout = (LinearLayout) rootView.findViewById(R.id.tv_layout);
        tvLayout.setOnClickListener(clickListener);
        // The TV tile is hidden and its click case does nothing.
        tvLayout.setVisibility(View.GONE);

        newGamesModule = (HomeModuleListView) rootView.findViewById(R.id.newgames_module);
        hotGamesModule = (HomeModuleListView) rootView.findViewById(R.id.hotgames_module);
        guideModule = (HomeModuleListView) rootView.findViewById(R.id.guide_module);

        scrollView = (ContentScrollView) rootView.findViewById(R.id.scrollView);

        advertImage1 = (ImageView) rootView.findViewById(R.id.image_advert1);
        advertImage2 = (ImageView) rootView.findViewById(R.id.image_advert2);

        slidingViewPager = (SlidingViewPager) rootView.findViewById(R.id.sliding_viewpager);
        int screenWidth = NetworkUtil.getScreenWidth(getActivity());
        // Pager height is 29/70 of the screen width, e.g. 1080 px gives 1080 * 29 / 70 = 447 px.
        LayoutParams l = new LayoutParams(screenWidth, screenWidth * 29 / 70);
        slidingViewPager.setLayoutParams(l);

        TextView gotoTop = (TextView) rootView.findViewById(R.id.goto_top);
        gotoTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls the content back to the top.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // 注册滚到底部事件
        scrollView.setOnBottomListener(new ContentScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
            }
        });

        // 触摸时允许父控件拦截触摸事件
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Re-allows the parent to intercept touches; returning false lets the scroll view
                // handle the event as usual.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Scroll changes go to onScrollChanged, which does the visibility reporting.
        scrollView.setOnScrollListener(this);
    }

    /**
     * 加载推荐界面中的各个模块
     */
    public void loadModules() {
        // All three modules use the same class_id; they differ in the third argument (0, 5, 10)
        // and in the statistics name, which matches the tags reported in onScrollChanged.
        Map<String, Object> paramsNew = new HashMap<String, Object>();
        paramsNew.put("class_id", "245");
        newGamesModule.load("新游推荐", paramsNew, 0, "main_new_propose");

        Map<String, Object> paramsHot = new HashMap<String, Object>();
        paramsHot.put("class_id", "245");
        hotGamesModule.load("热门推荐", paramsHot, 5, "main_hot_propose");

        Map<String, Object> paramsSingle = new HashMap<String, Object>();
        paramsSingle.put("class_id", "245");
        guideModule.load("单机推荐", paramsSingle, 10, "main_single_propose");

        loadSlidingImages();

        loadTopics();
    }

    /**
     * 加载专题信息<br>
     */
    private void loadTopics() {
        // isDataLoaded is set in onSuccess, so a completed load is not repeated.
        if (!isDataLoaded) {
            ContentGather<TopicInfo> contentGather = new ContentGather<TopicInfo>();

            HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(getActivity());
            httpDataHelper.loadContent(getActivity(), contentGather, this);
        }
    }

    @Override
    public void onSuccess(int what, String msg, ContentGather<TopicInfo> gatherTemp) {
        isDataLoaded = true;
        topicList = gatherTemp.getContentList();
        showTopicImages(topicList);
    }

    @Override
    public void onFailure(int what, String msg) {
    }

    /**
     * 显示专题广告
     */
    private void showTopicImages(ArrayList<TopicInfo> list) {
        int size = list.size();
        if (size == 0) {
            return;
        }

        // The modulo reuses the only topic when there is one, e.g. size 1 puts list.get(0) in both
        // banners; size 2 or more fills them with the first two.
        loadTopicImage(advertImage1, list.get(0 % size), "main_1st_topic_image");
        loadTopicImage(advertImage2, list.get(1 % size), "main_2nd_topic_image");
    }

    /**
     * 给专题广告加载图片
     */
    public void loadTopicImage(ImageView imageView, TopicInfo topicInfo,
                               String viewSource) {

        int left = imageView.getPaddingLeft();

        int width = NetworkUtil.getScreenWidth(getActivity());

        // Assumes equal left and right padding.
        int margin = left * 2;

        width = width - margin;
        // e.g. a 1080 px screen with 20 px padding gives (1080 - 40) * 6 / 14 = 445 px; the height
        // is set even when topicInfo is null.
        imageView.getLayoutParams().height = width * 6 / 14;

        if (topicInfo != null) {
            // In no-image mode a local placeholder is shown; the click listener is attached either
            // way.
            if (SettingsManager.getInstance(getActivity()).isNoImageMode()) {
                imageView.setImageResource(R.drawable.loading_module_top);
            } else {
                ImageLoader.getInstance().displayImage(topicInfo.getImageUrl(),
                        imageView, imageOptions);
            }

            TopicClickListener topicOnClickListener = new TopicClickListener(
                    getActivity(), topicInfo, viewSource);

            imageView.setOnClickListener(topicOnClickListener);
        }
    }

    /**
     * 加载游戏列表的滚动图片
     */
    private void loadSlidingImages() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Requests the first page of six ads for the pager.
        params.put("ad_class_id", "1");
        params.put("size", "6");
        params.put("page", "1");

        slidingViewPager.loadAd(params);
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect) {
        // Never asks to intercept touches.
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();
        // The modules are found in initViews, so a null check on one covers all three.
        if (newGamesModule != null) {
            newGamesModule.onReceive(context, intent);
            hotGamesModule.onReceive(context, intent);
            guideModule.onReceive(context, intent);
        }

        if (slidingViewPager != null) {
            slidingViewPager.onReceive(context, intent);
        }

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Topics are requested again only if no load has succeeded yet.
            if (!isDataLoaded) {
                // 重新加载专题图片
                loadTopics();
            }
        } else if (action.equals("com.zendanix.gamecenter.set_nopic_browse")) {
            // refreshTopicImages calls the pager without a check, so it is guarded here.
            if (slidingViewPager != null) {
                refreshTopicImages();// 无图浏览设置变化后刷新图片
            }
        }
    }

    /**
     * 刷新滚动图片和专题图片
     */
    public void refreshTopicImages() {
        // Lets the pager redraw its own images for the new setting.
        slidingViewPager.loadImages();

        // 重新加载专题图片
        if (topicList != null) {
            showTopicImages(topicList);
        }
    }

    @Override
    public void onScrollChanged(int y) {
        // Each block reports its view once per reset; the flag stops repeats on later scrolls.
        if (slidingImageReported == false
                && NetworkUtil.isVisibleOnScreen(slidingViewPager)) {
            StatisticsAgent.reportView(getActivity(), "main_sliding_image");

            slidingImageReported = true;
        }

        if (newProposeReported == false
                && NetworkUtil.isVisibleOnScreen(newGamesModule)) {
            StatisticsAgent.reportView(getActivity(), "main_new_propose");

            newProposeReported = true;
        }

        if (advertImage1Reported == false
                && NetworkUtil.isVisibleOnScreen(advertImage1)) {
            StatisticsAgent.reportView(getActivity(), "main_1st_topic_image");

            advertImage1Reported = true;
        }

        if (hotProposeReported == false
                && NetworkUtil.isVisibleOnScreen(hotGamesModule)) {
            StatisticsAgent.reportView(getActivity(), "main_hot_propose");

            hotProposeReported = true;
        }

        if (advertImage2Reported == false
                && NetworkUtil.isVisibleOnScreen(advertImage2)) {
            StatisticsAgent.reportView(getActivity(), "main_2nd_topic_image");

            advertImage2Reported = true;
        }

        if (singleProposeReported == false
                && NetworkUtil.isVisibleOnScreen(guideModule)) {
            StatisticsAgent.reportView(getActivity(), "main_single_propose");

            singleProposeReported = true;
        }
    }

    /**
     * Clearing all six flags lets each section be reported again on its next appearance.
     */
    public void resetReportFlags() {
        slidingImageReported = false;
        newProposeReported = false;
        hotProposeReported = false;
        singleProposeReported = false;
        advertImage1Reported = false;
        advertImage2Reported = false;

    }

    @Override
    public void onResume() {
        // scrollView is non-null only after views exist, so a resume before onCreateView leaves
        // the flags set and nothing is reported.
        if (scrollView != null)
            resetReportFlags();
        super.onResume();
    }

    private LinearLayout hotGameLayout;
    private LinearLayout newGameLayout;
    private LinearLayout topicLayout;
    private LinearLayout giftLayout;
    private LinearLayout tvLayout;

    /**
     * Created when the fragment is constructed, before initViews hands it to the tiles.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hot_game_layout: {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Opens a game list filtered to hot games with a localized title; the last
                    // argument names the source for statistics.
                    params.put("is_hot", "1");
                    params.put("TITLE", getActivity().getResources().getString(R.string.hot_game));
                    AppNavigator.openGameList(getActivity(), params, "hot_gamelist");
                    break;
                }
                case R.id.new_game_layout: {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Same as the hot tile, but filtered to new games.
                    params.put("is_new", "1");
                    params.put("TITLE", getActivity().getResources().getString(R.string.new_game));
                    AppNavigator.openGameList(getActivity(), params, "new_gamelist");
                    break;
                }
                case R.id.topic_layout: {
                    AppNavigator.openTopicList(getActivity());
                    // Only this tile reports its click here.
                    StatisticsAgent.reportClick(getActivity(), "topic_gamelist");
                    break;
                }
                case R.id.gift_layout: {
                    AppNavigator.openGiftList(getActivity());
                    break;
                }
                case R.id.tv_layout: {
                    break;
                }
                default:
                    break;
            }
        }
    };
}
