/*
 * Checks statistics upload end to end. The tests put rows into the page-view and download tables,
 * trigger an upload, and read what a StandInServer on the proxy port collected, grouped by kind
 * ("view", "download"). The first test starts the game centre and advances the main looper's clock
 * by 10 seconds so the scheduled upload runs. The second points the proxy port at a local server
 * that answers code 1, to show the row is kept, then uploads again to StandInServer. setUp empties
 * both tables so the counts see only the current test's rows, and tearDown releases the SDK and
 * game centre and stops the server.
 */
package mobi.zendanix.gamecenter.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.zendanix.gamecenter.Screens;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.db.DownloadStatisticsOpenHelper;
import mobi.zendanix.gamecenter.db.ViewStatisticsOpenHelper;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Usage statistics: page views (rows AppHelper stores on each navigation) and download events are
 * uploaded by HttpHelper 10 s after the game centre starts, and deleted once the server took them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

	private StandInServer server;
	private Context context;
	private ViewStatisticsOpenHelper views;
	private DownloadStatisticsOpenHelper downloads;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		context = RuntimeEnvironment.getApplication();
		GameSDK.release();
		views = ViewStatisticsOpenHelper.getInstance(context);
		downloads = new DownloadStatisticsOpenHelper(context);
		// Both tables are emptied so the size and count asserts see only this test's rows.
		views.delete();
		downloads.delete();
	}

	@After
	public void tearDown() {
		GameSDK.release();
		GameCenter.releaseFromView();
		server.stop();
	}

	@Test
	public void rowsGoUpTenSecondsAfterStartAndAreDeletedOnceTaken() throws Exception {
		// showAdActivity needs a real activity as its source; the call itself stores the page-view
		// row.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		AppHelper.showAdActivity(home, 0, "101", StatisticsConstant.mainPage);
		// A download row with state 1 from the "main_recommend" source; that page name is sent as
		// a numeric SRC_VIEW_CODE.
		downloads.save(101, "main_recommend", 1, "http://dl.platform.example/apk/101/xinghai-2.3.0.apk");

		GameCenter.getInstance(context).initGameCenter(context);
		// idleFor advances the Robolectric clock, so the delayed upload runs without real waiting;
		// the network part finishes off the main thread, hence waitForRecords below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		List<String> viewRows = waitForRecords("view");
		List<String> downloadRows = waitForRecords("download");

		assertEquals(1, viewRows.size());
		JsonObject view = JsonParser.parseString(viewRows.get(0)).getAsJsonObject();
		assertEquals(StatisticsConstant.mainPage.controlId, view.get("VIEW_CODE").getAsString());
		assertEquals(StatisticsConstant.gameDetailsPage.controlId, view.get("SRC_VIEW_CODE").getAsString());
		assertEquals("app_id=101&position=0", view.get("EXTEND").getAsString());
		assertEquals(3939, view.get("APP_ID").getAsInt());
		assertEquals("zendanix", view.get("REFERER").getAsString());
		assertEquals(1, view.get("VERSION_CODE").getAsInt());

		assertEquals(1, downloadRows.size());
		JsonObject download = JsonParser.parseString(downloadRows.get(0)).getAsJsonObject();
		assertEquals(1, download.get("STATE").getAsInt());
		assertEquals(101, download.get("APP_ID").getAsInt());
		// "main_recommend" arrives as "1000000000", while "rank_page" in the second test arrives
		// as "12000000000".
		assertEquals("1000000000", download.get("SRC_VIEW_CODE").getAsString());
		// Both kinds of record carry the same device code.
		assertEquals(view.get("DEVICE_CODE").getAsString(), download.get("DEVICE_CODE").getAsString());

		// Rows are deleted only after the server's answer is handled, so this polls up to 10
		// settles until both tables are empty.
		for (int i = 0; i < 10 && views.getData().length() + downloads.getData().length() > 0; i++) {
			Screens.settle();
		}
		assertEquals(0, views.getData().length());
		assertEquals(0, downloads.getData().length());
	}

	@Test
	public void rowsStayWhenTheServerDoesNotTakeThem() throws Exception {
		downloads.save(105, "rank_page", 2, "http://dl.platform.example/apk/105/sanguo-5.1.3.apk");
		// A server that is busy (code 1) keeps the rows for the next upload. It takes the proxy's part
		// for a while on a port of its own: the stand-in's port is still held for a moment after stop().
		final List<String> tries = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system choose a free port.
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets code 1 and is recorded, so any request at all shows up in tries.
		busy.createContext("/", exchange -> {
			tries.add(exchange.getRequestURI().toString());
			byte[] answer = "{\"code\":1,\"message\":\"busy\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		busy.start();
		String proxyPort = System.getProperty("http.proxyPort");
		// HttpHelper picks up the changed property on its next request; the finally block restores
		// it so the second upload reaches StandInServer again.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		try {
			HttpHelper.uploadDownLoadData(context);
			for (int i = 0; i < 20 && tries.isEmpty(); i++) {
				Screens.settle();
			}
			// One more settle after the first try gives any deletion time to happen before the row
			// count is checked.
			Screens.settle();
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
			busy.stop(0);
		}
		// Exactly one request, to UPLOAD_DOWNLOAD: a busy answer is not retried at once.
		assertEquals("[" + HttpHelper.UPLOAD_DOWNLOAD + "]", tries.toString());
		assertEquals(1, downloads.getData().length());

		HttpHelper.uploadDownLoadData(context);
		List<String> rows = waitForRecords("download");
		assertEquals(1, rows.size());
		assertEquals("12000000000", JsonParser.parseString(rows.get(0)).getAsJsonObject().get("SRC_VIEW_CODE").getAsString());
		for (int i = 0; i < 10 && downloads.getData().length() > 0; i++) {
			Screens.settle();
		}
		assertEquals(0, downloads.getData().length());
	}

	private List<String> waitForRecords(String kind) throws InterruptedException {
		// Polls up to 20 settles and may return an empty list, which the size asserts then report.
		for (int i = 0; i < 20 && server.getRecords(kind).isEmpty(); i++) {
			Screens.settle();
		}
		return server.getRecords(kind);
	}
}
