/*
 * Drives HttpHelper's request methods against an in-process HttpServer on the loopback address,
 * and checks both what each call sends and what its callback receives. Before calling HttpHelper,
 * each test fills answers with a status and body for each path. The server's single handler
 * records each request's decoded parameters into requests and replies from answers. Result
 * captures the callback, and await pumps the Robolectric main looper until that callback fires, so
 * the asserts run only after the network work and the main-thread delivery are both done. After
 * each test the server is stopped and the SDK's user is cleared.
 */
package mobi.zendanix.gamecenter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GiftHallInfo;
import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests through HttpHelper and the real parsers, answered by a local server that the JVM
 * proxy settings route the app's fixed URLs to.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	/**
	 * Passed to every HttpHelper call and to GameSDK.getInstance, so the user set in the gifts
	 * test and the one cleared in stopServer come from the same lookup.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/** Answers by request path: {status, body}. */
	private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
	/** Parameters (query and form body) of the last request by path. */
	private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<String, Map<String, String>>();
	/**
	 * Set to null by the offline part of the failure test after it stops the server itself, which
	 * is why stopServer checks for null.
	 */
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		// Integer.getInteger returns null when http.proxyPort is unset, and unboxing it then
		// throws, so the property must be set for every test; backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.getInteger("http.proxyPort")), 0);
		// One context on "/" catches every path, so unknown paths still reach the handler and get
		// the 404 below.
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// The body is read before replying; for a GET it is empty, giving form "".
				String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
				String query = exchange.getRequestURI().getRawQuery();
				// The "&" join is harmless when either side is empty: "page=3&size=2" plus ""
				// gives "page=3&size=2&", and decode skips the empty pair.
				requests.put(path, decode((query == null ? "" : query) + "&" + form));
				// Paths a test did not register answer 404 with an empty body.
				Object[] answer = answers.containsKey(path) ? answers.get(path) : new Object[] { 404, "" };
				byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
				// Asks the client to drop the connection after each reply, so each request opens a
				// new one instead of reusing an earlier connection.
				exchange.getResponseHeaders().set("Connection", "close");
				// For this server a length of -1 means no body, while 0 would mean a chunked body
				// of unknown length, so an empty answer must map to -1.
				exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				// Closing the response stream completes the exchange.
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 stops at once without waiting for open exchanges.
			server.stop(0);
		}
		// Removes the user the gifts test signed in, so later tests send no login_account or
		// session_key.
		GameSDK.getInstance(context).setUserInfo(null);
	}

	@Test
	public void gamePageArrivesParsedOnTheMainThreadWithTheCallersParameters() {
		// The second item has a null NAME and lacks most fields, which exercises the parser's
		// defaults.
		answers.put("/api/app_center/new_games", new Object[] { 200, "{\"code\":0,\"message\":\"ok\",\"data\":"
				+ "{\"size\":2,\"total_size\":7,\"list\":[{\"APP_ID\":101,\"NAME\":\"星海\",\"GRADE\":\"4.5\","
				+ "\"APK_VERSION_CODE\":\"12\",\"IMAGE_LIST\":[{\"IMG_URL\":\"http://i.example/a.png\"}]},"
				+ "{\"APP_ID\":102,\"NAME\":null,\"DESCRIPTION\":\"\"}]}}" });
		Result<State<PageInfo<GameInfo>>> result = new Result<State<PageInfo<GameInfo>>>();
		HttpHelper.getNewGamePageData(context, 3, 2, result);
		await(result);

		Map<String, String> sent = requests.get("/api/app_center/new_games");
		assertEquals("3", sent.get("page"));
		assertEquals("2", sent.get("size"));
		assertNotNull(sent.get("refer"));
		assertTrue(result.onMainThread);
		PageInfo<GameInfo> page = result.value.getData();
		assertEquals(7, page.getTotalSize());
		assertEquals(2, page.getList().size());
		GameInfo first = page.getList().get(0);
		assertEquals(101, first.getAppId());
		assertEquals("星海", first.getAppName());
		// APK_VERSION_CODE "12" and GRADE "4.5" arrive as JSON strings and are read as int 12 and
		// float 4.5.
		assertEquals(12, first.getVersionCode());
		assertEquals(4.5f, first.getGrade(), 0f);
		assertEquals("http://i.example/a.png", first.getImageInfoList().get(0).getImgUrl());
		// A JSON null reads as an empty text, not as "null".
		assertEquals("", page.getList().get(1).getAppName());
	}

	@Test
	public void homeAndGameDetailsFillNestedObjectsAndLists() {
		answers.put("/api/app_center/home", new Object[] { 200, "{\"code\":0,\"message\":\"\",\"data\":{"
				+ "\"banner\":[{\"ID\":1,\"IMAGE_URL\":\"http://i.example/b1.png\",\"LINK\":\"l1\"},{\"ID\":2}],"
				+ "\"now_mode\":{\"TITLE\":\"now\",\"CLASS\":4},"
				+ "\"kaifu_bank\":{\"image_url\":\"http://i.example/k.png\",\"game_list\":[{\"APP_ID\":7,\"KF_NAME\":\"S1\"}]},"
				+ "\"new_bank\":[{\"APP_ID\":8},{\"APP_ID\":9}]}}" });
		answers.put("/api/game_center/game_info", new Object[] { 200, "{\"code\":0,\"message\":\"\",\"data\":{"
				+ "\"APP_ID\":55,\"NAME\":\"G\",\"CLASSIFY_LIST\":[{\"ID\":3,\"NAME\":\"RPG\"}],\"IMAGE_LIST\":["
				+ "{\"IMG_URL\":\"http://i.example/s1.jpg\"},{\"IMG_URL\":\"http://i.example/s2.jpg\"},"
				+ "{\"IMG_URL\":\"http://i.example/s3.jpg\"}]}}" });
		Result<State<HomeInfo>> home = new Result<State<HomeInfo>>();
		Result<State<GameInfo>> details = new Result<State<GameInfo>>();
		HttpHelper.getHomeData(context, home);
		// The id 55 must go out as the app_id parameter, as asserted below.
		HttpHelper.getGameData(context, 55, details);
		await(home);
		await(details);

		HomeInfo info = home.value.getData();
		assertEquals(2, info.getBannerList().size());
		assertEquals("l1", info.getBannerList().get(0).getLink());
		assertEquals(4, info.getNowAdInfo().getClassId());
		assertEquals("http://i.example/k.png", info.getServerHeadInfo().getImageUrl());
		assertEquals("S1", info.getServerHeadInfo().getList().get(0).getKfName());
		assertEquals(9, info.getNewGameList().get(1).getAppId());
		// A key missing from the JSON (hot games) leaves the list null, while an empty array such
		// as gift_banner gives an empty list.
		assertNull(info.getHotGameList());

		assertEquals("55", requests.get("/api/game_center/game_info").get("app_id"));
		GameInfo game = details.value.getData();
		assertEquals(55, game.getAppId());
		assertEquals("RPG", game.getCllassifyInfoList().get(0).getName());
		assertEquals(3, game.getImageInfoList().size());
		assertEquals("http://i.example/s3.jpg", game.getImageInfoList().get(2).getImgUrl());
	}

	@Test
	public void giftsClaimWithTheSessionAndCommentPublishAnswersCodeSix() {
		answers.put("/api/gift_center/hall", new Object[] { 200, "{\"code\":0,\"message\":\"\",\"data\":{"
				+ "\"gift_banner\":[],\"hot_gift\":[{\"ID\":31,\"NAME\":\"新手礼包\",\"ALL_COUNT\":400,\"NO_GET_COUNT\":3}],"
				+ "\"new_gift\":[{\"ID\":32},{\"ID\":33}]}}" });
		answers.put("/api/gift_center/receive", new Object[] { 200,
				"{\"code\":0,\"message\":\"领取成功\",\"data\":\"ABCD-1234\"}" });
		answers.put("/api/game_center/upload_comment", new Object[] { 200,
				"{\"code\":6,\"message\":\"评论成功\",\"data\":null}" });
		UserInfo user = new UserInfo();
		user.setLoginAccount("player1");
		user.setSessionId("sess-42");
		// getGift reads login_account and session_key from the user set on the SDK here.
		GameSDK.getInstance(context).setUserInfo(user);

		Result<State<GiftHallInfo>> hall = new Result<State<GiftHallInfo>>();
		Result<State<String>> claim = new Result<State<String>>();
		@SuppressWarnings("rawtypes")
		Result<State> comment = new Result<State>();
		HttpHelper.getGiftHallData(context, hall);
		HttpHelper.getGift(context, 31, claim);
		// The "&" and the non-ASCII text check that the form body is URL-encoded; a raw "&" would
		// split the content in decode.
		HttpHelper.publishComment(context, 55, "1.2", 4, "好玩 & fun", comment);
		await(hall);
		await(claim);
		await(comment);

		GiftHallInfo gifts = hall.value.getData();
		assertEquals("新手礼包", gifts.getHotGiftList().get(0).getGiftName());
		// 3 left of 400 comes out as 1 rather than truncating to 0.
		assertEquals(1, gifts.getHotGiftList().get(0).getGiftLeftRate());
		assertEquals(2, gifts.getNewGiftList().size());
		assertTrue(gifts.getBannerList().isEmpty());

		Map<String, String> claimSent = requests.get("/api/gift_center/receive");
		assertEquals("31", claimSent.get("id"));
		assertEquals("player1", claimSent.get("login_account"));
		assertEquals("sess-42", claimSent.get("session_key"));
		assertEquals("ABCD-1234", claim.value.getData());

		Map<String, String> commentSent = requests.get("/api/game_center/upload_comment");
		assertEquals("55", commentSent.get("app_id"));
		assertEquals("4", commentSent.get("grade"));
		assertEquals("好玩 & fun", commentSent.get("content"));
		// Code 6 is delivered as a successful State, not through onFailure.
		assertEquals(6, comment.value.getCode());
		assertEquals("评论成功", comment.value.getMessage());
	}

	@Test
	public void brokenJsonHttpErrorAndNoConnectionReachOnFailure() {
		answers.put("/api/app_center/home", new Object[] { 200, "<html>gateway</html>" });
		answers.put("/api/index/update", new Object[] { 500, "{\"code\":0}" });
		Result<State<HomeInfo>> broken = new Result<State<HomeInfo>>();
		Result<State<UpdateInfo>> status = new Result<State<UpdateInfo>>();
		// Element 0 counts show calls and element 1 counts close calls.
		final int[] progress = new int[2];
		ProgressView progressView = new ProgressView() {
			@Override
			public void show() {
				progress[0]++;
			}

			@Override
			public void close() {
				progress[1]++;
			}
		};
		HttpHelper.getHomeData(context, broken);
		HttpHelper.getUpdateInfo(context, progressView, status);
		await(broken);
		await(status);
		assertEquals(HttpHelper.ERROR_DATA, broken.errorCode);
		assertEquals(500, status.errorCode);
		assertTrue(status.onMainThread);
		// The update check's wait indicator is shown once and closed on failure too.
		assertEquals(1, progress[0]);
		assertEquals(1, progress[1]);

		// Once the server is stopped, nothing listens on the proxy port, so the next request
		// cannot connect.
		server.stop(0);
		server = null;
		Result<State<HomeInfo>> offline = new Result<State<HomeInfo>>();
		HttpHelper.getHomeData(context, offline);
		await(offline);
		assertEquals(HttpHelper.ERROR_NETWORK, offline.errorCode);
		assertFalse(offline.errorMessage.isEmpty());
	}

	/** Runs the main looper until the callback was called, for at most 20 seconds. */
	private static void await(Result<?> result) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!result.called && System.currentTimeMillis() < deadline) {
			// idle runs the tasks posted to the main looper, which is where HttpHelper delivers
			// its callbacks; the short sleep gives the network thread time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("no callback", result.called);
		// A success that delivered null with error code 0 counts as no result.
		if (result.value == null && result.errorCode == 0) {
			throw new AssertionError("no result");
		}
	}

	/** Name/value pairs of a URL-encoded query or form body. */
	private static Map<String, String> decode(String text) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 drops empty pairs, pairs with no "=", and pairs with an empty name;
			// URLDecoder turns "+" into a space.
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads until read returns -1, the end of the stream.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Records what HttpHelper hands to the caller. */
	private static class Result<T> implements HttpCallback<T> {
		/**
		 * called is written last in both methods, so once await's volatile read sees true, the
		 * plain fields written before it are visible as well.
		 */
		volatile boolean called;
		boolean onMainThread;
		T value;
		int errorCode;
		String errorMessage;

		@Override
		public void onSuccess(T t) {
			value = t;
			// Recorded so the tests can check that HttpHelper delivers on the main looper.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			called = true;
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			called = true;
		}
	}
}
