package mobi.zendanix.gamecenter.page.list;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Map;

import mobi.zendanix.gamecenter.adapter.GameListAdapter;
import mobi.zendanix.gamecenter.listview.GameListView;
import mobi.zendanix.gamecenter.ui.page.LoadOncePage;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;

/**
 * A rank page of FragmentRank: the game list picked by params (HttpDataHelper.loadGameList's
 * filters), loaded the first time its tab is shown and paged as it is scrolled.
 */
public class GameListView2 extends LoadOncePage {

	private GameListView gameListView;
	private GameListAdapter adapter;

	public GameListView2(Context context, Map<String, Object> params) {
		super(context);
		gameListView = new GameListView(context, null);
		view = gameListView;
		gameListView.setParams(params);
		adapter = new GameListAdapter(context, gameListView.getGameList(),
				R.layout.collect_game_listitem);
		adapter.setShowImages(!SettingsManager.getInstance(context).isNoImageMode());
		gameListView.setAdapter(adapter);
	}

	/** Loads the first page once. */
	@Override
	protected void loadFirst() {
		gameListView.loadData();
	}

	/** Loads the page if it has not been yet, else draws its rows again (states may have changed). */
	@Override
	public void loadData() {
		if (!loaded) {
			load();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// A first load that failed is tried again when the network changes.
			if (loaded && gameListView.getGameList().isEmpty()) {
				gameListView.loadData();
			}
		} else if ("com.zendanix.gamecenter.set_nopic_browse".equals(action)) {
			adapter.setShowImages(!SettingsManager.getInstance(this.context).isNoImageMode());
			adapter.notifyDataSetChanged();
		}
	}
}
