package mobi.zendanix.gamecenter.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.gamecenter.dialog.NewUpdateDialog;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * Asks the server for this app's newest version (HttpHelper.UPDATE). A newer version is announced
 * with the "new_version" broadcast and, on a screen, offered in the update dialog. Mode
 * MODE_MANUAL is the user's own check: it shows a wait dialog and says when there is nothing
 * newer; MODE_SILENT (background checks) only announces.
 */
public class AppUpdateTask {
	public static final int MODE_SILENT = 0;
	public static final int MODE_MANUAL = 1;

	private final int mode;

	public AppUpdateTask(int mode) {
		this.mode = mode;
	}

	public void start(final Context context) {
		final boolean onScreen = context instanceof Activity;
		HttpHelper.getUpdateInfo(context, mode == MODE_MANUAL && onScreen ? new WaitDialog(context) : null,
				new HttpCallback<State<UpdateInfo>>() {

					@Override
					public void onSuccess(State<UpdateInfo> state) {
						UpdateInfo info = state.getData();
						if (state.getCode() == 0 && info != null
								&& info.getVersionCode() > AppUtil.getVersionCode(context)) {
							context.sendBroadcast(new Intent("com.zendanix.gamecenter.new_version"));
							if (onScreen) {
								new NewUpdateDialog(context, info).show();
							}
						} else if (mode == MODE_MANUAL) {
							ToastUtil.show(context, "已是最新版本");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						if (mode == MODE_MANUAL) {
							ToastUtil.show(context, errorMessage);
						}
					}
				});
	}
}
