package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Cells of the hot games grid of the search screen: icon and name; a cell opens the game's
 * details with the page name as view source.
 */
public class HotGameAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GameInfo> games;
	private int layoutId;
	private String pageName;

	public HotGameAdapter(Context context, ArrayList<GameInfo> games, int layoutId, String pageName) {
		this.context = context;
		this.games = games;
		this.layoutId = layoutId;
		this.pageName = pageName;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		final GameInfo game = games.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		if (SettingsManager.getInstance(context).isNoImageMode()) {
			icon.setImageResource(R.drawable.loading_small);
		} else {
			ImageLoader.getInstance().displayImage(game.getIconUrl(), icon, R.drawable.loading_small);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(game.getAppName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.startGameDetail(context, game, pageName);
			}
		});
		return convertView;
	}
}
