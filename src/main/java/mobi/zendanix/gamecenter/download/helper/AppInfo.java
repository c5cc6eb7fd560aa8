package mobi.zendanix.gamecenter.download.helper;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the device (or an APK archive), as read from PackageManager by AppUtil.
 * Sign is the MD5 of the signing certificate, used to tell the platform's own games.
 */
public class AppInfo {

	private String appName;
	private String packageName;
	private int versionCode;
	private String versionName;
	private Drawable icon;
	private String sign;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		return "AppInfo{" + packageName + " " + versionName + "(" + versionCode + ")}";
	}
}
