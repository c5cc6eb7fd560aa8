/*
 * Holds static download settings and maps a download URL to its local APK file under
 * cacheFilePath, which must be set before any path is built.
 */
package mobi.zendanix.gamecenter.download.core;

import java.io.File;

import mobi.zendanix.wanjingyou.common.util.FileUtil;

/**
 * 参数设置类
 */
public class DownloadConfig {
	/* 时间间隔 */
	public static int      spaceTime     = 1000;
	/* 缓存路径(SD卡上) */
	public static String   cacheFilePath;
	

	/**
	 * 获取安装包文件路径
	 * 
	 * @param path
	 * @return
	 */
	public static String getApkNameFilePath(String path) {
			// Example: a URL ending in /game.apk keeps game.apk, while one ending in /get?id=7
			// becomes the MD5 hex of the whole URL plus .apk, so the same URL always maps to the
			// same file.
			String name = path.substring(path.lastIndexOf("/") + 1);
			
			if(!name.endsWith(".apk")){
			    name = MD5.hexdigest(path) + ".apk";
			}
			String filePath = FileUtil.getFilePath(cacheFilePath);
			  filePath =    filePath + File.separator + name;
			DownloadDebug.i("文件："+filePath); 
		return filePath;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 * @return
	 */
	public static boolean deleteFile(String path) {
		boolean flag = false;

		// Uses the same URL-to-file mapping as the downloader, so it removes the file that a
		// download of this URL writes.
		File file = new File(getApkNameFilePath(path));
		if (file.isFile() && file.exists()) {
			flag = FileUtil.deleteFileSafely(file);
		}

		return flag;
	}

}
