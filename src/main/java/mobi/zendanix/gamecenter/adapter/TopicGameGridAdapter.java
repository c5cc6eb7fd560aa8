/*
 * Binds each GameInfo of a row-based grid to a cell, sizes its icon square, shows its name and
 * makes the cell open that game's details. The click handler reads the viewSource field only when
 * the cell is tapped, so setViewSource also changes cells already shown.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Cells of a topic's game grid: the icon (imageSize square) and the name. A cell opens the game's
 * details with the module's view source.
 */
public class TopicGameGridAdapter extends RowLayoutAdapter<GameInfo> {

	/**
	 * Side length used for both the icon's width and height. It is written into the icon's layout
	 * params on every bind.
	 */
	private int imageSize;
	private String viewSource;

	public TopicGameGridAdapter(Context context, ArrayList<GameInfo> games, int layoutId, int imageSize,
			String viewSource) {
		super(context, games, layoutId);
		this.imageSize = imageSize;
		this.viewSource = viewSource;
	}

	public void setViewSource(String viewSource) {
		this.viewSource = viewSource;
	}

	@Override
	protected void bindView(View convertView, final GameInfo game) {
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		icon.getLayoutParams().width = imageSize;
		icon.getLayoutParams().height = imageSize;
		showIcon(icon, game.getIconUrl());
		((TextView) convertView.findViewById(R.id.name)).setText(game.getAppName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When StringUtil.isEmpty holds for viewSource, null is passed in place of a
				// ViewSource.
				AppHelper.showGameInfoActivity(context, game.getAppId(),
						StringUtil.isEmpty(viewSource) ? null : new ViewSource(viewSource));
			}
		});
	}
}
