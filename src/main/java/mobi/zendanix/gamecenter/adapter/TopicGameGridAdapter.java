package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Cells of a topic's game grid: the icon (imageSize square) and the name. A cell opens the game's
 * details with the module's view source.
 */
public class TopicGameGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GameInfo> games;
	private int layoutId;
	private int imageSize;
	private String viewSource;

	public TopicGameGridAdapter(Context context, ArrayList<GameInfo> games, int layoutId, int imageSize,
			String viewSource) {
		this.context = context;
		this.games = games;
		this.layoutId = layoutId;
		this.imageSize = imageSize;
		this.viewSource = viewSource;
	}

	public void setViewSource(String viewSource) {
		this.viewSource = viewSource;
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
		icon.getLayoutParams().width = imageSize;
		icon.getLayoutParams().height = imageSize;
		if (SettingsManager.getInstance(context).isNoImageMode()) {
			icon.setImageResource(R.drawable.loading_small);
		} else {
			ImageLoader.getInstance().displayImage(game.getIconUrl(), icon, R.drawable.loading_small);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(game.getAppName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppHelper.showGameInfoActivity(context, game.getAppId(),
						StringUtil.isEmpty(viewSource) ? null : new ViewSource(viewSource));
			}
		});
		return convertView;
	}
}
