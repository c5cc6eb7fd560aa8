/*
 * Binds one game to a compact list row that shows the icon, name, category, size and a download
 * button. Both constructors end in initView, which looks up the child views and wires the clicks.
 * A tap on the row opens the game's detail screen, while the button and the circular progress view
 * share one DownloadBtnOnClick. setDatas must run before the row is tapped, because it stores the
 * GameInfo that onClick passes on, and each call points the shared click handler at the new game,
 * position and view source before refreshing the button state.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.DownloadCircleView;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnHelper;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class GameItemVViewHelper extends ViewHelper {
	public FadeImageView iconView;
	public TextView nameView;
	public TextView infoView;
	public Button downloadView;

	public DownloadCircleView downloadCircleView;
	private GameInfo gameInfo;
	public DownloadBtnOnClick downloadBtnOnClick;

	int layoutId = R.layout.list_item_game_download_v;

	public GameItemVViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.list_item_game_download_v, viewSource);
		initView();
	}

	public GameItemVViewHelper(View contentView, int parentId, int index,
			ViewSource viewSource) {
		super(contentView, parentId, index, viewSource);
		initView();
	}

	private void initView() {
		this.viewSource = viewSource;
		iconView = getView(R.id.icon);
		nameView = getView(R.id.name);
		infoView = getView(R.id.info);
		downloadView = getView(R.id.btn_download);
		downloadCircleView = getView(R.id.download_circle);
		// One handler per row, created once and reconfigured by setDatas on every bind, so a
		// reused row's button and circle act on the game that was bound last.
		downloadBtnOnClick = new DownloadBtnOnClick(context);

		parentView.setOnClickListener(this);
		downloadView.setOnClickListener(downloadBtnOnClick);
		downloadCircleView.setOnClickListener(downloadBtnOnClick);
	}

	@Override
	public void onClick(View view) {
		if (view == parentView) {
			AppHelper.showGameInfoActivity(parentView.getContext(), gameInfo,
					viewSource);
		}
	}

	public void setDatas(GameInfo g, int position, DownloadInfo downloadInfo) {
		setDatas(g, position, downloadInfo, false);
	}

	/**
	 * When mLockImage is true, no image load starts and the icon shows only the loading
	 * placeholder; the three-argument overload passes false.
	 */
	public void setDatas(GameInfo g, int position, DownloadInfo downloadInfo,
			boolean mLockImage) {
		gameInfo = g;
		nameView.setText(gameInfo.getAppName());
		if (!mLockImage) {
			ImageLoader.getInstance().displayImage(gameInfo.getIconUrl(),
					iconView, R.drawable.loading_small);
		} else {
			iconView.setImageResource(R.drawable.loading_small);
		}
		// Category and size are joined by a bar; for example, category "RPG" and size "120M" give
		// "RPG|120M".
		infoView.setText(gameInfo.getTaxonomyName() + "|"
				+ gameInfo.getFileSize());
		downloadBtnOnClick.setGameInfo(gameInfo);
		downloadBtnOnClick.setPosition(position);
		downloadBtnOnClick.setViewSource(viewSource);
		// The tag is rewritten on every bind, so a reused button never keeps the previous game's
		// download URL.
		downloadView.setTag(gameInfo.getDownloadUrl());
		DownloadBtnHelper.refreshButtonState(context, downloadView,
				downloadCircleView, downloadBtnOnClick);
	}
}
