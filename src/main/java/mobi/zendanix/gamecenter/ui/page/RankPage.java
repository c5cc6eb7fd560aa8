package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.page.list.GameListView2;

/**
 * 排行 of a small device: the new-game ranking alone, without topics and inner tabs; loaded when
 * the page is first shown.
 */
public class RankPage extends BaseRankPage {

	private GameListView2 rank;

	public RankPage(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("is_new", "1");
		rank = new GameListView2(context, params);
	}

	@Override
	public View getView() {
		return rank.getView();
	}

	@Override
	public void load() {
		rank.load();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		rank.onReceive(context, intent);
	}
}
