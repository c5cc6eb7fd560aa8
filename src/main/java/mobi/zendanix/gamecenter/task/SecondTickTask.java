package mobi.zendanix.gamecenter.task;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.TimerTask;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;

/**
 * The service's one-second tick: when the number of download tasks changes, it announces
 * "game_state_refresh" so the screens update their game-manager badges.
 */
public class SecondTickTask extends TimerTask {

	private Context context;
	private int lastTaskCount = -1;

	public SecondTickTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		Context context = this.context;
		if (context == null) {
			return;
		}
		List<DownloadInfo> tasks = DownloadManager.getInstance().getDownloadTasks();
		int count = tasks == null ? 0 : tasks.size();
		if (lastTaskCount != -1 && count != lastTaskCount) {
			context.sendBroadcast(new Intent("com.zendanix.gamecenter.game_state_refresh"));
		}
		lastTaskCount = count;
	}

	/** Ends the ticks: a run still scheduled does nothing. */
	public void release() {
		context = null;
	}
}
