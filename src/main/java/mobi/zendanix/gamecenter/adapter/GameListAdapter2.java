package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.util.DownloadHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * Rows of games with their download button: icon, name, category and size, the game's line, and
 * the button that downloads, installs or starts the game (DownloadHelper). A row opens the game's
 * details; both pass on the view source of the list.
 */
public class GameListAdapter2 extends RowLayoutAdapter<GameInfo> {

	private String viewSource;

	/** pageSize: rows the list pages in at a time (the list itself pages; the rows show all it holds). */
	public GameListAdapter2(Context context, ArrayList<GameInfo> games, int layoutId, int pageSize,
			String viewSource) {
		super(context, games, layoutId);
		this.viewSource = viewSource;
	}

	public void setViewSource(String viewSource) {
		this.viewSource = viewSource;
	}

	/** Draws the rows again when the game appId is in the list (its download state changed). */
	public void refreshItem(int appId) {
		for (GameInfo game : datas) {
			if (game.getAppId() == appId) {
				notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	protected void bindView(View convertView, final GameInfo game) {
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		showIcon(icon, game.getIconUrl());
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
	}
}
