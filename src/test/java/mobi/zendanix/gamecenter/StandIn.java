package mobi.zendanix.gamecenter;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * A screen test's world: the stand-in server on the proxy port, and the game centre and its SDK
 * released before and after the test (they are statics of the process, which outlives one test).
 */
public final class StandIn extends ExternalResource {

	private StandInServer server;

	@Override
	protected void before() throws Exception {
		GameSDK.release();
		GameCenter.releaseFromView();
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@Override
	protected void after() {
		server.stop();
		GameSDK.release();
		GameCenter.releaseFromView();
	}

	/** The running stand-in, for what a test reads of it (its records). */
	public StandInServer server() {
		return server;
	}
}
