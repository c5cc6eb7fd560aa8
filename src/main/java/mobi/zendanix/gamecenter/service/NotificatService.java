/*
 * Background service that keeps two fixed-rate timers running and turns connectivity broadcasts
 * into network-reconnect events. onCreate initialises the application when the main activity isn't
 * running, starts a one-second tick task and a five-minute check task, and registers a
 * connectivity receiver. onDestroy cancels these and, under the same activity check, releases the
 * account manager. Reconnects are posted on the app's EventDispatcher.
 */
package mobi.zendanix.gamecenter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Timer;

import mobi.zendanix.chat.view.event.network.NetReConnectEvent;
import mobi.zendanix.common.event.dispatch.EventDispatcher;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.lib.MainActivity;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.task.PeriodicCheckTask;
import mobi.zendanix.gamecenter.task.SecondTickTask;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;

public class NotificatService extends Service implements BroadcastListener {

	private PeriodicCheckTask periodicTask;
	private SecondTickTask secondTask;

	public final static float DEFAULT_SCALE = 1.0f;

	private Timer periodicTimer, secondTimer;
	/** 时间间隔(毫秒) */
	public final static int CHECK_INTERVAL_MS = 5 * 60 * 1000;
	public final static int PERIOD_MS = 1000;
	private ConnectivityReceiver connectivityReceiver;

	/**
	 * 网络连接广播监听器
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {

		/**
		 * 0 until the first broadcast, -1 after a disconnect and 1 while connected; only a change
		 * from -1 to connected counts as a reconnect.
		 */
		private int networkState = 0;
		private Intent intent;
		private Context lastContext;

		@Override
		public void onReceive(Context context, Intent intent) {

			// Kept in fields because the delayed handler reads them at delivery time, so a
			// broadcast arriving within the 700 ms delay replaces the context and intent it passes
			// on.
			this.lastContext = context;
			this.intent = intent;

			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

				boolean is = NetworkUtil.isNetworkConnected(NotificatService.this);
				if (!is) {

					networkState = -1;

				} else {

					// The first connected broadcast after start finds state 0 and triggers
					// nothing.
					if (networkState == -1 ) {

						Handler h = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// 处理网络重连
								NotificatService.this.onNetReconnect(lastContext, ConnectivityReceiver.this.intent);
							}
						};
						h.sendEmptyMessageDelayed(0, 700);
					}

					networkState = 1;
				}
			} else {
				// Any other action is treated as a reconnect at once.
				NotificatService.this.onNetReconnect(context, intent);
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (!MainActivity.isRunning()) {
			MyApplication.getInstance().init(this);
		}

		// Timer(true) runs on daemon threads; both tasks run first immediately, then every
		// PERIOD_MS and CHECK_INTERVAL_MS.
		secondTimer = new Timer(true);
		secondTask = new SecondTickTask(this);
		secondTimer.scheduleAtFixedRate(secondTask, 0, PERIOD_MS);

		periodicTimer = new Timer(true);
		periodicTask = new PeriodicCheckTask(this);
		periodicTimer.scheduleAtFixedRate(periodicTask, 0, CHECK_INTERVAL_MS);

		Intent intent = new Intent(this.getApplicationContext(), NotificatService.class);
		AlarmManager manager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent
				.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		long triggerTime = System.currentTimeMillis();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		connectivityReceiver = new ConnectivityReceiver();

		registerReceiver(connectivityReceiver, filter);

	}

	@Override
	public void onDestroy() {

		// Each task is cancelled and released before its timer is stopped, and the fields are
		// nulled so a second call skips them.
		if (secondTask != null) {
			secondTask.cancel();
			secondTask.release();
			secondTask = null;
		}
		if (secondTimer != null) {
			secondTimer.cancel();
			secondTimer.purge();
			secondTimer = null;
		}

		if (periodicTask != null) {
			periodicTask.cancel();
			periodicTask.release();
			periodicTask = null;
		}

		if (periodicTimer != null) {
			periodicTimer.cancel();
			periodicTimer.purge();
			periodicTimer = null;
		}

		this.unregisterReceiver(connectivityReceiver);

		// Releases account state only when the main activity isn't running, matching the init
		// check in onCreate; a failure is logged and destruction continues.
		if (!MainActivity.isRunning()) {
			try {
				AccountManager.release();
			} catch (Exception e) {
				ExceptionLogger.log(e);
			}
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
	}

	@Override
	public void onNetReconnect(Context context, Intent intent) {

		EventDispatcher.getInstance().post(new NetReConnectEvent("Service NetReConnectEvent"));

	}
}
