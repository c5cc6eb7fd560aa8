/*
 * Keeps a local log of download events and turns it into a JSON array. save reports the event to
 * the analytics agent, gathers the login account, device ID, app version code, a mapped source
 * view code and the current date and time, and inserts one DownloadStatisticsInfo row. getData
 * reads all stored rows and emits one JSON object per row with fixed upper-case keys plus the
 * channel from the manifest, while delete clears the whole table.
 */
package mobi.zendanix.gamecenter.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.db.core.BaseOperateOpenHelper;
import mobi.zendanix.gamecenter.db.object.DownloadStatisticsInfo;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.MyMobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatisticsOpenHelper extends BaseOperateOpenHelper {

	public DownloadStatisticsOpenHelper(Context context) {
		super(context);
	}

	public JSONArray getData() {
		// The channel comes from the manifest meta-data, falling back to "common", and is sent as
		// REFERER on every object.
		String channel = MetaDataUtil.getString(context, "UMENG_CHANNEL", "common");
		List<DownloadStatisticsInfo> result = select(DownloadStatisticsInfo.class, null, null, null);
		JSONArray jsonArray = new JSONArray();
		for (DownloadStatisticsInfo info : result) {
			JSONObject jsonObject = new JSONObject();
			// A row that throws JSONException while being filled is logged and left out of the
			// array; the other rows are still returned.
			try {
				jsonObject.put("STATE", info.getEventType());
				jsonObject.put("REASON", info.getReason());
				jsonObject.put("DEVICE_CODE", info.getDeviceCode());
				jsonObject.put("VERSION_CODE", info.getVersionCode());
				jsonObject.put("LOGIN_ACCOUNT", info.getLoginAccount());
				jsonObject.put("SRC_VIEW_CODE", info.getSrcViewCode());
				jsonObject.put("ACT_DATE", info.getActDate());
				jsonObject.put("ACT_DATETIME", info.getActDatetime());
				jsonObject.put("APP_ID", info.getAppId());
				jsonObject.put("REFERER", channel);
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	public void save(int appId, String viewCode, int eventType, String downloadPath) {
		umengStatistics(eventType, viewCode);
		// Falls back to an empty account when the game SDK instance or its user is null.
		String loginAccount = "";
		GameSDK gameSDK = GameSDK.getInstance();
		UserInfo userInfo = null;
		if (gameSDK != null) {
			userInfo = gameSDK.getUserInfo();
		}
		if (userInfo != null) {
			loginAccount = userInfo.getLoginAccount();
		}
		String deviceCode = ZendaNixSDK.getInstance(context).getDeviceInfo().getDeviceId();
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		// Stays 0 if the package manager cannot find this app's own package.
		int versionCode = 0;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String scrViewCode = changeViewCode(viewCode);
		// Local date formatted as yyyy-MM-dd and stored as the act date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateFormat = sdf.format(new Date());
		// Whole seconds since the epoch, stored as a string; for example 1234567 ms becomes
		// "1234".
		long timeInSecond = System.currentTimeMillis() / 1000;

		DownloadStatisticsInfo statisticsInfo = new DownloadStatisticsInfo();
		statisticsInfo.setAppId(appId);
		statisticsInfo.setActDatetime(timeInSecond + "");
		statisticsInfo.setActDate(dateFormat);
		statisticsInfo.setDeviceCode(deviceCode);
		statisticsInfo.setVersionCode(versionCode);
		statisticsInfo.setViewCode(viewCode);
		statisticsInfo.setEventType(eventType);
		statisticsInfo.setSrcViewCode(scrViewCode);
		statisticsInfo.setLoginAccount(loginAccount);
		statisticsInfo.setDownloadPath(downloadPath);
		insert(statisticsInfo);
	}

	/**
	 * Maps the five known event types to analytics event names and sends view_code with them; any
	 * other type sends nothing, so the "error" default ID is never sent.
	 */
	private void umengStatistics(int eventType, String viewCode) {
		String id = "error";
		boolean isSend = false;
		Map<String, String> umengParam = new HashMap<String, String>();
		umengParam.put("view_code", viewCode);
		switch (eventType) {
		case Constants.statistics.START:
			id = "download_start";
			isSend = true;
			break;
		case Constants.statistics.FINISH:
			id = "download_success";
			isSend = true;
			break;
		case Constants.statistics.ERROR:
			id = "download_fail";
			isSend = true;
			break;
		case Constants.statistics.CANCEL:
			id = "download_delete";
			isSend = true;
			break;
		case Constants.statistics.INSTALL:
			id = "install_app";
			isSend = true;
			break;
		default:
			break;
		}
		if (isSend) {
			MyMobclickAgent.onEvent(MyApplication.getInstance(), id, umengParam);
		}
	}

	/**
	 * Unknown, null or empty sources fall back to "13000000000"; for example "rank_page" gives
	 * "12000000000" and "main_recommend" gives "1000000000".
	 */
	private String changeViewCode(String viewSource) {
		String scrViewCode = "13000000000";
		if (!StringUtil.isEmpty(viewSource)) {
			if (viewSource.equals("main_recommend")) {
				scrViewCode = "1000000000";
			} else if (viewSource.equals("main_classify")) {
				scrViewCode = "2000000000";
			} else if (viewSource.equals("rank_page")) {
				scrViewCode = "12000000000";
			} else if (viewSource.equals("topic_gamelist")) {
				scrViewCode = "8000000000";
			} else if (viewSource.equals("search_page")) {
				scrViewCode = "9000000000";
			} else if (viewSource.equals("gift_page")) {
				scrViewCode = "11000000000";
			} else if (viewSource.equals("mygame_page")) {
				scrViewCode = "10000000000";
			} else if (viewSource.equals("main_sliding_image")) {
				scrViewCode = "14000000000";
			} else if (viewSource.equals("related_recommendation")) {
				scrViewCode = "15000000000";
			}
		}
		return scrViewCode;
	}

	public void delete() {
		// The always-true condition matches every row, so all stored statistics are deleted.
		delete(DownloadStatisticsInfo.class, "1=1");
	}
}
