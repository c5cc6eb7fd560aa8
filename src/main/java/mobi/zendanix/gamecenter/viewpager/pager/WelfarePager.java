/*
 * Builds the welfare tab: initView binds the scroll view, banner, activity list, navigation bars
 * and the fixed gift and goods slots from the inflated layout, and initData starts a network fetch
 * whose successful result is handed to updateView. updateView replaces the banner and the activity
 * rows on every call and maps the server lists onto the four preset gift slots and the four preset
 * goods slots. Both scroll events and every global layout pass go through onScroll, which
 * repositions the framed navigation bar. updateView and onScroll use fields assigned in initView,
 * so initView has to have run first.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.MyScrollView;
import mobi.zendanix.gamecenter.activity.view.helper.HotGiftViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.HotGoodsViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleGameViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.WelfareItemViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.WelfareNavViewHelper;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.GoodsInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.WelfareInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.viewpager.ImageSlideView;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;

/**
 * 福利Pager
 */
public class WelfarePager extends BasePager implements ViewHelper.OnHelperClickListener, MyScrollView.OnScrollListener {

    /* 活动广告 */
    private AdInfo activityAdInfo;

    private MyScrollView myScrollView;
    private DisplayImageOptions options;
    private LinearLayout bannerLayout;
    /* 多功能导航条框框 */
    private WelfareNavViewHelper frameNavViewHelper;
    /* 多功能导航条滑动 */
    private WelfareNavViewHelper scrollNavViewHelper;
    /* 热门活动 */
    private LinearLayout activityLayout;
    private List<WelfareItemViewHelper> activityHelpers;
    /* 热门商品 */
    private LinearLayout hotGoodsGroup;
    private TitleGameViewHelper goodsTitleView;
    private List<HotGoodsViewHelper> goodsHelperList;
    private List<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
    /* 热门礼包 */
    private LinearLayout hotGiftGroup;
    private TitleGameViewHelper giftTitleView;
    private List<HotGiftViewHelper> giftViewHelpers;

    /**
     * 构造函数
     *
     * @param context
     */
    public WelfarePager(Context context) {
        // Hands BasePager the welfare layout and the statistics page key for this tab.
        super(context, R.layout.fragmeng_welfare, true, StatisticsConstant.welfarePage);
    }

    @Override
    public void initView() {
        myScrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
        myScrollView.setOnScrollListener(this);
        // A layout pass puts the framed nav bar back at its layout position, undoing the direct
        // layout() call in onScroll. This listener stays registered and re-applies the pinned
        // position after every pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                onScroll(myScrollView.getScrollY());
            }
        });
        options = new DisplayImageOptions();
        bannerLayout = (LinearLayout) view.findViewById(R.id.banner);

        // Two helpers over the same kind of nav bar: the framed one is moved by onScroll, and the
        // scrolling one only supplies the top position it is pinned against.
        frameNavViewHelper = new WelfareNavViewHelper(view, R.id.frame_nav, 0, viewSource);
        scrollNavViewHelper = new WelfareNavViewHelper(view, R.id.scroll_nav, 1, viewSource);
        activityLayout = (LinearLayout) view.findViewById(R.id.layout_jc_act);
        hotGiftGroup = (LinearLayout) view.findViewById(R.id.hot_gift_group);
        hotGoodsGroup = (LinearLayout) view.findViewById(R.id.hot_goods_group);

        goodsTitleView = new TitleGameViewHelper(view, R.id.title_hot_goods, 1);
        giftTitleView = new TitleGameViewHelper(view, R.id.title_gift, 2);
        goodsTitleView.setOnHelperClickListener(this);
        giftTitleView.setOnHelperClickListener(this);
        giftTitleView.setTitle("热门游戏礼包");
        goodsTitleView.setTitle("热门商品");
        
        giftViewHelpers = new ArrayList<HotGiftViewHelper>();
        // The gift and goods slots are fixed at four each; updateView fills them by index, so list
        // items past the fourth are never shown.
        giftViewHelpers.add(new HotGiftViewHelper(view, R.id.gift_1, 1, viewSource, 8, 8, 0, 0));
        giftViewHelpers.add(new HotGiftViewHelper(view, R.id.gift_2, 2, viewSource, 8, 8, 8, 0));
        giftViewHelpers.add(new HotGiftViewHelper(view, R.id.gift_3, 3, viewSource, 8, 8, 0, 0));
        giftViewHelpers.add(new HotGiftViewHelper(view, R.id.gift_4, 4, viewSource, 8, 8, 8, 0));
        
        goodsHelperList = new ArrayList<>();
        goodsHelperList.add(new HotGoodsViewHelper(view, R.id.goods_1, 1, viewSource, 8, 8, 0, 0));
        goodsHelperList.add(new HotGoodsViewHelper(view, R.id.goods_2, 2, viewSource, 8, 8, 8, 0));
        goodsHelperList.add(new HotGoodsViewHelper(view, R.id.goods_3, 3, viewSource, 8, 8, 0, 0));
        goodsHelperList.add(new HotGoodsViewHelper(view, R.id.goods_4, 4, viewSource, 8, 8, 8, 0));
    }

    @Override
    public void initData() {
        super.initData();
        getData();
    }

    /**
     * Requests the welfare data once; success fills the page and ends the waiting state, and every
     * other outcome ends the refresh and reports a data exception.
     */
    private void getData() {
        HttpHelper.getWelfareData(context, new HttpCallback<State<WelfareInfo>>() {

            @Override
            public void onSuccess(State<WelfareInfo> data) {
                // A zero code with non-null data counts as success. Anything else goes
                // through the same failure path as a network error.
                if (data.getCode() == 0 && data.getData() != null) {
                    updateView(data.getData());
                    stopWait();
                } else {
                    // Here this is the callback itself, so its onFailure runs stopRefresh and
                    // dataException before the stopRefresh call that follows.
                    this.onFailure(data.getCode(), data.getMessage());
                }
                stopRefresh();
            }

            @Override
            public void onFailure(int code, String message) {
                stopRefresh();
                dataException();
            }

        });
    }

    /**
     * Every call rebuilds the banner and the activity list from scratch but only re-targets the
     * existing gift and goods helpers, so it can run again on a refresh.
     */
    private void updateView(WelfareInfo welfareInfo) {
        /* 广告 */
        ImageSlideView imageSlideView = new ImageSlideView(context, welfareInfo.getBannerList());
        // Clearing first keeps a refresh from stacking a second banner under the old one.
        bannerLayout.removeAllViews();
        bannerLayout.addView(imageSlideView);
        /* 热门活动 */
        activityLayout.removeAllViews();
        activityHelpers = new ArrayList<WelfareItemViewHelper>();
        // A null or empty activity list leaves the section with no rows.
        if (welfareInfo.getSplendidList() != null && welfareInfo.getSplendidList().size() > 0) {
            for (int i = 0; i < welfareInfo.getSplendidList().size(); i++) {
                WelfareItemViewHelper helper = new WelfareItemViewHelper(context, viewSource);
                helper.setOnHelperClickListener(this);
                helper.setDatas(welfareInfo.getSplendidList().get(i));
                activityLayout.addView(helper.getView());
                activityHelpers.add(helper);
                // Dividers go between rows only, never after the last one; three activities give
                // three rows and two 0.5dip lines.
                if (i + 1 < welfareInfo.getSplendidList().size()) {
                    View line = new View(context);
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 0.5f)));
                    line.setBackgroundResource(R.color.line_color);
                    activityLayout.addView(line);
                }
            }
        }

        /* 热门礼包 */
        if (welfareInfo.getGiftList() != null) {
            if (welfareInfo.getGiftList().size() > 0) {
                hotGiftGroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < giftViewHelpers.size(); i++) {
                    if (i < welfareInfo.getGiftList().size()) {
                        giftViewHelpers.get(i).setData(welfareInfo.getGiftList().get(i));
                        giftViewHelpers.get(i).setVisibility(View.VISIBLE);
                    } else {
                        // Traced by list size: with 1 gift, slot 1 is INVISIBLE and slots 2 and 3
                        // are GONE; with 2 gifts, slots 2 and 3 are GONE; with 3 gifts, slot 3 is
                        // INVISIBLE; with 4 or more gifts, all slots are filled.
                        if (welfareInfo.getGiftList().size() < 3) {
                            if (i == 1) {
                                giftViewHelpers.get(i).setVisibility(View.INVISIBLE);
                            } else {
                                giftViewHelpers.get(i).setVisibility(View.GONE);
                            }
                        } else {
                            giftViewHelpers.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                hotGiftGroup.setVisibility(View.GONE);
            }
        }
        
        /* 热门商品 */
        if (welfareInfo.getGoodsList() != null) {
            if (welfareInfo.getGoodsList().size() > 0) {
                hotGoodsGroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < goodsHelperList.size(); i++) {
                    if (i < welfareInfo.getGoodsList().size()) {
                        goodsHelperList.get(i).setData(welfareInfo.getGoodsList().get(i));
                        goodsHelperList.get(i).setVisibility(View.VISIBLE);
                    } else {
                        if (welfareInfo.getGoodsList().size() < 3) {
                            if (i == 1) {
                                goodsHelperList.get(i).setVisibility(View.INVISIBLE);
                            } else {
                                goodsHelperList.get(i).setVisibility(View.GONE);
                            }
                        } else {
                            goodsHelperList.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                hotGoodsGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnClick(ViewHelper helper, View view) {
        // Compares references to tell the two title helpers apart; clicks from activity row
        // helpers, which also register this listener, match neither and do nothing.
        if (helper == goodsTitleView) {
            AppHelper.showWebScoreActivity(context, viewSource);
        } else if (helper == giftTitleView) {
            AppHelper.showHotGiftActivity(context, viewSource);
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // The framed bar's top is the larger of the scroll offset and the scrolling bar's top.
        // With the scrolling bar at 600, scrollY 200 gives 600, so the framed bar sits over it;
        // scrollY 800 gives 800, so the framed bar follows the scroll offset.
        int mBuyLayout2ParentTop = Math.max(scrollY, scrollNavViewHelper.parentView.getTop());
        // Moves the view directly with layout(), keeping its current width and height.
        frameNavViewHelper.parentView.layout(0, mBuyLayout2ParentTop, frameNavViewHelper.parentView.getWidth(), mBuyLayout2ParentTop
                + frameNavViewHelper.parentView.getHeight());
    }

}
