package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import mobi.zendanix.gamecenter.download.helper.DownloadBtnHelper;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Ties a game's download button to the main version's download manager: the button downloads,
 * pauses, continues, installs or starts the game as the game's state says
 * ({@link DownloadBtnOnClick}, {@link DownloadBtnHelper}).
 */
public class DownloadHelper {

	private static DownloadHelper instance;

	private DownloadHelper() {
	}

	public static synchronized DownloadHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadHelper();
		}
		return instance;
	}

	/**
	 * Shows the game's state on the button and progress bar, and makes the button act on it.
	 * viewSource is the view code of the page the download starts from ("" for none).
	 */
	public void bindDownloadButton(Context activity, Button button, ProgressBar progressBar,
			GameInfo gameInfo, String viewSource) {
		mobi.zendanix.gamecenter.object.GameInfo game = new mobi.zendanix.gamecenter.object.GameInfo();
		game.setAppId(gameInfo.getAppId());
		game.setAppName(gameInfo.getAppName());
		game.setPackageName(gameInfo.getPackageName());
		game.setVersionName(gameInfo.getVersionName());
		game.setIconUrl(gameInfo.getIconUrl());
		game.setDownloadUrl(gameInfo.getDownloadUrl());
		game.setTaxonomyName(gameInfo.getTaxonomyName());
		game.setFileSize(gameInfo.getFilesize());
		DownloadBtnOnClick onClick = new DownloadBtnOnClick(activity);
		onClick.setGameInfo(game);
		if (!StringUtil.isEmpty(viewSource)) {
			onClick.setViewSource(new ViewSource(viewSource));
		}
		button.setOnClickListener(onClick);
		DownloadBtnHelper.refreshButtonState(activity, button, progressBar, onClick);
	}
}
