package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.activity.GiftListActivity;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Grid cells of games that have gifts: icon, name and gift count. A cell opens the game's gifts
 * (GiftListActivity, the game as its "gameInfo" extra).
 */
public class GiftAppGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GameInfo> games;
	private int layoutId;

	public GiftAppGridAdapter(Context context, ArrayList<GameInfo> games, int layoutId) {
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
		final GameInfo game = games.get(position);
		ImageLoader.getInstance().displayImage(game.getIconUrl(),
				(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
		((TextView) convertView.findViewById(R.id.app_name)).setText(game.getAppName());
		((TextView) convertView.findViewById(R.id.gift_count)).setText(game.getGiftCountAll() + "个礼包");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GiftListActivity.class);
				intent.putExtra("gameInfo", new Gson().toJson(game));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
