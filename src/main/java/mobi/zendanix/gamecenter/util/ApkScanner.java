package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

import mobi.zendanix.gamecenter.app.AppState;
import mobi.zendanix.gamecenter.download.helper.AppInfo;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.entity.ApkInformation;

/**
 * Walks a folder tree for installation packages (.apk files) and reports each one it can read to
 * its ScanListener, as it is found. It stops early once AppState.scanState.stopScan is set.
 */
public class ApkScanner {

	private Context context;
	private ScanListener scanListener;

	public ApkScanner(Context context) {
		this.context = context;
	}

	public void setScanListener(ScanListener scanListener) {
		this.scanListener = scanListener;
	}

	public void scan(File dir) {
		if (AppState.scanState.stopScan || dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (AppState.scanState.stopScan) {
				return;
			}
			if (file.isDirectory()) {
				scan(file);
			} else if (file.getName().toLowerCase().endsWith(".apk")) {
				ApkInformation apk = read(file);
				if (apk != null && scanListener != null) {
					scanListener.onApkFound(apk);
				}
			}
		}
	}

	/** What the package says about its app, or null when it is no readable package. */
	private ApkInformation read(File file) {
		AppInfo appInfo = AppUtil.getApkInfo(context, file.getAbsolutePath());
		if (appInfo == null) {
			return null;
		}
		ApkInformation apk = new ApkInformation();
		apk.setFilePath(file.getAbsolutePath());
		apk.setSize(Formatter.formatFileSize(context, file.length()));
		apk.setAppName(appInfo.getAppName());
		apk.setPackageName(appInfo.getPackageName());
		apk.setVersionName(appInfo.getVersionName());
		apk.setVersionCode(appInfo.getVersionCode());
		apk.setIcon(appInfo.getIcon());
		AppInfo installed = AppUtil.checkAppExist(context, appInfo.getPackageName())
				? AppUtil.getAppInfo(context, appInfo.getPackageName()) : null;
		apk.setInstalled(installed != null && installed.getVersionCode() >= appInfo.getVersionCode());
		return apk;
	}

	public interface ScanListener {
		void onApkFound(ApkInformation apkInformation);
	}
}
