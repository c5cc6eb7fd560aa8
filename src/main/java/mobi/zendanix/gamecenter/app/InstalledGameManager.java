package mobi.zendanix.gamecenter.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.download.DownloadDataManager;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.wanjingyou.common.entity.DownloadTask;
import mobi.zendanix.wanjingyou.common.entity.InstalledGame;

/**
 * The games installed through the game centre: the installed packages the download records name,
 * read when the manager is first asked for, then kept up to date by the package receiver. Each
 * change is broadcast as game_state_refresh with event_child 21 (the installed list).
 */
public class InstalledGameManager {

	private static InstalledGameManager instance;

	private Context context;
	private ArrayList<InstalledGame> installedGames = new ArrayList<InstalledGame>();

	public static InstalledGameManager getInstance(Context context) {
		if (instance == null) {
			instance = new InstalledGameManager(context.getApplicationContext());
		}
		return instance;
	}

	private InstalledGameManager(Context context) {
		this.context = context;
		DownloadDataManager downloadData = DownloadDataManager.getInstance();
		for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
			DownloadTask task = downloadData.getTaskByPackageName(packageInfo.packageName);
			if (task != null) {
				installedGames.add(new InstalledGame(task, packageInfo));
			}
		}
	}

	/** Records the game of that download as installed in that package (replacing an older record). */
	public void addInstalledGame(DownloadTask task, PackageInfo packageInfo) {
		remove(packageInfo.packageName);
		installedGames.add(new InstalledGame(task, packageInfo));
		sendRefresh(task.getAppId());
	}

	public void removeInstalledGame(String packageName) {
		InstalledGame game = remove(packageName);
		if (game != null) {
			sendRefresh(game.getAppId());
		}
	}

	/** The installed games, kept up to date (the list itself, for a list adapter). */
	public ArrayList<InstalledGame> getInstalledGames() {
		return installedGames;
	}

	/** The installed game of that appId, or null. */
	public InstalledGame getInstalledGame(int appId) {
		for (InstalledGame game : installedGames) {
			if (game.getAppId() == appId) {
				return game;
			}
		}
		return null;
	}

	/** The installed games that have a newer version. */
	public ArrayList<InstalledGame> getUpdatableGames() {
		ArrayList<InstalledGame> games = new ArrayList<InstalledGame>();
		for (InstalledGame game : installedGames) {
			if (game.ifNeedUpdate()) {
				games.add(game);
			}
		}
		return games;
	}

	/** Starts the game and counts the start. */
	public void launchGame(InstalledGame game, Context context) {
		if (game == null) {
			return;
		}
		game.addStartCount(1);
		AppUtil.runApp(context, game.getPackageName());
	}

	private InstalledGame remove(String packageName) {
		for (InstalledGame game : installedGames) {
			if (game.getPackageName().equals(packageName)) {
				installedGames.remove(game);
				return game;
			}
		}
		return null;
	}

	private void sendRefresh(int appId) {
		Intent intent = new Intent("com.zendanix.gamecenter.game_state_refresh");
		intent.putExtra("event_child", 21);
		intent.putExtra("appId", appId);
		context.sendBroadcast(intent);
	}
}
