/*
 * Records launched games in the AppActivityInfo table, one row per save call, through the
 * inherited select and insert helpers.
 */
package mobi.zendanix.gamecenter.db;

import android.content.Context;

import java.util.List;

import mobi.zendanix.gamecenter.db.core.BaseOperateOpenHelper;
import mobi.zendanix.gamecenter.db.object.AppActivityInfo;

public class AppActivityOpenHelper extends BaseOperateOpenHelper {

	public AppActivityOpenHelper(Context context) {
		super(context);

	}

	/**
	 * 根据appId查询数据库里有无这条数据
	 * 
	 * @param appId
	 * @return
	 */
	public boolean has(int appId) {
		// The condition concatenates the numeric ID; a null or empty result list counts as not
		// found.
		String condition = "app_id=" + appId;
		List<AppActivityInfo> appActivityInfos = select(AppActivityInfo.class,
				condition, null, null);
		if (appActivityInfos != null && appActivityInfos.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 保存启动的信息
	 * 
	 * @param appId
	 *            游戏的ID
	 */
	public void save(int appId, String packageName, String appName) {
		AppActivityInfo info = new AppActivityInfo();
		info.setAppId(appId);
		info.setPackageName(packageName);
		info.setAppName(appName);
		// insert runs without a duplicate check; has can be called first to see whether the app ID
		// is already stored.
		insert(info);
	}

}
