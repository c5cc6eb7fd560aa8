package mobi.zendanix.gamecenter.app;

import android.content.Context;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.helper.CollectManager;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * The games the user has collected, as the other version's screens list them. They are the
 * main version's collect store ({@link CollectManager}, the collect table), newest first.
 */
public class CollectedGameManager {

	private static CollectedGameManager instance;

	/**
	 * One list for every caller. It reads the collect store again whenever its size is asked, as an
	 * adapter does after notifyDataSetChanged, so a screen that resumes lists the store as it is now.
	 */
	private final ArrayList<GameInfo> collectedGames = new ArrayList<GameInfo>() {
		@Override
		public int size() {
			reload();
			return super.size();
		}
	};

	private CollectedGameManager() {
	}

	public static synchronized CollectedGameManager getInstance(Context context) {
		if (instance == null) {
			instance = new CollectedGameManager();
		}
		return instance;
	}

	/** The list of collected games, which stays the collect store's current one. */
	public ArrayList<GameInfo> getCollectedGames() {
		return collectedGames;
	}

	private void reload() {
		collectedGames.clear();
		for (mobi.zendanix.gamecenter.object.GameInfo collected : CollectManager.getInstance().getData()) {
			GameInfo gameInfo = new GameInfo();
			gameInfo.setAppId(collected.getAppId());
			gameInfo.setAppName(collected.getAppName());
			gameInfo.setIconUrl(collected.getIconUrl());
			gameInfo.setTaxonomyName(collected.getTaxonomyName());
			gameInfo.setFilesize(collected.getFileSize());
			collectedGames.add(gameInfo);
		}
	}
}
