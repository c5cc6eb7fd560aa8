/*
 * Binds each InstalledGame to a row showing its installed version and its last start. The start
 * button hands the game to InstalledGameManager and then redraws the list.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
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
public class InstalledGameAdapter extends RowLayoutAdapter<InstalledGame> {

	public InstalledGameAdapter(Context context, ArrayList<InstalledGame> games, int layoutId) {
		super(context, games, layoutId);
	}

	@Override
	protected void bindView(View convertView, final InstalledGame game) {
		ImageLoader.getInstance().displayImage(game.getIconUrl(),
				(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
		((TextView) convertView.findViewById(R.id.name)).setText(game.getAppName());
		((TextView) convertView.findViewById(R.id.version_info)).setText("v" + game.getVersionNameNow());
		((TextView) convertView.findViewById(R.id.start_time)).setText(game.getLastStartTimeString());
		convertView.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start goes through InstalledGameManager rather than a plain launch intent.
				InstalledGameManager.getInstance(context).launchGame(game, context);
				// The redraw shows the last start time as the game now holds it.
				notifyDataSetChanged();
			}
		});
	}
}
