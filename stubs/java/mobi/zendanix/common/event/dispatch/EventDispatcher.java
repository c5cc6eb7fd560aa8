/*
 * A stand-in for the maker's event library (mobi.zendanix.common.event), which no package
 * registry serves. The app only posts events here (NotificatService posts NetReConnectEvent when
 * the network is back); the module that would subscribe to them is not part of this app, so a
 * posted event is only written to the log. Only the members the app calls are here.
 */
package mobi.zendanix.common.event.dispatch;

import android.util.Log;

public class EventDispatcher {

	private static EventDispatcher instance;

	public static synchronized EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public void post(Object event) {
		Log.i("EventDispatcher", "posted " + event);
	}
}
