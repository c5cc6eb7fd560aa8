/*
 * Binds a new-game entry that already sits inside a parent view to a GameInfo and opens that
 * game's detail screen on click. The whole entry and its download button share one listener and
 * reach the same AppHelper.showGameInfoActivity call, so the button starts no download itself.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class NewGameItemViewHelper extends ViewHelper {
	
	public TextView nameView;
	public TextView introView;
	public FadeImageView iconView;
	public Button downloadView;
	
	private GameInfo gameInfo;

	int layoutId = R.layout.item_new_game;

	public NewGameItemViewHelper(View parentView, int parentId, int position,
			ViewSource viewSource) {
		super(parentView, parentId, position, viewSource);
		
		nameView = (TextView) getView(R.id.name);
		introView = (TextView) getView(R.id.intro);
		iconView = (FadeImageView) getView(R.id.icon);
		downloadView = (Button) getView(R.id.btn_download);
		
		this.parentView.setOnClickListener(this);
		downloadView.setOnClickListener(this);
	}
	
	public void setData(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		nameView.setText(gameInfo.getAppName());
		ImageLoader.getInstance().displayImage(gameInfo.getIconUrl(), iconView,
				R.drawable.loading_small);
		// Joins category name and file size with a bar, e.g. "Action|25M" when the getters return
		// those strings.
		introView.setText(gameInfo.getTaxonomyName() + "|" + gameInfo.getFileSize());
	}

	@Override
	public void onClick(View v) {
		// gameInfo is null until setData runs, so a click before binding passes null along.
		if ((v == parentView) || (v == downloadView)) {
			AppHelper.showGameInfoActivity(context, gameInfo, viewSource);
		}
	}
}
