package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.adapter.GameListAdapter2;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 赚积分: the platform's own games, whose play earns points (HttpDataHelper.loadGainGames), with
 * their download buttons; loaded when the page is first shown.
 */
public class GainAndPlayGainView extends RequestListPage<GameInfo> {

	public GainAndPlayGainView(Context context) {
		super(context);
		adapter = new GameListAdapter2(context, items, R.layout.lib_game_list_item, 20, "gain_game_list");
		list.setAdapter(adapter);
	}

	@Override
	protected void request(ResultCallback<ArrayList<GameInfo>> callback) {
		HttpDataHelper.getInstance(context).loadGainGames(context, callback);
	}

	@Override
	protected void onLoaded() {
		TextView empty = (TextView) view.findViewById(R.id.empty_text);
		empty.setText(R.string.gain_no_games);
		empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Download states changed: the rows are drawn again. */
	@Override
	public void onActivityResume() {
		adapter.notifyDataSetChanged();
	}
}
