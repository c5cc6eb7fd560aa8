/*
 * Stores and reads APK download records in the apk_download table, matched by file path or package
 * name. getData splits rows into finished and unfinished by code 7 and rewrites each row's code
 * before returning it; saveOrUpdate picks save or update by checking whether the path is already
 * stored. Writes go either through the inherited insert, select and delete helpers or through raw
 * SQL on the writable database from databaseManager, which update and updateCode close afterwards.
 */
package mobi.zendanix.gamecenter.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.db.core.BaseOperateOpenHelper;
import mobi.zendanix.gamecenter.db.core.SQLHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadDebug;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class DownloadOpenHelper extends BaseOperateOpenHelper {

	/**
	 * Column names used to build match conditions; string values go through process before being
	 * appended.
	 */
	public static final String PATH = "path";

	public static final String PACKAGE_NAME = "package_name";

	public DownloadOpenHelper(Context context) {
		super(context);
	}

	/**
	 * 获取数据库存储的下载信息
	 * 
	 * @param isFinish
	 *            是否获取完成的下载,否则获取未完成的下载
	 * @return
	 */
	public List<DownloadInfo> getData(boolean isFinish) {

		Map<String, Object> params = new HashMap<String, Object>();
		StringBuffer buffer = new StringBuffer();
		if (isFinish) {
			buffer.append("code=7");
		} else {
			buffer.append("code!=7");
		}

		// Rows come back newest first because of the id desc order.
		List<DownloadInfo> downloads = select(DownloadInfo.class,
				buffer.toString(), "id desc", null);
		List<DownloadInfo> downloading = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : downloads) {
			// Each returned row's code is reset to 4 in memory and only complete downloads change
			// it further. Example: total 500 and downloaded 500 with the package not installed
			// gives code 1 and the row is kept; the same sizes with the package installed drop the
			// row; 200 of 500 stays at code 4.
			info.setCode(4);
			if (info.getTotalSize() != 0
					&& info.getTotalSize() == info.getDownloadSize()) {
				boolean isInstall = AppUtil.checkAppExist(context,
						info.getPackageName());

				if (!isInstall) {
					info.setCode(1);
					continue;
				}

				downloading.add(info);
			}
		}
		// Rows are removed after the loop because removing inside the for-each would throw
		// ConcurrentModificationException.
		for (DownloadInfo info : downloading) {
			downloads.remove(info);
		}
		downloading.clear();

		DebugSetting.toLog(downloads.toString());
		return downloads;
	}

	public void save(DownloadInfo downloadInfo) {
		// A path-match condition is passed together with the row to the inherited insert.
		insert(downloadInfo, PATH + "=" + process(downloadInfo.getPath()));
	}

	/**
	 * 根据包名查询对应的下载信息
	 * 
	 * @param packageName
	 *            包名
	 * @return
	 */
	public DownloadInfo selectOne(String packageName) {
		List<DownloadInfo> downloadInfos = select(DownloadInfo.class,
				PACKAGE_NAME + "=" + process(packageName), null, null);
		if (downloadInfos != null && downloadInfos.size() > 0) {
			return downloadInfos.get(0);
		} else {
			return null;
		}

	}

	public void update(DownloadInfo downloadInfo) {
		SQLiteDatabase db = databaseManager.getWritableDatabase();

		// Only the two size columns are written, matched by path; a path with no row changes
		// nothing.
		String sql = "update apk_download " + "set total_size=?,"
				+ " download_size=?" + " where path=?";

		db.execSQL(sql, new Object[] { downloadInfo.getTotalSize(),
				downloadInfo.getDownloadSize(), downloadInfo.getPath() });
		databaseManager.close();
	}

	/**
	 * 
	 * 按文件路径删除
	 * 
	 * @param path
	 *            文件路径
	 */
	public void delete(String path) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(PATH, path);
		delete(DownloadInfo.class, SQLHelper.getCondition(data));
	}

	/**
	 * 按游戏包名删除
	 * 
	 * @param packageName
	 *            游戏包名
	 */
	public void deleteForPackageName(String packageName) {
		delete(DownloadInfo.class, PACKAGE_NAME + "=" + process(packageName));
	}

	/**
	 * 修改下载的情况
	 * 
	 * @param code
	 *            情况
	 * @param path
	 *            文件的路径
	 */
	public void updateCode(int code, String path) {
		SQLiteDatabase db = databaseManager.getWritableDatabase();

		String sql = "update apk_download " + "set code=? where path=?";

		db.execSQL(sql, new Object[] { code, path });

		databaseManager.close();
	}

	/**
	 * 存储数据
	 * 
	 * @param downloadInfo
	 *            下载信息
	 */
	public void saveOrUpdate(DownloadInfo downloadInfo) {
		DownloadDebug.i(" path:" + downloadInfo.getPath());
		SQLiteDatabase db = databaseManager.getReadableDatabase();

		// If several rows share the path, the last one read decides; a null or empty result means
		// no row exists and save inserts one.
		Cursor cursor = db.rawQuery("select path from apk_download where path=?",
				new String[] { downloadInfo.getPath() });
		String path = null;
		while (cursor.moveToNext()) {
			path = cursor.getString(0);
		}
		DownloadDebug.i("saveOrUpdate path:" + path);
		if (StringUtil.isEmpty(path)) {
			save(downloadInfo);
		} else {
			update(downloadInfo);
		}
		cursor.close();

		databaseManager.close();
	}
}
