/*
 * Shows a titled ranking block holding at most MAX_ITEMS games. bindData hides the block, stores
 * the title, request parameters and view source, and calls loadData, which asks HttpDataHelper for
 * the list with this object as callback. onSuccess copies the first items into displayList, the
 * list the adapter draws, and makes the block visible again. onReceive reacts to broadcasts in one
 * of three ways: it refreshes one item or all rows, it redraws when no-image mode is turned off,
 * or it retries the load on a connectivity change.
 */
package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.GameListAdapter2;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.listview.SimpleListView;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.refresh.Refreshable;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

public class RankModuleListView extends RelativeLayout implements
		BroadcastListener, ResultCallback<ContentGather<GameInfo>>, Refreshable {
	private Context mContext;
	private SimpleListView listView;
	private GameListAdapter2 adapter;

	/**
	 * Request parameters from bindData; while null, loadData sends nothing.
	 */
	private Map<String, Object> params;

	private ContentGather<GameInfo> contentGather;
	private ArrayList<GameInfo> contentList;

	/**
	 * The adapter's backing list; onSuccess refills it in place so the adapter keeps the same
	 * reference.
	 */
	private ArrayList<GameInfo> displayList;
	private boolean dataLoaded = false;

	private TextView titleView;
	private String viewSource;

	public static final int MAX_ITEMS = 4;

	public RankModuleListView(Context context) {
		this(context, null);
	}

	public RankModuleListView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		View v = LayoutInflater.from(context).inflate(
				R.layout.main_rank_module_ranklist, this, true);
		titleView = (TextView) v.findViewById(R.id.module_title);//标题
		listView=(SimpleListView) this.findViewById(R.id.content_listview);
		listView.setFocusable(false);
		contentGather = new ContentGather<GameInfo>();
		contentList = contentGather.getContentList();
		displayList = new ArrayList<GameInfo>();
		// bindData later passes the caller's view source to the adapter through setViewSource.
		adapter = new GameListAdapter2(context, displayList,
				R.layout.lib_game_list_item, 2,
				viewSource);
		listView.setAdapter(adapter);
		

	}

	public void bindData(String title, Map<String, Object> params,
			String viewSource) {
		// Hidden until onSuccess shows it, so an empty block is not shown while loading; a failed
		// load leaves it hidden.
		setVisibility(View.GONE);
		this.viewSource = viewSource;
		adapter.setViewSource(viewSource);
		titleView.setText(title);
		this.params = params;
		loadData();
	}

	/**
	 * 请求游戏列表数据
	 */
	public void loadData() {
		if (!dataLoaded && params != null) {
			HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(mContext);
			httpDataHelper.loadGameList(mContext, contentGather, params, this, MAX_ITEMS);
		}
	}

	/**
	 * 数据加载成功后处理
	 */
	@Override
	public void onSuccess(int code, String msg,
			ContentGather<GameInfo> gameListTemp) {
		contentGather.addData(gameListTemp);
		// The list is cleared and refilled rather than replaced, since the adapter holds it. With
		// 10 games loaded the first 4 are shown; with 2, both are.
		displayList.removeAll(displayList);
		int all_listsize=contentList.size();
		try {
			if (all_listsize>=MAX_ITEMS) {
				displayList.addAll(contentList.subList(0, MAX_ITEMS));
			}else {
				displayList.addAll(contentList.subList(0, all_listsize));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(int code, String msg) {
		// 加载失败后处理

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {
			// 刷新指定位置
			int appId = intent.getIntExtra("appId", 0);
			// An appId of 0 means the extra was absent, which triggers a refresh of all rows.
			if (appId != 0) {
				if (adapter != null) {
					adapter.refreshItem(appId);
				}
			} else {
				// 整体刷新
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} else if (action.equals("com.zendanix.gamecenter.set_nopic_browse")) {
			// Only switching no-image mode off triggers refresh; switching it on is ignored here.
			if (!SettingsManager.getInstance(mContext).isNoImageMode()) {
				// 取消无图模式
				refresh();
			}
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&& !dataLoaded) {
			loadData();
		}
	}

	@Override
	public void refresh() {
		if (adapter != null) {
			// invalidateViews redraws the visible rows without changing the adapter data.
			listView.invalidateViews();
		}
	}
}
