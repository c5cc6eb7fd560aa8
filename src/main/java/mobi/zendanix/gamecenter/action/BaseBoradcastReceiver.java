package mobi.zendanix.gamecenter.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.gamecenter.listener.BroadcastListener;

/**
 * The receiver a base screen registers for the app's broadcasts (login, logout, user info
 * refresh ...); it passes each one to the screen's BroadcastListener.solveBroadcast.
 */
public class BaseBoradcastReceiver extends BroadcastReceiver {

	private final Context context;
	private final BroadcastListener listener;

	public BaseBoradcastReceiver(BroadcastListener listener) {
		this(null, listener);
	}

	/**
	 * @param context the context handed to the listener in place of the receiving one
	 */
	public BaseBoradcastReceiver(Context context, BroadcastListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.solveBroadcast(this.context != null ? this.context : context, intent);
	}
}
