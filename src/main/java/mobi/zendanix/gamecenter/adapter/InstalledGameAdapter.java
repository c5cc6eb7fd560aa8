package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.InstalledGameManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.InstalledGame;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Rows of the games installed through the game centre: icon, name, installed version and last
 * start, and a button that starts the game (InstalledGameManager.launchGame counts the start).
 */
public class InstalledGameAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InstalledGame> games;
	private int layoutId;

	public InstalledGameAdapter(Context context, ArrayList<InstalledGame> games, int layoutId) {
		this.context = context;
		this.games = games;
		this.layoutId = layoutId;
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
		final InstalledGame game = games.get(position);
		ImageLoader.getInstance().displayImage(game.getIconUrl(),
				(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
		((TextView) convertView.findViewById(R.id.name)).setText(game.getAppName());
		((TextView) convertView.findViewById(R.id.version_info)).setText("v" + game.getVersionNameNow());
		((TextView) convertView.findViewById(R.id.start_time)).setText(game.getLastStartTimeString());
		convertView.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InstalledGameManager.getInstance(context).launchGame(game, context);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
