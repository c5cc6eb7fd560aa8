/*
 * Exercises both ways the SDK sends a ServerKeyValueRequest. The asynchronous way uses a
 * ServerCallback, polled with Screens.settle until it answers. The synchronous way goes through
 * makeSyncRequest and returns in place. Both paths must map the answer to PayWaysResponse. The
 * failure test stops StandInServer partway through and restarts it, so tearDown still has a server
 * to stop.
 */
package mobi.zendanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.veldezo.zendanix.sdk.game.payway.PaymentApi;
import com.veldezo.zendanix.sdk.model.PayWaysResponse;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerKeyValueRequest;
import mobi.zendanix.sdk.server.ServerResponse;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The base SDK as the payment SDK's code calls it: ZendaNixSDK.makeRequest posts a form to the
 * pay server (https) and hands the mapped answer to the callback on the main thread;
 * makeSyncRequest answers in place. A failed request answers null.
 */
@RunWith(RobolectricTestRunner.class)
public class ZendaNixSDKTest {

	private static final String PAYWAY = "https://pay.vendor.example/payment/mobile/payway";

	private StandInServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void payWaysArriveMappedOnTheMainThread() throws Exception {
		// One-element arrays let the anonymous callback hand back both its answer and the thread
		// it ran on.
		final PayWaysResponse[] answer = new PayWaysResponse[1];
		final boolean[] onMain = new boolean[1];
		PaymentApi.queryPayways(context, "3939", new ServerCallback<PayWaysResponse>() {
			@Override
			public void onResonse(PayWaysResponse response) {
				answer[0] = response;
				// Recorded inside the callback because only there is the delivering thread known.
				onMain[0] = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		// Allows at most 25 settle rounds, ending early once the asynchronous answer is in.
		for (int i = 0; i < 25 && answer[0] == null; i++) {
			Screens.settle();
		}
		assertEquals(0, answer[0].getCode());
		assertTrue(onMain[0]);
		// The first of the nine pay ways keeps its id, code and name from the server's answer.
		assertEquals(9, answer[0].getPayways().size());
		assertEquals("11", answer[0].getPayways().get(0).getId());
		assertEquals("nowwxpay", answer[0].getPayways().get(0).getCode());
		assertEquals("微信支付", answer[0].getPayways().get(0).getName());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channel_id", "2");
		// The result is held as Object, hence the cast below.
		Object sync = ZendaNixSDK.getInstance(context).makeSyncRequest(
				new ServerKeyValueRequest(PAYWAY, params, PayWaysResponse.class));
		assertEquals(9, ((PayWaysResponse) sync).getPayways().size());
	}

	@Test
	public void unknownAddressOrNoServerAnswersNull() throws Exception {
		ZendaNixSDK sdk = ZendaNixSDK.getInstance(context);
		// An address with no pay-way answer gives null rather than throwing.
		assertNull(sdk.makeSyncRequest(new ServerKeyValueRequest("https://pay.vendor.example/payment/none",
				null, PayWaysResponse.class)));

		server.stop();
		// Starts non-null so the loop below can tell the callback's null apart from no answer yet.
		final ServerResponse[] answer = { new ServerResponse() };
		sdk.makeRequest(new ServerKeyValueRequest(PAYWAY, null, PayWaysResponse.class), new ServerCallback<ServerResponse>() {
			@Override
			public void onResonse(ServerResponse response) {
				answer[0] = response;
			}
		});
		for (int i = 0; i < 25 && answer[0] != null; i++) {
			Screens.settle();
		}
		// Restarted before the assertion so tearDown can stop it even when the assertion fails.
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		assertNull(answer[0]);
	}
}
