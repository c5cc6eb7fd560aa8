/*
 * Binds each GameInfo that has gifts to a grid cell and opens GiftListActivity for that game on a
 * tap.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
public class GiftAppGridAdapter extends RowLayoutAdapter<GameInfo> {

	public GiftAppGridAdapter(Context context, ArrayList<GameInfo> games, int layoutId) {
		super(context, games, layoutId);
	}

	@Override
	protected void bindView(View convertView, final GameInfo game) {
		ImageLoader.getInstance().displayImage(game.getIconUrl(),
				(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
		((TextView) convertView.findViewById(R.id.app_name)).setText(game.getAppName());
		((TextView) convertView.findViewById(R.id.gift_count)).setText(game.getGiftCountAll() + "个礼包");
		// The game is sent as a JSON string built with Gson, so the opened screen has to parse it
		// back into a GameInfo.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GiftListActivity.class);
				// A new Gson is made per tap; the extra holds the game's whole serialized state.
				intent.putExtra("gameInfo", new Gson().toJson(game));
				context.startActivity(intent);
			}
		});
	}
}
