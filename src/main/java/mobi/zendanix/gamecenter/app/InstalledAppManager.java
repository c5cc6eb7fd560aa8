package mobi.zendanix.gamecenter.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.download.helper.AppInfo;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.entity.InstalledGame;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * The installed platform games and which of them have a newer version on the server (the same
 * scan and request as the game manager's update page). Each getInstance reloads the update list in
 * the background; the list object stays the same, and when it has changed the manager broadcasts
 * game_state_refresh with event_child 31 (the update list).
 */
public class InstalledAppManager {

	private static InstalledAppManager instance;

	private Context context;
	private final List<GameInfo> updateList = new ArrayList<GameInfo>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public static InstalledAppManager getInstance(Context context) {
		if (instance == null) {
			instance = new InstalledAppManager(context.getApplicationContext());
		}
		instance.loadUpdateList();
		return instance;
	}

	private InstalledAppManager(Context context) {
		this.context = context;
	}

	/** The games installed through the game centre: appId to installed version code. */
	public Map<Integer, Integer> getInstalledApps() {
		Map<Integer, Integer> apps = new HashMap<Integer, Integer>();
		for (InstalledGame game : InstalledGameManager.getInstance(context).getInstalledGames()) {
			apps.put(game.getAppId(), game.getVersionCodeNow());
		}
		return apps;
	}

	/** The installed games the server has a newer version of. */
	public List<GameInfo> getUpdateList() {
		return updateList;
	}

	private void loadUpdateList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<AppInfo> appList = AppUtil.getZendanixGames(context);
				handler.post(new Runnable() {
					@Override
					public void run() {
						requestUpdates(appList);
					}
				});
			}
		}).start();
	}

	private void requestUpdates(final List<AppInfo> appList) {
		String packages = AppUtil.getZendanixGameStr(appList);
		if (StringUtil.isEmpty(packages)) {
			setUpdateList(new ArrayList<GameInfo>());
			return;
		}
		HttpHelper.getPackageGameData(context, packages,
				new HttpCallback<State<AppPageInfo<GameInfo>>>() {
					@Override
					public void onSuccess(State<AppPageInfo<GameInfo>> state) {
						if (state.getCode() != 0 || state.getData().getList() == null) {
							return;
						}
						List<GameInfo> updates = new ArrayList<GameInfo>();
						for (GameInfo gameInfo : state.getData().getList()) {
							for (AppInfo appInfo : appList) {
								if (appInfo.getPackageName().equals(gameInfo.getPackageName())
										&& appInfo.getVersionCode() < gameInfo.getVersionCode()) {
									updates.add(gameInfo);
									break;
								}
							}
						}
						setUpdateList(updates);
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
					}
				});
	}

	private void setUpdateList(List<GameInfo> updates) {
		updateList.clear();
		updateList.addAll(updates);
		Intent intent = new Intent("com.zendanix.gamecenter.game_state_refresh");
		intent.putExtra("event_child", 31);
		context.sendBroadcast(intent);
	}
}
