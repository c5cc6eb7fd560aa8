/*
 * Wraps PackageManager queries and system intents to list user-installed packages with a
 * certificate digest, test whether a package is installed, and launch, install or uninstall an
 * app. runApp and uninstall act only after checkAppExist finds the package. install first parses
 * the archive through getApkInfo, so a file that cannot be parsed is deleted instead of being
 * handed to the installer. getAppInfos feeds a filter that keeps packages matching a fixed digest
 * list or a package-name suffix, and that result can be joined into one comma-separated string.
 * The last two methods read this app's own version name and code.
 */
package mobi.zendanix.gamecenter.download.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.download.core.MD5;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.FileUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class AppUtil {

	/**
	 * 获取所有非系统应用
	 */

	public static List<AppInfo> getAppInfos(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		PackageManager pManager = context.getPackageManager();

		// GET_SIGNATURES is what fills pak.signatures; without it the certificate loop below would
		// have nothing to read.
		List<PackageInfo> paklist = pManager.getInstalledPackages(
				PackageManager.GET_SIGNATURES);

		for (PackageInfo pak : paklist) {
			// Apps with the FLAG_SYSTEM bit set are skipped, so only packages without it reach the
			// list.
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo app = new AppInfo();

				String appname = pak.applicationInfo.loadLabel(pManager)
						.toString();
				String pakname = pak.packageName;
				String version = pak.versionName;
				int code = pak.versionCode;

				app.setAppName(appname);
				app.setPackageName(pakname);
				app.setVersionCode(code);
				app.setVersionName(version);

				Drawable icon;
				// A failed icon load is caught so the app is still listed, just without an icon.
				try {
					icon = pak.applicationInfo.loadIcon(pManager);
					app.setIcon(icon);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// The object is added before its signature is set, but it is the same reference,
				// so the later setSign still shows in the returned list.
				apps.add(app);
				Signature[] signatures = pak.signatures;
				// Each non-null certificate overwrites the previous value, so a package with
				// several signers keeps the hex MD5 of the last one.
				for (Signature sign : signatures) {
					byte[] certs = sign.toByteArray();
					if (certs != null) {
						String sign_md5 = MD5.hexdigest(certs);
						app.setSign(sign_md5);
					}
				}
			}
		}

		return apps;
	}
	/**
	 * 运行应用
	 */
	public static void runApp(Context context, String packageName) {
		if (checkAppExist(context, packageName)) {
			PackageManager pm = context.getPackageManager();
			Intent i = pm.getLaunchIntentForPackage(packageName);
			// getLaunchIntentForPackage returns null when the package has no launcher activity; in
			// that case nothing is started and no message is shown.
			if (i != null) {
				context.startActivity(i);
			}
		} else {
			ToastUtil.showShortToast(context, "应用未安装");
		}
	}
	/**
	 * 检测应用是否安装
	 */
	public static boolean checkAppExist(Context context, String packageName) {
		boolean hasInstalled = false;
		// Returns false without querying when there is no package name or context.
		if (TextUtils.isEmpty(packageName) || context == null) {
			return hasInstalled;
		}

		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were removed but whose data was
			// kept, so those count as installed here.
			ApplicationInfo packageInfo = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (packageInfo != null) {
				hasInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e1) {
			hasInstalled = false;
		}
		return hasInstalled;
	}
	/**
	 * 安装应用
	 * @param context 上下文
	 * @param apkPath 安装包路径
	 */
	public static boolean install(final Context context, String apkPath) {

		boolean isSuccess=true;
		
		// 检测apk是否完整
		AppInfo appInfo = getApkInfo(context, apkPath);
		// A null result means the archive could not be parsed (missing, truncated or corrupt),
		// which is used as the completeness check.
		if (appInfo == null) {

			// Called from the download thread: the toast is shown on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					ToastUtil.showShortToast(context, "安装包不完整，安装失败，请重新下载");
				}
			});
			// The bad file is removed so that the next attempt downloads it again instead of
			// reusing it.
			FileUtil.deleteFileSafely(new File(apkPath));
			isSuccess=false;
		} else {

			File apkFile = new File(apkPath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required when the context is not an Activity, for example an application
			// or service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(Build.VERSION.SDK_INT >= 24)
			{
				Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName()+".fileprovider", apkFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) ;
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			}else
			{
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			}
			context.startActivity(intent);
		}
		
		// True only means the installer screen was started, not that the installation finished.
		return isSuccess;
	}
	
	/**
	 * 卸载程序
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 */
	public static void uninstall(Context context, String packageName) {

		if (checkAppExist(context, packageName)) {

			// ACTION_DELETE takes its target as a package: URI.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			context.startActivity(uninstallIntent);
		} else {
			Toast.makeText(context, "应用没有安装", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取已安装游戏的版本信息
	 * 
	 * @param packageName
	 *            包名
	 * @return 游戏信息对象
	 */
	public static AppInfo getAppInfo(Context context, String packageName) {

		AppInfo appInfo = null;

		if (TextUtils.isEmpty(packageName)) {
			return null;
		}

		// NameNotFoundException is caught and logged, leaving appInfo null, so callers get null
		// both for an empty name and for an unknown package.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) {
				return null;
			}

			appInfo = new AppInfo();

			appInfo.setAppName(packageInfo.applicationInfo
					.loadLabel(packageManager).toString());
			appInfo.setPackageName(packageInfo.packageName);
			appInfo.setIcon(packageInfo.applicationInfo
					.loadIcon(packageManager));
			appInfo.setVersionCode(packageInfo.versionCode);
			appInfo.setVersionName(packageInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appInfo;
	}
	/**
	 * 获取未安装程序的版本信息
	 * 
	 * @param apkPath
	 *            apk路径
	 * @return 程序信息对象
	 */
	public static AppInfo getApkInfo(Context context, String apkPath) {

		AppInfo appInfo = null;

		if (TextUtils.isEmpty(apkPath)) {
			return appInfo;
		}

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);

		if (packageInfo == null) {
			return appInfo;
		}

		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		// Pointing both source paths at the archive lets getApplicationLabel and
		// getApplicationIcon load resources from the uninstalled APK; without this they cannot
		// read its label or icon.
		applicationInfo.sourceDir = apkPath;
		applicationInfo.publicSourceDir = apkPath;

		appInfo = new AppInfo();

		appInfo.setAppName(packageManager.getApplicationLabel(
				packageInfo.applicationInfo).toString());
		appInfo.setPackageName(packageInfo.packageName);
		appInfo.setIcon(packageManager
				.getApplicationIcon(packageInfo.applicationInfo));
		appInfo.setVersionCode(packageInfo.versionCode);
		appInfo.setVersionName(packageInfo.versionName);

		return appInfo;
	}
	/**
	 * 获取应用签名信息
	 */
	public static byte[] getSign(Context context, String pkgName) {
		try {
			PackageInfo pis = context.getPackageManager().getPackageInfo(
					pkgName, PackageManager.GET_SIGNATURES);
			// Returns the raw bytes of the first non-null certificate, or null when the package is
			// unknown or no certificate has bytes.
			for (Signature sig : pis.signatures) {
				byte[] certs = sig.toByteArray();
				if (certs != null) {
					return certs;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return null;
	}
	/**
	 * An app is kept if its stored digest equals one of the fixed digests, ignoring case.
	 * Otherwise it is kept if its package name ends with a key. For example, a package whose name
	 * ends in the key suffix is kept even when its digest matches none of the list.
	 */
	public static List<AppInfo> getZendanixGames(Context context) {
		List<AppInfo> smList = new ArrayList<AppInfo>();

		String keys[] = { ".zendanix" };
		String signs[] = { "b45da78b73230f5c2ef1ad5689d48156",
				"3f1dad477b3d85b2e868157f35191945" };

		for (AppInfo appInfo : getAppInfos(context)) {
			boolean isExist=false;

			for (String sign : signs) {
				// equalsIgnoreCase returns false for a null argument, so an app with no stored
				// digest falls through to the suffix test.
				if (sign.equalsIgnoreCase(appInfo.getSign())) {

					smList.add(appInfo);
					isExist=true;
					break;
				}
			}

			// isExist stops an app matched by digest from being added a second time by the suffix
			// test.
			if (!isExist) {
				for (String key : keys) {

					if (appInfo.getPackageName().endsWith(key)) {

						smList.add(appInfo);
						break;
					}
				}
			}
		}

		DebugSetting.toLog(smList.toString());

		return smList;
	}
	/**
	 * 获取已安装游戏包名字符串,由逗号隔开
	 */
	public static String getZendanixGameStr(Context context) {
		List<AppInfo> list = getZendanixGames(context);

		return getZendanixGameStr(list);
	}
	/**
	 * 将游戏集合转成字符串，并由逗号隔开
	 */
	public static String getZendanixGameStr(List<AppInfo> appInfos) {
		String pkgs = null;

		// Gives null rather than an empty string for a null or empty list.
		if (appInfos == null || appInfos.size() == 0) {
			return pkgs;
		}

		StringBuilder builder = new StringBuilder();
		for (AppInfo appInfo : appInfos) {
			builder.append(appInfo.getPackageName() + ",");
		}

		// Drops the trailing comma. For example, ["a","b"] builds "a,b," and becomes "a,b".
		pkgs = builder.substring(0, builder.length() - 1);
		return pkgs;
	}
	/**
	 * Returns "" if the lookup throws; versionName itself can still be null when the manifest does
	 * not set it.
	 */
	public static String getVersionName(Context context) {
		String version = ""; 
		try {
			PackageManager packageManager = context.getPackageManager();
			
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static int getVersionCode(Context context){
		// Stays 0 if the lookup throws, so 0 signals failure to callers.
		int version = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
