package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * Cells of the hot games grid of the search screen: icon and name; a cell opens the game's
 * details with the page name as view source.
 */
public class HotGameAdapter extends RowLayoutAdapter<GameInfo> {

	private String pageName;

	public HotGameAdapter(Context context, ArrayList<GameInfo> games, int layoutId, String pageName) {
		super(context, games, layoutId);
		this.pageName = pageName;
	}

	@Override
	protected void bindView(View convertView, final GameInfo game) {
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		showIcon(icon, game.getIconUrl());
		((TextView) convertView.findViewById(R.id.name)).setText(game.getAppName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.startGameDetail(context, game, pageName);
			}
		});
	}
}
