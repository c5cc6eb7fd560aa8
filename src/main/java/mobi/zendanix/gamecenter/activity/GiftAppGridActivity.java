/*
 * Shows a paged grid of gift packages inside a scroll view, filtered by the app_id, class_id and
 * keyword intent extras. The adapter is given the grid's own content list. initPagingData gives
 * the grid a loader that asks DataRequestHelper for each page, then starts the first load. Later
 * pages are requested when ContentScrollView reports reaching its bottom. initViews must run
 * before initPagingData, because the loader fills the grid and adapter set up there.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import mobi.zendanix.gamecenter.adapter.GiftAppGridAdapter;
import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.http.DataRequestHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listview.PagableListView;
import mobi.zendanix.gamecenter.view.ContentScrollView;
import mobi.zendanix.gamecenter.view.PagingGridView;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

public class GiftAppGridActivity extends BaseActivity {

	/**
	 * Used only to defer the scroll-to-bottom in onBottomReached.
	 */
	private Handler handler;
	
	private ContentScrollView scrollView;
	
	private PagingGridView gridView;
	private GiftAppGridAdapter gridAdapter;
	private LinearLayout footerLayout;
	
	private String appId;
	private int classId;
	private String keyword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_app_grid);
		
		handler = new Handler();

		String title = getIntent().getStringExtra("title");
		appId = getIntent().getStringExtra("app_id");
		// class_id falls back to 0 when missing, while appId and keyword may be null; all three go
		// unchanged to requestGiftApps.
		classId = getIntent().getIntExtra("class_id", 0);
		keyword = getIntent().getStringExtra("keyword");
		// An empty or missing title extra gives the default heading.
		if (StringUtil.isEmpty(title)) {
			setTitleText("更多礼包");
		} else {
			setTitleText(title);
		}
		
		initViews();
		initPagingData();
	}

	public void initViews(){
		scrollView = (ContentScrollView) findViewById(R.id.scrollView);
		footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
		gridView = (PagingGridView)findViewById(R.id.gridView);
		gridView.setFocusable(false);
		gridView.addFooterView(footerLayout);
		gridAdapter = new GiftAppGridAdapter(this, gridView.getContentList(), R.layout.gift_app_list_grid_item);
		gridView.setAdapter(gridAdapter);
		
		scrollView.setOnBottomListener(new ContentScrollView.OnBottomReachedListener() {
			
			@Override
			public void onBottomReached() {
				// ifHaveMore is read before checkLoadMore, so the scroll decision uses the state
				// from before this load attempt.
				boolean isLoadData = gridView.ifHaveMore();
				gridView.checkLoadMore();
				if(isLoadData && footerLayout.getVisibility() == View.VISIBLE){
					// Posting runs fullScroll on a later pass of the main looper rather than
					// inside the bottom-reached callback.
					handler.post(new Runnable() {

						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		});
	}
	
	public void initPagingData(){
		PagableListView.DataLoader<GameInfo> refreshDataExecute = new PagableListView.DataLoader<GameInfo>() {
			@Override
			public void load(
					ResultCallback<ContentGather<GameInfo>> returnData,
					ContentGather<GameInfo> contentGather) {
				// 数据加载这里自己定义
				DataRequestHelper httpDataHelper = DataRequestHelper.getInstance(GiftAppGridActivity.this);
				// contentGather carries the grid's paging state, and returnData receives the
				// loaded page.
				httpDataHelper
						.requestGiftApps(GiftAppGridActivity.this, contentGather,
								appId, classId,keyword,
								returnData);
			}
		};
		gridView.setRefreshData(refreshDataExecute);
		// The callback body is empty, so nothing extra happens after a refresh.
		gridView.setRefreshDataCallback(new RefreshCallback() {
			@Override
			public void onRefreshed() {
			}
		});
		
		// Loads the first page; later pages come only from onBottomReached.
		gridView.loadMore();
	}
}
