/*
 * Reacts to package install and uninstall broadcasts by extracting the package name and telling
 * DownloadManager, and also the packageInterface of UserActionWebActivity when an instance is
 * alive. Removals that are part of a replacement are ignored. Any throwable is caught and printed.
 */
package mobi.zendanix.gamecenter.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.gamecenter.activity.UserActionWebActivity;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 应用安装、卸载广播
 */
public class PackageBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			DebugSetting.toLog("action=" + action);
			// 有安装进入
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				String packageName = intent.getDataString();
				// The data string has the form package:name; for package:com.example.game, the
				// part after the first colon, com.example.game, is kept.
				int findFlags = packageName.indexOf(':');
				if (findFlags != -1) {
					packageName = packageName.substring(findFlags + 1);
				}
				DebugSetting.toLog("安装了:" + packageName);
				DownloadManager.getInstance().installSucceed(packageName);
				if (UserActionWebActivity.instance != null) {
					UserActionWebActivity.instance.packageInterface.install(packageName);
				}
				// 有卸载进入
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				String packageName = intent.getDataString();
				int findFlags = packageName.indexOf(':');
				if (findFlags != -1) {
					packageName = packageName.substring(findFlags + 1);
				}
				DebugSetting.toLog("卸载了:" + packageName);
				DownloadManager.getInstance().removedSucceed(packageName);
				if (UserActionWebActivity.instance != null) {
					UserActionWebActivity.instance.packageInterface.uninstall(packageName);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
