package mobi.zendanix.gamecenter.task;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppUpdateTask;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UserNumberInfo;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * The service's check: asks for a newer app version (announced by "new_version") and, while a
 * user is signed in, for the counts of unclaimed tasks and unread messages, announced by
 * "user_task_state_update" (NOT_RECEIVING_COUNT) and "usermessage_update" (NOT_READ_COUNT).
 */
public class PeriodicCheckTask extends TimerTask {

	private Context context;

	public PeriodicCheckTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		final Context context = this.context;
		if (context == null) {
			return;
		}
		new AppUpdateTask(AppUpdateTask.MODE_SILENT).start(context);
		if (!AccountManager.getInstance(context).isLogin()) {
			return;
		}
		HttpHelper.getTaskScoreData(context, new HttpCallback<State<UserNumberInfo>>() {

			@Override
			public void onSuccess(State<UserNumberInfo> state) {
				UserNumberInfo info = state.getData();
				if (state.getCode() != 0 || info == null) {
					return;
				}
				Intent task = new Intent("com.zendanix.gamecenter.user_task_state_update");
				task.putExtra("NOT_RECEIVING_COUNT", info.getTackNumber());
				context.sendBroadcast(task);
				Intent message = new Intent("com.zendanix.gamecenter.usermessage_update");
				message.putExtra("NOT_READ_COUNT", info.getMsgNumber());
				context.sendBroadcast(message);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
			}
		});
	}

	/** Ends the checks: a run still scheduled does nothing. */
	public void release() {
		context = null;
	}
}
