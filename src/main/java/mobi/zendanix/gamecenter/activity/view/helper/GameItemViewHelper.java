/*
 * Binds a game to the full list row used in two forms: a ranked browsing list and a download list.
 * setData fills the browsing form with the rank badge, gift mark, intro text and download
 * controls. setDownloadData fills the download form, showing a delete icon whose confirmation
 * dialog removes the task through DownloadManager and then notifies an OnDeleteClickListener. Both
 * paths end in setDownloadClickInfo, which points the single DownloadBtnOnClick at the current
 * game and hands all download-related views to DownloadBtnHelper.refreshButtonState, differing
 * only in the isDownload flag. A tap on the row opens the game's detail screen with the stored
 * GameInfo.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.DownloadCircleView;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.NoticeDialog;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnHelper;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class GameItemViewHelper extends ViewHelper {

	public ImageView markView;
	public TextView numberView;
	public FadeImageView iconView;
	public TextView nameView;
	public TextView infoView;
	public TextView introView;
	public TextView downloadInfoView;// 下载信息
	public Button downloadView;

	public ImageView deleteView;

	public View downloadStateLayout;

	public View btnLayout;

	public ImageView netTypeView;

	public DownloadCircleView downloadCircleView;

	public DownloadBtnOnClick downloadBtnOnClick;

	private GameInfo gameInfo;

	/**
	 * Set by setOnDeleteClickListener and may stay null, in which case a confirmed delete only
	 * removes the task.
	 */
	private OnDeleteClickListener listener;

	/**
	 * Built on the first delete tap and reused afterwards; only its content text changes between
	 * taps.
	 */
	private NoticeDialog noticeDialog;
	private NoticeDialog updateNoticeDialog;

	public GameItemViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.list_item_game_download, viewSource);
		initView();
	}

	public GameItemViewHelper(View contentView, int parentId, int index,
			ViewSource viewSource) {
		super(contentView, parentId, index, viewSource);
		initView();
	}

	private void initView() {
		numberView = getView(R.id.number);
		iconView = getView(R.id.icon);
		markView = getView(R.id.mark);
		nameView = getView(R.id.name);
		infoView = getView(R.id.info);
		introView = getView(R.id.intro);
		downloadView = getView(R.id.btn_download);
		downloadCircleView = getView(R.id.download_circle);
		downloadInfoView = getView(R.id.download_info);

		deleteView = getView(R.id.delete);
		netTypeView = getView(R.id.net_type);
		downloadStateLayout = getView(R.id.download_state_layout);
		btnLayout = getView(R.id.btn_layout);

		// A view holds one click listener, so the call further down replaces this one on
		// downloadStateLayout, and taps there go to the download handler. btnLayout keeps this
		// helper as its listener, and onClick ignores it, so a tap on that area starts nothing.
		downloadStateLayout.setOnClickListener(this);
		btnLayout.setOnClickListener(this);
		downloadBtnOnClick = new DownloadBtnOnClick(context);

		parentView.setOnClickListener(this);
		downloadView.setOnClickListener(downloadBtnOnClick);
		downloadCircleView.setOnClickListener(downloadBtnOnClick);
		downloadStateLayout.setOnClickListener(downloadBtnOnClick);

		// Hidden by default; only setDownloadData shows it.
		deleteView.setVisibility(View.GONE);
	}

	public void showNumberView(boolean isShow) {
		if (isShow) {
			numberView.setVisibility(View.VISIBLE);
		} else {
			numberView.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects the 1-based rank, and setData passes position + 1. Ranks 1 to 3 each get their own
	 * orange circle background with white text, and any other rank gets a plain colour background
	 * with grey text. Ranks above 99 use text size 10 and smaller ones use 14; for example, rank
	 * 100 gets 10 and rank 99 keeps 14.
	 */
	public void setNumber(int number) {
		numberView.setText(number + "");
		if (number == 1) {
			numberView.setBackgroundResource(R.drawable.circle_orange_1);
			numberView.setTextColor(context.getResources().getColor(
					R.color.white_text));
		} else if (number == 2) {
			numberView.setBackgroundResource(R.drawable.circle_orange_2);
			numberView.setTextColor(context.getResources().getColor(
					R.color.white_text));
		} else if (number == 3) {
			numberView.setBackgroundResource(R.drawable.circle_orange_3);
			numberView.setTextColor(context.getResources().getColor(
					R.color.white_text));
		} else {
			numberView.setBackgroundColor(0xffffff);
			numberView.setTextColor(0xff999999);
		}
		if (number > 99) {
			numberView.setTextSize(10);
		} else {
			numberView.setTextSize(14);
		}
	}

	public void showMarkView(boolean isShow) {
		if (isShow) {
			markView.setVisibility(View.VISIBLE);
		} else {
			markView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == parentView) {
			AppHelper.showGameInfoActivity(parentView.getContext(), gameInfo,
					viewSource);
		}
	}

	public void setData(GameInfo g, int position, DownloadInfo downloadInfo,
			boolean isShowNumber, boolean isShowMark) {
		setData(g, position, downloadInfo, isShowNumber, isShowMark, false);
	}

	public void setData(GameInfo g, int position, DownloadInfo downloadInfo,
			boolean isShowNumber, boolean isShowMark, boolean mLockImage) {
		gameInfo = g;
		// The same helper may have shown download data earlier, so the delete icon, download info
		// and net-type views are reset before rebinding; these views are also passed to
		// refreshButtonState below.
		deleteView.setVisibility(View.GONE);
		downloadInfoView.setVisibility(View.VISIBLE);
		netTypeView.setVisibility(View.GONE);
		nameView.setText(gameInfo.getAppName());
		// With mLockImage true, only the placeholder is shown and no load starts; the
		// five-argument overload passes false.
		if (!mLockImage) {
			ImageLoader.getInstance().displayImage(gameInfo.getIconUrl(),
					iconView, R.drawable.loading_small);
		} else {
			iconView.setImageResource(R.drawable.loading_small);
		}
		// position is 0-based, so the first item shows rank 1.
		setNumber(position + 1);
		infoView.setText(gameInfo.getTaxonomyName() + "|"
				+ gameInfo.getFileSize());
		introView.setText(gameInfo.getComment());
		showNumberView(isShowNumber);
		// The mark shows only when the game has at least one gift and the caller asks for it; a
		// gift count of 0 hides it even when isShowMark is true.
		if (gameInfo.getGiftCountAll() > 0 && isShowMark) {
			showMarkView(true);
		} else {
			showMarkView(false);
		}
		setDownloadClickInfo(g, position, downloadInfo, false);
	}

	/**
	 * Shared by both binding paths: isDownload is false from setData and true from
	 * setDownloadData, and it is forwarded unchanged to refreshButtonState together with every
	 * download-related view of the row.
	 */
	private void setDownloadClickInfo(GameInfo gameInfo, int position,
			DownloadInfo downloadInfo, boolean isDownload) {
		downloadBtnOnClick.setGameInfo(gameInfo);
		downloadBtnOnClick.setPosition(position);
		downloadBtnOnClick.setViewSource(viewSource);
		downloadView.setTag(gameInfo.getDownloadUrl());
		DownloadBtnHelper.refreshButtonState(context, downloadStateLayout,
				btnLayout, downloadView, downloadCircleView, introView,
				downloadInfoView, deleteView, downloadBtnOnClick, netTypeView,
				isDownload);
	}

	/**
	 * Binds the row for the download list. The number and mark are hidden, the delete icon is
	 * shown, and the icon loads with options supplied by the caller instead of the fixed
	 * placeholder. The intro text is not set here.
	 */
	public void setDownloadData(GameInfo g, int position,
			DownloadInfo downloadInfo, DisplayImageOptions options) {
		gameInfo = g;
		deleteView.setVisibility(View.VISIBLE);
		showNumberView(false);
		showMarkView(false);
		nameView.setText(gameInfo.getAppName());
		ImageLoader.getInstance().displayImage(g.getIconUrl(), iconView,
				options);
		infoView.setText(gameInfo.getTaxonomyName() + "|"
				+ gameInfo.getFileSize());
		setDownloadClickInfo(g, position, downloadInfo, true);
		deleteView.setOnClickListener(deleteClickListener);
	}

	/**
	 * Called after a bind to replace the intro text with the two values joined by " | " in orange.
	 * setData rewrites the intro text but not its colour, so a reused row keeps the orange.
	 */
	public void setKFData(GameInfo g) {
		introView.setText(g.getKfTime() + " | " + g.getKfName());
		introView.setTextColor(context.getResources().getColor(R.color.orange_2));
	}

	/**
	 * The dialog's listener is created only once, on the first tap, so the view passed to
	 * onDeleteClick is always the one from that first tap. gameInfo, by contrast, is read from the
	 * field at confirm time and follows the latest bind.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			if (noticeDialog == null) {
				noticeDialog = new NoticeDialog(context, "删除安装包后需重新下载，确认删除？");
				noticeDialog
						.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, int which) {
								// Only a which value of 1 deletes the task by download URL and
								// then notifies the listener; any other value does nothing here.
								if (which == 1) {
									DownloadManager.getInstance().deleteTask(
											gameInfo.getDownloadUrl());
									if (listener != null) {
										listener.onDeleteClick(view, gameInfo);
									}
								}

							}
						});
			}
			// If the package is already installed, the prompt asks to cancel the update; otherwise
			// it warns that the deleted package must be downloaded again. The text is set on every
			// tap because the same dialog is reused.
			if (AppUtil
					.checkAppExist(context, gameInfo.getPackageName())) {
				noticeDialog.setContent("确定取消更新？");
			} else {
				noticeDialog.setContent("删除安装包后需重新下载，确认删除？");
			}
			noticeDialog.show();

		}
	};

	/**
	 * Called after the task is deleted, with the tapped view and the row's game.
	 */
	public interface OnDeleteClickListener {
		void onDeleteClick(View view, GameInfo gameInfo);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener listener) {
		this.listener = listener;
	}

}
