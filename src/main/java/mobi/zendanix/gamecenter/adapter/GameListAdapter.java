package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Rows of games: icon, name, category and size. A row opens the game's details.
 */
public class GameListAdapter extends BaseAdapter {

	private Context context;
	private List<GameInfo> games;
	private int layoutId;

	private boolean showImages = true;
	private boolean animationEnabled = false;

	public GameListAdapter(Context context, List<GameInfo> games, int layoutId) {
		this.context = context;
		this.games = games;
		this.layoutId = layoutId;
	}

	/** False shows the placeholder instead of loading the icons. */
	public void setShowImages(boolean showImages) {
		this.showImages = showImages;
	}

	/** True fades each row in as it is drawn. */
	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}

	/** Draws again the visible row of the game appId, if listView shows it. */
	public void updateGameState(int appId, AbsListView listView) {
		int first = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); i++) {
			int position = first + i - ((listView instanceof android.widget.ListView)
					? ((android.widget.ListView) listView).getHeaderViewsCount() : 0);
			if (position >= 0 && position < games.size() && games.get(position).getAppId() == appId) {
				getView(position, listView.getChildAt(i), listView);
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
		if (showImages) {
			ImageLoader.getInstance().displayImage(game.getIconUrl(), icon, R.drawable.loading_small);
		} else {
			icon.setImageResource(R.drawable.loading_small);
		}
		((TextView) convertView.findViewById(R.id.app_name)).setText(game.getAppName());
		((TextView) convertView.findViewById(R.id.taxonomy_name)).setText(game.getTaxonomyName());
		((TextView) convertView.findViewById(R.id.file_size)).setText(game.getFilesize());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.startGameDetail(context, game, "");
			}
		});
		if (animationEnabled) {
			convertView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		}
		return convertView;
	}
}
