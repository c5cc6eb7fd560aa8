/*
 * Reports device memory. Available memory and the low-memory flag come from
 * ActivityManager.MemoryInfo, while total memory is parsed from the first line of /proc/meminfo.
 * Sizes are returned in KB.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUitl {

	/**
	 * 获取当前可用内存，返回数据以KB为单位。
	 *
	 * @param mContext
	 *            可传入应用程序上下文。
	 * @return 当前可用内存。
	 */
	public static long getUnusedMemory(Context mContext) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 gives KB; for example, 2097152 bytes gives
		// 2048.
		return mi.availMem / 1024;
	}

	/**
	 * 获取总内存.
	 *
	 * @return
	 */
	public static long getTolalMemory() {
		String path = "/proc/meminfo";// 系统内存信息文件
		String content = null;
		long mTotal;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8);
			String line = null;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// beginIndex
		int begin = content.indexOf(':');
		// endIndex
		int end = content.indexOf('k');
		content = content.substring(begin + 1, end).trim();
		// parseInt limits the result to int range, so a value above 2147483647 kB throws
		// NumberFormatException.
		mTotal = Integer.parseInt(content);
		return mTotal;
	}

	/**
	 * 系统判定内存低的时候返回true.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean lowMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.lowMemory;
	}
}
