/*
 * Shows a list of single-player games and mirrors the online game screen, except that initViews
 * sets the request parameter is_single to 1. onCreate builds the list, then loads it at once if
 * the network is available and otherwise shows a no-network toast. loadData registers a callback
 * that marks the data as loaded only when the returned list is non-empty, and a later
 * connectivity-change broadcast reloads while that flag is still false. Game-state broadcasts
 * redraw one row when they carry a non-zero appId and every row otherwise.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.GameListAdapter2;
import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.callback.GameListCallback;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listview.GameListView;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 单机游戏界面
 */
public class ContentSingleGameActivity extends BaseActivity implements
		View.OnClickListener, GameListCallback {

	private GameListView gameListView;
	private GameListAdapter2 gameListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "single_activity";

		setContentView(R.layout.activity_content_single_game);

		initViews();
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadData();
		} else {
			ToastUtil.show(this, getResources().getString(R.string.no_network_notice));
		}

	}



	@Override
	public void initViews() {
		gameListView = (GameListView) findViewById(R.id.single_game_listView);
		// The adapter wraps the list view's own game list, so rows appear as soon as the view
		// fills that list and the adapter is notified.
		gameListAdapter = new GameListAdapter2(this,
				gameListView.getGameList(), R.layout.lib_game_list_item,
				5,pageName);
		Map<String, Object> params = new HashMap<String, Object>();
		// 设置显示单机游戏
		params.put("is_single", "1");
		gameListView.setParams(params);
		gameListView.setAdapter(gameListAdapter);

	}

	@Override
	public void loadData() {

		// The callback is registered again on each loadData call before the request starts, so the
		// loaded flag depends on the latest result.
		gameListView.setRefreshDataCallback(new RefreshCallback() {

			@Override
			public void onRefreshed() {
				if (gameListView.getGameList() != null
						&& gameListView.getGameList().size() > 0) {
					setDataLoaded(true);
				
				}
			}
		});
		gameListView.loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onPageStart(this, pageName);
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		// 游戏状态改变，局部刷新
		if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {
			int appId = intent.getIntExtra("appId", 0);
			// A missing appId extra reads as 0 and triggers the full redraw.
			if (appId != 0) {
				gameListAdapter.refreshItem(appId);
				// 全局刷新
			} else {
				gameListAdapter.notifyDataSetChanged();
			}

			// 网络发生变化
		} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			// After a successful non-empty load, network changes are ignored.
			if (!isDataLoaded())
				loadData();

		}
	}

	@Override
	public void onClick(View view) {
	}



	@Override
	public void refreshList() {
		gameListAdapter.notifyDataSetChanged();
	}



	@Override
	public void onPageShown() {
	}



	@Override
	public void onPageHidden() {
	}

}
