package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.util.DownloadHelper;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Rows of games with their download button: icon, name, category and size, the game's line, and
 * the button that downloads, installs or starts the game (DownloadHelper). A row opens the game's
 * details; both pass on the view source of the list.
 */
public class GameListAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<GameInfo> games;
	private int layoutId;
	private String viewSource;

	/** pageSize: rows the list pages in at a time (the list itself pages; the rows show all it holds). */
	public GameListAdapter2(Context context, ArrayList<GameInfo> games, int layoutId, int pageSize,
			String viewSource) {
		this.context = context;
		this.games = games;
		this.layoutId = layoutId;
		this.viewSource = viewSource;
	}

	public void setViewSource(String viewSource) {
		this.viewSource = viewSource;
	}

	/** Draws the rows again when the game appId is in the list (its download state changed). */
	public void refreshItem(int appId) {
		for (GameInfo game : games) {
			if (game.getAppId() == appId) {
				notifyDataSetChanged();
				return;
			}
		}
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
		((TextView) convertView.findViewById(R.id.app_name)).setText(game.getAppName());
		((TextView) convertView.findViewById(R.id.taxonomy_name)).setText(game.getTaxonomyName());
		((TextView) convertView.findViewById(R.id.file_size)).setText(game.getFilesize());
		((TextView) convertView.findViewById(R.id.comment)).setText(game.getComment());
		DownloadHelper.getInstance(context).bindDownloadButton(context,
				(Button) convertView.findViewById(R.id.download_btn),
				(ProgressBar) convertView.findViewById(R.id.download_progress), game, viewSource);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.startGameDetail(context, game, viewSource);
			}
		});
		return convertView;
	}
}
