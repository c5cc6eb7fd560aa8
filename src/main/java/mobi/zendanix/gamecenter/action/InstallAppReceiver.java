/*
 * Keeps the installed-games list in step with package install and removal broadcasts. onReceive
 * pulls the package name out of the intent's data string, then sends additions to installPackage
 * and removals that are not part of an update to uninstallPackage. installPackage records a game
 * only when PackageManager finds the package and a download task exists for that package name;
 * uninstallPackage removes the game by name. The context field is set on each broadcast, so both
 * helpers rely on onReceive having run first.
 */
package mobi.zendanix.gamecenter.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import mobi.zendanix.gamecenter.app.InstalledGameManager;
import mobi.zendanix.gamecenter.download.DownloadDataManager;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.entity.DownloadTask;

public class InstallAppReceiver extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// The data string has the form package:com.example.game, so splitting on colons and taking
		// the part after the one ending in package yields com.example.game.
		String[] params = intent.getDataString().split(":");
		String packageName = null;
		// Stops one short of the end so params[i + 1] stays in bounds; if several parts end in
		// package, the last match wins.
		for (int i = 0; i < params.length - 1; i++) {
			if (params[i].endsWith("package")) {
				packageName = params[i + 1];
			}
		}

		if (!StringUtil.isEmpty(packageName)) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				installPackage(packageName);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				// A removal that is part of an update carries EXTRA_REPLACING true and is skipped,
				// so an updated game stays in the list.
				uninstallPackage(packageName);
			} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
				
			}
		}
	}

	public void installPackage(String packageName) {
	    DownloadDataManager downloadData = null;
		// If the manager instance cannot be obtained, downloadData stays null and nothing is
		// recorded below.
		try {
			downloadData = DownloadDataManager.getInstance();
		} catch (Exception e) {
		}

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Only packages both found on the device and matched to a download task are added; any
		// other install is ignored.
		if (packageInfo != null && downloadData != null) {
			DownloadTask task = downloadData.getTaskByPackageName(packageName);
			if (task != null) {
				InstalledGameManager installedGames = InstalledGameManager.getInstance(context);
				installedGames.addInstalledGame(task, packageInfo);
			}
		}
	}

	public void uninstallPackage(String packageName) {
		InstalledGameManager installedGames = InstalledGameManager.getInstance(context);
		installedGames.removeInstalledGame(packageName);
	}
}
