package mobi.zendanix.gamecenter.download;

import mobi.zendanix.gamecenter.db.DownloadOpenHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.wanjingyou.common.entity.DownloadTask;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * The download records the download manager keeps in its database (they stay after the game is
 * installed), read as download tasks.
 */
public class DownloadDataManager {

	private static DownloadDataManager instance;

	private DownloadOpenHelper downloadOpenHelper;

	public static DownloadDataManager getInstance() {
		if (instance == null) {
			instance = new DownloadDataManager();
		}
		return instance;
	}

	private DownloadDataManager() {
		downloadOpenHelper = new DownloadOpenHelper(MyApplication.getInstance());
	}

	/** The game downloaded for that package, or null when the game centre downloaded none. */
	public DownloadTask getTaskByPackageName(String packageName) {
		DownloadInfo info = downloadOpenHelper.selectOne(packageName);
		if (info == null) {
			return null;
		}
		GameInfo gameInfo = new GameInfo();
		gameInfo.setAppId(info.getAppId());
		gameInfo.setAppName(info.getAppName());
		gameInfo.setPackageName(info.getPackageName());
		gameInfo.setIconUrl(info.getIconPath());
		gameInfo.setDownloadUrl(info.getPath());
		gameInfo.setTaxonomyName(info.getType());
		gameInfo.setFilesize(info.getTotalSizeStr());
		return new DownloadTask(gameInfo, null);
	}
}
