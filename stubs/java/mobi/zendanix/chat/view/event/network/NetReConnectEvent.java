/*
 * A stand-in for the maker's chat library's network event (mobi.zendanix.chat), which no package
 * registry serves: the event NotificatService posts to EventDispatcher when the network is back.
 */
package mobi.zendanix.chat.view.event.network;

public class NetReConnectEvent {

	private final String source;

	public NetReConnectEvent(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return "NetReConnectEvent from " + source;
	}
}
