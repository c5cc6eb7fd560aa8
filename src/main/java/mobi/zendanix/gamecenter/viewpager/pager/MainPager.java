/*
 * Builds the home tab from a list driven by MainAdapter, a navigation bar that appears once the
 * list scrolls past its first row, a floating image and a footer tip. initData fetches the home
 * data, and two popup requests are sent only after that succeeds. The type 4 answer fills the
 * floating ad, and the type 3 answer may open a dialog at most once per calendar day. The floating
 * image opens the ad held from the type 4 answer, so a click before that answer does nothing.
 * Download events go to the adapter so that matching rows can refresh.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.gamecenter.activity.view.helper.MainHeadNavViewHelper;
import mobi.zendanix.gamecenter.activity.view.move.MoveImageManager;
import mobi.zendanix.gamecenter.adapter.MainAdapter;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.dialog.ProposeDialog;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.helper.PageTipsManager;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

/**
 * 首页
 */
public class MainPager extends BasePager implements OnClickListener,OnScrollListener {
    private MainAdapter adapter;
    private ListView listView;
    
    private FadeImageView suspendView;
    
    private HomeInfo homeInfo;
    
    private MainHeadNavViewHelper headNavViewHelper;
    
    private LinearLayout navLayout;
    
    private AdInfo adInfo;

    /**
     * Static, so every instance shares it, and each constructor sets it back to true; the type 3
     * popup is only considered while it is true.
     */
    public static boolean isShowDialog = true;

    public MainPager(Context context) {
        super(context, R.layout.fragmeng_main, StatisticsConstant.mainPage);
        MainPager.isShowDialog = true;
    }

    @Override
    public void initView() {
    	swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_layout);
    	navLayout = (LinearLayout) view.findViewById(R.id.nav);
    	headNavViewHelper = new MainHeadNavViewHelper(view, R.id.nav, viewSource);
    	// Stays hidden until onScroll sees a first visible row at index 1 or more.
    	navLayout.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.listView);
        
        adapter = new MainAdapter(context, viewSource);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        
        suspendView = (FadeImageView) view.findViewById(R.id.suspend_image);
        suspendView.setOnClickListener(this);
        
        addFooterView();
    }

    @Override
    public void initData() {
    	super.initData();    	
        getHomeData();
    }
    
    private void getHomeData() {
        HttpHelper.getHomeData(context, new HttpCallback<State<HomeInfo>>() {

            @Override
            public void onSuccess(State<HomeInfo> state) {
                // A zero code with a null body also counts as failure, so the adapter never
                // receives null home data.
                if (state.getCode() == 0 && state.getData() != null) {
                    homeInfo = state.getData();
                    adapter.setHomeInfo(homeInfo);
                    adapter.notifyDataSetChanged();
                    
                    stopWait();
                    
                    // The popups are requested only after the home data has loaded, so a failed
                    // home load also skips the dialog and the floating ad.
                    getPopupData(4);
                    getPopupData(3);
                    
                    headNavViewHelper.setData(homeInfo);
                } else {
                    // Non-zero codes share the failure handling, which stops the refresh and shows
                    // the data-error state.
                    onFailure(state.getCode(), state.getMessage());
                }
                
                stopRefresh();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            	stopRefresh();
            	dataException();
            }
        });
    }

    private void getPopupData(final int type) {
        HttpHelper.getPopupData(context, type, new HttpCallback<State<AdInfo>>() {

            @Override
            public void onSuccess(State<AdInfo> state) {
                if (state.getCode() == 0 && state.getData() != null) {
                    if (type == 3) {
                        if (isShowDialog) {
                            try {
                                SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd");
                                SimpleDateFormat formater2 = new SimpleDateFormat(
                                        "yyyy/MM/dd HH:mm:ss");
                                // start is today's midnight and end is 23:59:59 today, both in the
                                // device's default time zone. Each is built by formatting today's
                                // date and parsing it again with a time appended.
                                long start = formater2.parse(formater.format(new Date())
                                        + " 00:00:00").getTime();
                                long end = formater2.parse(formater.format(new Date()) + " 23:59:59")
                                        .getTime();
                                System.out.println(start);
                                System.out.println(end);
                                long now = System.currentTimeMillis();
                                // The check is strict on both sides, so a call after 23:59:59 in
                                // the last second of the day skips the dialog.
                                if (now > start && now < end) {
                                    LocalStorageMain localStorageMain = LocalStorageMain
                                            .getInstance(context);
                                    long hasShow = localStorageMain.getLong("showDialog", 0);
                                    // The stored time of the last display decides. A dialog shown
                                    // yesterday at 21:00 is before today's start, so the dialog
                                    // opens and now is saved. A dialog shown today at 09:00 is
                                    // after start, so it stays hidden until tomorrow. The default
                                    // 0 means it was never shown.
                                    if (hasShow < start) {
                                        new ProposeDialog(context, state.getData());
                                        localStorageMain.putLong("showDialog", now);
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (type == 4) {
                        adInfo = state.getData();
                        // The same ad is kept for the floating image's click in onClick and is
                        // also given to MoveImageManager.
                        MoveImageManager.getInstance(context).setData(state.getData());
                    }
                } else {
                    // This calls the callback's own empty onFailure, so a failed popup request
                    // changes nothing on screen.
                    onFailure(state.getCode(), state.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // initView registers only the floating image with this listener.
        if (view == suspendView) {
            if (adInfo != null) {
                AppHelper.showAdActivity(context, adInfo, viewSource);
            }
        }
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
    	super.onDownload(downloadInfo);
        // Lets the adapter refresh the row for this download if that row is in the list.
        adapter.refreshIfInList(downloadInfo, listView);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	adapter.onScrollStateChanged(scrollState);
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
    		int visibleItemCount, int totalItemCount) {
    	// Index 0 is the first row. Once it scrolls off, firstVisibleItem is at least 1 and the
    	// nav bar shows, and scrolling back to the top hides it again.
    	if(firstVisibleItem >= 1)
    		navLayout.setVisibility(View.VISIBLE);
    	else
    		navLayout.setVisibility(View.GONE);
    }
    
    private void addFooterView(){
    	// 8 dp converted to pixels, used for all four paddings of the footer.
    	int padding = MetricUtil.getDip(context, 8);
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	TextView textView = new TextView(context);
    	textView.setLayoutParams(params);
    	// The footer text comes from PageTipsManager for key 8.
    	textView.setText(PageTipsManager.getInstance(context).getPageTips(8));
    	textView.setTextColor(context.getResources().getColor(R.color.light_gray_text2));
    	textView.setPadding(padding, padding, padding, padding);
    	textView.setTextSize(12);
    	textView.setGravity(Gravity.CENTER);
    	listView.addFooterView(textView);
    }
}
