package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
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
public class GainAndPlayGainView extends BaseRankPage {

	private Context context;
	private View view;
	private ArrayList<GameInfo> games = new ArrayList<GameInfo>();
	private GameListAdapter2 adapter;
	private boolean loaded = false;

	public GainAndPlayGainView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.gain_and_play_page, null);
		adapter = new GameListAdapter2(context, games, R.layout.lib_game_list_item, 20, "gain_game_list");
		((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		HttpDataHelper.getInstance(context).loadGainGames(context,
				new ResultCallback<ArrayList<GameInfo>>() {
					@Override
					public void onSuccess(int code, String msg, ArrayList<GameInfo> list) {
						games.clear();
						games.addAll(list);
						adapter.notifyDataSetChanged();
						TextView empty = (TextView) view.findViewById(R.id.empty_text);
						empty.setText(R.string.gain_no_games);
						empty.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFailure(int code, String msg) {
						loaded = false;
					}
				});
	}

	/** Download states changed: the rows are drawn again. */
	@Override
	public void onActivityResume() {
		adapter.notifyDataSetChanged();
	}
}
