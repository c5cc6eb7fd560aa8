package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.os.Build;

import mobi.zendanix.wanjingyou.common.util.MemoryUitl;

/**
 * The device's memory and system version, for screens that pick a lighter mode on small devices.
 */
public class DeviceInfo {

	public DeviceInfo(Context context) {
	}

	/** Total RAM in MB (MemTotal of /proc/meminfo). */
	public int getRamTotalSize() {
		return (int) (MemoryUitl.getTolalMemory() / 1024);
	}

	/** The system's API level. */
	public int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}
}
