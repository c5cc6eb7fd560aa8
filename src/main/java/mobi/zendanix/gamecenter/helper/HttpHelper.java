package mobi.zendanix.gamecenter.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.db.DownloadStatisticsOpenHelper;
import mobi.zendanix.gamecenter.db.ViewStatisticsOpenHelper;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.AppGiftPageInfo;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.BasePageInfo;
import mobi.zendanix.gamecenter.object.CoinDetailInfo;
import mobi.zendanix.gamecenter.object.CommentPageInfo;
import mobi.zendanix.gamecenter.object.CouponInfo;
import mobi.zendanix.gamecenter.object.GameClassifyInfo;
import mobi.zendanix.gamecenter.object.GameCommentInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GamePopupInfo;
import mobi.zendanix.gamecenter.object.GameRecommendInfo;
import mobi.zendanix.gamecenter.object.GiftHallInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.GiftPageInfo;
import mobi.zendanix.gamecenter.object.GoodsInfo;
import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.ScoreInfo;
import mobi.zendanix.gamecenter.object.ShareInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.TipsInfo;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.object.TopicListPageInfo;
import mobi.zendanix.gamecenter.object.TopicPageInfo;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.gamecenter.object.UserMoreInfo;
import mobi.zendanix.gamecenter.object.UserNumberInfo;
import mobi.zendanix.gamecenter.object.WelfareInfo;
import mobi.zendanix.gamecenter.object.parser.AdListParser;
import mobi.zendanix.gamecenter.object.parser.AppGamePageParser;
import mobi.zendanix.gamecenter.object.parser.AppGiftPageParser;
import mobi.zendanix.gamecenter.object.parser.CoinDetailParser;
import mobi.zendanix.gamecenter.object.parser.CommentPageParser;
import mobi.zendanix.gamecenter.object.parser.CouponParser;
import mobi.zendanix.gamecenter.object.parser.GameClassifyParser;
import mobi.zendanix.gamecenter.object.parser.GameDetailsParser;
import mobi.zendanix.gamecenter.object.parser.GamePageParser;
import mobi.zendanix.gamecenter.object.parser.GamePopupParser;
import mobi.zendanix.gamecenter.object.parser.GameRecommendParser;
import mobi.zendanix.gamecenter.object.parser.GiftHallParser;
import mobi.zendanix.gamecenter.object.parser.GiftInfoParser;
import mobi.zendanix.gamecenter.object.parser.GiftListPageParser;
import mobi.zendanix.gamecenter.object.parser.GiftListParser;
import mobi.zendanix.gamecenter.object.parser.GiftPageParser;
import mobi.zendanix.gamecenter.object.parser.GoodsInfoParser;
import mobi.zendanix.gamecenter.object.parser.HomeParser;
import mobi.zendanix.gamecenter.object.parser.PopupParser;
import mobi.zendanix.gamecenter.object.parser.ScoreListParser;
import mobi.zendanix.gamecenter.object.parser.ShareParser;
import mobi.zendanix.gamecenter.object.parser.StateParser;
import mobi.zendanix.gamecenter.object.parser.StringParser;
import mobi.zendanix.gamecenter.object.parser.TipsInfoParser;
import mobi.zendanix.gamecenter.object.parser.TopicListPageParser;
import mobi.zendanix.gamecenter.object.parser.TopicPageParser;
import mobi.zendanix.gamecenter.object.parser.UpdateParser;
import mobi.zendanix.gamecenter.object.parser.UserMoreParser;
import mobi.zendanix.gamecenter.object.parser.UserNumberParser;
import mobi.zendanix.gamecenter.object.parser.WelfareParser;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.base.HttpUtil;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.thread.LinearThreadPool;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Requests to the platform server, one static method per call the screens make.
 * <p>
 * Each request runs on a worker thread; the answer is parsed with the parser of
 * object/parser named at the method and handed to the callback on the main thread.
 * onSuccess gets every envelope that could be read, whatever its code: the callers check
 * getCode() themselves (0 = success; publishComment answers 6 when the comment is accepted)
 * and pass other codes on to their onFailure with the server's message. onFailure gets
 * the failures that leave no envelope: no connection or a timeout ({@link #ERROR_NETWORK}),
 * an HTTP error (its status code), or a reply that is not the expected JSON
 * ({@link #ERROR_DATA}).
 */
public class HttpHelper {

	/** No connection, timeout or broken-off answer. */
	public static final int ERROR_NETWORK = HttpUtil.ERROR_NETWORK;
	/** The answer was not the expected JSON envelope. */
	public static final int ERROR_DATA = -2;

	private static final String MESSAGE_NETWORK = "网络连接失败，请检查网络";
	private static final String MESSAGE_DATA = "数据解析失败";
	private static final String MESSAGE_HTTP = "服务器繁忙，请稍后再试";

	// ---------------------------------------------------------------------------------------
	// Path table: every address this class requests, in one place.
	// Reads are GET with a query string, writes are POST (application/x-www-form-urlencoded,
	// multipart/form-data for the two uploads). Every request also carries the common
	// parameters refer (channel id), version_code, version_name, device_code, and, when a user
	// is logged in, login_account and session_key ("+user" marks the calls that need them).
	// Each answer is the envelope {"code":int,"message":string,"data":...}.
	// ---------------------------------------------------------------------------------------

	/** Platform API host (Constants.URLS names w.platform.example for its API addresses). */
	public static final String HOST = "http://w.platform.example/api/";

	/** GET page, size, ad_class_id → data [AdInfo] */
	public static final String AD_LIST = HOST + "banner_center/ad_list";
	/** GET → data HomeInfo */
	public static final String HOME = HOST + "app_center/home";
	/** GET, type in the path (3 full-screen, 4 floating) → data AdInfo or null */
	public static final String POPUP = HOST + "banner_center/score/type/";
	/** GET → data WelfareInfo */
	public static final String WELFARE = HOST + "app_center/welfare";
	/** GET → data GamePopupInfo */
	public static final String GAME_POPUP = HOST + "app_center/game_popup";
	/** POST id → envelope only */
	public static final String GAME_POPUP_CLICK = HOST + "platform_center/game_popup_click";
	/** GET (common parameters only) → data UpdateInfo */
	public static final String UPDATE = HOST + "index/update";
	/** GET packages (comma-separated package names) → data AppPageInfo<GameInfo> */
	public static final String PACKAGE_GAMES = HOST + "app_center/package_games";
	/** GET class, sort, page, size → data AppPageInfo<GameInfo> */
	public static final String GAME_ENTRY_LIST = HOST + "app_center/gameEntryList";
	/** GET page, size → data PageInfo<GameInfo> */
	public static final String NEW_GAMES = HOST + "app_center/new_games";
	/** GET page, size → data PageInfo<GameInfo> */
	public static final String NEW_SERVERS = HOST + "app_center/new_servers";
	/** GET type (1 new, 2 online, 3 single), page, size → data AppPageInfo<GameInfo> */
	public static final String RANK = HOST + "app_center/rank";
	/** GET type (1 header modes, 2 category tree) → data [GameClassifyInfo] */
	public static final String CLASSIFY = HOST + "game_center/classify";
	/** GET type, page, size, class_id, sort → data PageInfo<GameInfo> */
	public static final String CLASSIFY_GAMES = HOST + "game_center/classify_games";
	/** GET page, size → data TopicListPageInfo<TopicInfo> */
	public static final String TOPIC_LIST = HOST + "game_center/topic_list";
	/** GET id, page, size → data TopicPageInfo */
	public static final String TOPIC_GAMES = HOST + "game_center/topic_games";
	/** POST id → envelope only */
	public static final String TOPIC_UPVOTE = HOST + "game_center/topic_upvote";
	/** GET app_id → data GameInfo */
	public static final String GAME_INFO = HOST + "game_center/game_info";
	/** GET class_id → data GameRecommendInfo */
	public static final String GAME_RECOMMEND = HOST + "game_center/recommend";
	/** GET class_id, page, size → data PageInfo<GameInfo> */
	public static final String GAME_RECOMMEND_LIST = HOST + "game_center/recommend_list";
	/** GET app_id, page, size → data CommentPageInfo<GameCommentInfo> */
	public static final String COMMENT_LIST = HOST + "game_center/comment_list";
	/** POST app_id, version_name, grade, content → envelope, code 6 = accepted */
	public static final String UPLOAD_COMMENT = Constants.URLS.INTERFACE_UPLOADCOMMENT;
	/** GET keyword (UTF-8 URL-encoded) → data AppPageInfo<GameInfo> */
	public static final String SEARCH_GAMES = HOST + "game_center/search";
	/** GET → data GiftHallInfo */
	public static final String GIFT_HALL = HOST + "gift_center/hall";
	/** GET packages (comma-separated package names) → data [GiftInfo] */
	public static final String GIFT_INSTALLED = HOST + "gift_center/installed";
	/** GET page, size → data AppGiftPageInfo<GiftInfo> */
	public static final String APP_GIFTS = HOST + "gift_center/app_gifts";
	/** GET page, size → data PageInfo<GiftInfo> */
	public static final String HOT_GIFTS = HOST + "gift_center/hot_gifts";
	/** GET keyword (UTF-8 URL-encoded) → data AppGiftPageInfo<GiftInfo> */
	public static final String SEARCH_GIFTS = HOST + "gift_center/search";
	/** GET app_id, page, size → data GiftPageInfo<GiftInfo> */
	public static final String GAME_GIFTS = HOST + "gift_center/game_gifts";
	/** GET id → data GiftInfo */
	public static final String GIFT_INFO = HOST + "gift_center/gift_info";
	/** POST id (+user) → data gift code string, message */
	public static final String GIFT_RECEIVE = HOST + "gift_center/receive";
	/** GET type (1 unexpired, 2 expired) (+user) → data PageInfo<GiftInfo> */
	public static final String MY_GIFTS = HOST + "gift_center/my_gifts";
	/** POST goods_id (+user) → data GoodsInfo */
	public static final String EXCHANGE_GOODS = HOST + "score_center/exchange";
	/** GET type (+user) → data PageInfo<CouponInfo> */
	public static final String COUPONS = HOST + "user_center/coupons";
	/** GET (+user) → data CoinDetailInfo */
	public static final String COIN_DETAIL = HOST + "user_center/coin_detail";
	/** GET page, size, type (1 gained, 2 spent) (+user) → data PageInfo<ScoreInfo> */
	public static final String SCORE_RECORD = HOST + "user_center/score_record";
	/** GET (+user) → data UserMoreInfo */
	public static final String USER_MORE = HOST + "user_center/more_info";
	/** GET (+user) → data UserNumberInfo */
	public static final String TASK_SCORE = HOST + "user_center/task_score";
	/** POST multipart: file part "head_image" (PNG) (+user) → envelope */
	public static final String UPLOAD_HEAD = HOST + "user_center/upload_head";
	/** POST multipart: content, contact, file parts "image1".."image3" (+user) → envelope */
	public static final String FEEDBACK = HOST + "user_center/feedback";
	/** GET last_id (+user) → data [UserMessage] with ID above last_id */
	public static final String USER_MESSAGES = HOST + "user_center/messages";
	/** GET → data ShareInfo */
	public static final String SHARE_INFO = HOST + "index/share_info";
	/** GET → data [TipsInfo] */
	public static final String PAGE_TIPS = HOST + "index/page_tips";
	/** POST title, intro, url, icon_url, share_type, app_id, channel → envelope */
	public static final String SHARE_STATISTICS = HOST + "platform_center/share";
	/** POST type (1 start, 2 stop) → envelope */
	public static final String APP_REPORT = HOST + "platform_center/app_report";
	/** POST id → envelope */
	public static final String PUSH_CLICK = HOST + "platform_center/push_click";
	/** POST data (JSON array of view_statistics rows) → envelope */
	public static final String UPLOAD_VIEW = Constants.statistics.PAGE_LOOK_URL;
	/** POST data (JSON array of download_statistics rows) → envelope */
	public static final String UPLOAD_DOWNLOAD = Constants.statistics.DOWN_LOAD_TASK_URL;
	/** POST mobile_refe=2, mobile_num, login_account → envelope */
	public static final String SMS_SEND = Constants.URLS.PHONE_SEND;
	/** POST mobile_num, verify_code, login_account, password → envelope */
	public static final String REGISTER = Constants.URLS.REGISTER;

	/** Request methods of {@link #request}. */
	public static final int GET = 0;
	public static final int POST = 1;

	/** Requests run on these background threads; answers go back through mainHandler. */
	private static final LinearThreadPool POOL = new LinearThreadPool(4);
	private static Handler mainHandler;

	// =======================================================================================
	// Start-up, home, welfare
	// =======================================================================================

	/** Ads of one ad class (splash: class 10, new-game banner: class 21). */
	public static void getAdData(Context context, int page, int size, int adClassId,
			HttpCallback<ListState<AdInfo>> callback) {
		Map<String, Object> params = pageParams(page, size);
		params.put("ad_class_id", adClassId);
		request(context, GET, AD_LIST, params, new AdListParser(), callback, null);
	}

	public static void getHomeData(Context context, HttpCallback<State<HomeInfo>> callback) {
		request(context, GET, HOME, null, new HomeParser(), callback, null);
	}

	/** Home pop-up ad: type 3 the once-a-day dialog, type 4 the floating image. */
	public static void getPopupData(Context context, int type, HttpCallback<State<AdInfo>> callback) {
		request(context, GET, POPUP + type, null, new PopupParser(), callback, null);
	}

	public static void getWelfareData(Context context, HttpCallback<State<WelfareInfo>> callback) {
		request(context, GET, WELFARE, null, new WelfareParser(), callback, null);
	}

	public static void getGamePopupData(Context context, HttpCallback<State<GamePopupInfo>> callback) {
		request(context, GET, GAME_POPUP, null, new GamePopupParser(), callback, null);
	}

	/** Reports a click on the new-game pop-up; no answer is awaited. */
	public static void statisticsGamePopupClick(Context context, int iconId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", iconId);
		request(context, POST, GAME_POPUP_CLICK, params, new StateParser(), null, null);
	}

	/**
	 * Update information for this app; the progress view, when given, is shown while the
	 * request runs.
	 */
	public static void getUpdateInfo(Context context, ProgressView progressView,
			HttpCallback<State<UpdateInfo>> callback) {
		request(context, GET, UPDATE, null, new UpdateParser(), callback, progressView);
	}

	public static void getPageTips(Context context, HttpCallback<ListState<TipsInfo>> callback) {
		request(context, GET, PAGE_TIPS, null, new TipsInfoParser(), callback, null);
	}

	/** App start (1) or stop (2); no answer is awaited. */
	public static void appReport(Context context, int type) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		request(context, POST, APP_REPORT, params, new StateParser(), null, null);
	}

	// =======================================================================================
	// Game lists and details
	// =======================================================================================

	/** Server data of the given installed games ("pkgA,pkgB"), used for update checks. */
	public static void getPackageGameData(Context context, String packages,
			HttpCallback<State<AppPageInfo<GameInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("packages", packages);
		request(context, GET, PACKAGE_GAMES, params, new AppGamePageParser(), callback, null);
	}

	/** A game list whose address comes from the caller (curated lists, category modes). */
	public static void getClassifyHeaderGamePageData(Context context, int page, int size, String url,
			HttpCallback<State<AppPageInfo<GameInfo>>> callback) {
		request(context, GET, url, pageParams(page, size), new AppGamePageParser(), callback, null);
	}

	/** Games of one list class in one order (class 9 hot searches, class 10 good new games). */
	public static void getGamePageData(Context context, int classId, int sort, int page, int size,
			HttpCallback<State<AppPageInfo<GameInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("class", classId);
		params.put("sort", sort);
		params.putAll(pageParams(page, size));
		request(context, GET, GAME_ENTRY_LIST, params, new AppGamePageParser(), callback, null);
	}

	public static void getNewGamePageData(Context context, int page, int size,
			HttpCallback<State<PageInfo<GameInfo>>> callback) {
		request(context, GET, NEW_GAMES, pageParams(page, size), new GamePageParser(), callback, null);
	}

	public static void getNewServerGamePageData(Context context, int page, int size,
			HttpCallback<State<PageInfo<GameInfo>>> callback) {
		request(context, GET, NEW_SERVERS, pageParams(page, size), new GamePageParser(), callback, null);
	}

	/** Rankings: type 1 new games, 2 online games, 3 single-player games. */
	public static void getRankGamePageData(Context context, int page, int size, int type,
			HttpCallback<State<AppPageInfo<GameInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		params.putAll(pageParams(page, size));
		request(context, GET, RANK, params, new AppGamePageParser(), callback, null);
	}

	/** Categories: type 1 the header modes, type 2 the category tree (flat list). */
	public static void getGameClassifyData(Context context, int type,
			HttpCallback<ListState<GameClassifyInfo>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		request(context, GET, CLASSIFY, params, new GameClassifyParser(), callback, null);
	}

	/** Games of one category (id) in the given order. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void getClassifyGamePageData(Context context, int type, int page, int size, int id,
			int sort, HttpCallback<State<BasePageInfo<GameInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		params.put("class_id", id);
		params.put("sort", sort);
		params.putAll(pageParams(page, size));
		// The page is read as PageInfo, which the caller sees through BasePageInfo.
		ResponseParser parser = new GamePageParser();
		request(context, GET, CLASSIFY_GAMES, params, (ResponseParser<State<BasePageInfo<GameInfo>>>) parser,
				callback, null);
	}

	public static void getTopicListData(Context context, int page, int size,
			HttpCallback<State<TopicListPageInfo<TopicInfo>>> callback) {
		request(context, GET, TOPIC_LIST, pageParams(page, size), new TopicListPageParser(), callback, null);
	}

	public static void getTopicGamePageData(Context context, int topicId, int page, int size,
			HttpCallback<State<TopicPageInfo>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", topicId);
		params.putAll(pageParams(page, size));
		request(context, GET, TOPIC_GAMES, params, new TopicPageParser(), callback, null);
	}

	/**
	 * Likes a topic. The callback has no type of its own, so here a non-zero code goes to
	 * onFailure and onSuccess gets the State only when the like was counted.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void lickTopic(Context context, int topicId, final HttpCallback callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", topicId);
		request(context, POST, TOPIC_UPVOTE, params, new StateParser(), new HttpCallback<State>() {
			@Override
			public void onSuccess(State state) {
				if (callback == null) {
					return;
				}
				if (state.getCode() == 0) {
					callback.onSuccess(state);
				} else {
					callback.onFailure(state.getCode(), state.getMessage());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		}, null);
	}

	public static void getGameData(Context context, int appId, HttpCallback<State<GameInfo>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("app_id", appId);
		request(context, GET, GAME_INFO, params, new GameDetailsParser(), callback, null);
	}

	/** Games like the ones of the given class, shown on the details page. */
	public static void getGameRecommendData(Context context, int classId,
			HttpCallback<State<GameRecommendInfo>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("class_id", classId);
		request(context, GET, GAME_RECOMMEND, params, new GameRecommendParser(), callback, null);
	}

	public static void getGameRecommendListData(Context context, int classId, int page, int size,
			HttpCallback<State<PageInfo<GameInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("class_id", classId);
		params.putAll(pageParams(page, size));
		request(context, GET, GAME_RECOMMEND_LIST, params, new GamePageParser(), callback, null);
	}

	public static void getCommentPageData(Context context, int appId, int page, int size,
			HttpCallback<State<CommentPageInfo<GameCommentInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("app_id", appId);
		params.putAll(pageParams(page, size));
		request(context, GET, COMMENT_LIST, params, new CommentPageParser(), callback, null);
	}

	/** Sends a comment of the logged-in user; the server answers code 6 when it is accepted. */
	@SuppressWarnings("rawtypes")
	public static void publishComment(Context context, int appId, String versionName, int grade,
			String content, HttpCallback<State> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("app_id", appId);
		params.put("version_name", versionName);
		params.put("grade", grade);
		params.put("content", content);
		request(context, POST, UPLOAD_COMMENT, params, new StateParser(), callback, null);
	}

	/** Game search; the keyword comes URL-encoded from the caller and is sent as it is. */
	public static void searchGameData(Context context, String encodedKeyword,
			HttpCallback<State<AppPageInfo<GameInfo>>> callback) {
		request(context, GET, SEARCH_GAMES + "?keyword=" + encodedKeyword, null, new AppGamePageParser(),
				callback, null);
	}

	// =======================================================================================
	// Gifts, goods, coupons
	// =======================================================================================

	public static void getGiftHallData(Context context, HttpCallback<State<GiftHallInfo>> callback) {
		request(context, GET, GIFT_HALL, null, new GiftHallParser(), callback, null);
	}

	/** Gifts of the installed platform games ("pkgA,pkgB"). */
	public static void getGiftInstalledData(Context context, String packages,
			HttpCallback<ListState<GiftInfo>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("packages", packages);
		request(context, GET, GIFT_INSTALLED, params, new GiftListParser(), callback, null);
	}

	public static void getAppGiftPageData(Context context, int page, int size,
			HttpCallback<State<AppGiftPageInfo<GiftInfo>>> callback) {
		request(context, GET, APP_GIFTS, pageParams(page, size), new AppGiftPageParser(), callback, null);
	}

	public static void getHotGiftPageData(Context context, int page, int size,
			HttpCallback<State<PageInfo<GiftInfo>>> callback) {
		request(context, GET, HOT_GIFTS, pageParams(page, size), new GiftPageParser(), callback, null);
	}

	/** Gift search; the keyword comes URL-encoded from the caller and is sent as it is. */
	public static void searchGiftData(Context context, String encodedKeyword,
			HttpCallback<State<AppGiftPageInfo<GiftInfo>>> callback) {
		request(context, GET, SEARCH_GIFTS + "?keyword=" + encodedKeyword, null, new AppGiftPageParser(),
				callback, null);
	}

	/** Gifts of one game. */
	public static void getGiftPageData(Context context, int appId, int page, int size,
			HttpCallback<State<GiftPageInfo<GiftInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("app_id", appId);
		params.putAll(pageParams(page, size));
		request(context, GET, GAME_GIFTS, params, new GiftListPageParser(), callback, null);
	}

	public static void getGiftInfo(Context context, int giftId, HttpCallback<State<GiftInfo>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", giftId);
		request(context, GET, GIFT_INFO, params, new GiftInfoParser(), callback, null);
	}

	/** Claims a gift for the logged-in user; data is the gift code. */
	public static void getGift(Context context, int giftId, HttpCallback<State<String>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", giftId);
		request(context, POST, GIFT_RECEIVE, params, new StringParser(), callback, null);
	}

	/** The user's gifts: type 1 still valid, type 2 expired. */
	public static void getGiftListData(Context context, int type,
			HttpCallback<State<PageInfo<GiftInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		request(context, GET, MY_GIFTS, params, new GiftPageParser(), callback, null);
	}

	/** Exchanges score points for goods; data carries the goods code. */
	public static void exchangeGoods(Context context, int goodsId, HttpCallback<State<GoodsInfo>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("goods_id", goodsId);
		request(context, POST, EXCHANGE_GOODS, params, new GoodsInfoParser(), callback, null);
	}

	public static void getCouponListData(Context context, int type,
			HttpCallback<State<PageInfo<CouponInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		request(context, GET, COUPONS, params, new CouponParser(), callback, null);
	}

	// =======================================================================================
	// User centre
	// =======================================================================================

	public static void getCoinDelailData(Context context, HttpCallback<State<CoinDetailInfo>> callback) {
		request(context, GET, COIN_DETAIL, null, new CoinDetailParser(), callback, null);
	}

	/** Score records: type 1 gained, type 2 spent. */
	public static void getScoreRecordData(Context context, int page, int size, int type,
			HttpCallback<State<PageInfo<ScoreInfo>>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		params.putAll(pageParams(page, size));
		request(context, GET, SCORE_RECORD, params, new ScoreListParser(), callback, null);
	}

	public static void getUserMoreInfo(Context context, HttpCallback<State<UserMoreInfo>> callback) {
		request(context, GET, USER_MORE, null, new UserMoreParser(), callback, null);
	}

	public static void getTaskScoreData(Context context, HttpCallback<State<UserNumberInfo>> callback) {
		request(context, GET, TASK_SCORE, null, new UserNumberParser(), callback, null);
	}

	public static void getShareWanjinyouData(Context context, HttpCallback<State<ShareInfo>> callback) {
		request(context, GET, SHARE_INFO, null, new ShareParser(), callback, null);
	}

	/** Reports a share (type 1 web page, 2 this app, 3 a game); no answer is awaited. */
	public static void shareStatistics(Context context, String title, String intro, String url,
			String iconUrl, int shareType, int appId, int channel) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("title", title);
		params.put("intro", intro);
		params.put("url", url);
		params.put("icon_url", iconUrl);
		params.put("share_type", shareType);
		params.put("app_id", appId);
		params.put("channel", channel);
		request(context, POST, SHARE_STATISTICS, params, new StateParser(), null, null);
	}

	/** Reports that a push message was opened. */
	@SuppressWarnings("rawtypes")
	public static void pushClick(Context context, int pushId, HttpCallback<State> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", pushId);
		request(context, POST, PUSH_CLICK, params, new StateParser(), callback, null);
	}

	/** Sends the register SMS code to the phone (mobile_refe 2 = register). */
	@SuppressWarnings("rawtypes")
	public static void smsSend(Context context, String phone, String loginAccount,
			HttpCallback<State> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("mobile_refe", 2);
		params.put("mobile_num", phone);
		params.put("login_account", loginAccount);
		request(context, POST, SMS_SEND, params, new StateParser(), callback, null);
	}

	/** Registers an account bound to the phone that received the SMS code. */
	@SuppressWarnings("rawtypes")
	public static void register(Context context, String phone, String verifyCode, String loginAccount,
			String password, HttpCallback<State> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("mobile_num", phone);
		params.put("verify_code", verifyCode);
		params.put("login_account", loginAccount);
		params.put("password", password);
		request(context, POST, REGISTER, params, new StateParser(), callback, null);
	}

	/** Uploads the user's new avatar (PNG). */
	@SuppressWarnings("rawtypes")
	public static void uploadUserHeadImage(Context context, final Bitmap bitmap, HttpCallback<State> callback) {
		List<HttpUtil.FilePart> files = new ArrayList<HttpUtil.FilePart>();
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			files.add(new HttpUtil.FilePart("head_image", "head_image.png", "image/png", out.toByteArray()));
		}
		multipart(context, UPLOAD_HEAD, new LinkedHashMap<String, Object>(), files, callback);
	}

	/** Sends feedback with up to three screenshots (file paths). */
	@SuppressWarnings("rawtypes")
	public static void userFeedback(Context context, String content, String contact, List<String> imagePaths,
			HttpCallback<State> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("content", content);
		params.put("contact", contact);
		List<HttpUtil.FilePart> files = new ArrayList<HttpUtil.FilePart>();
		if (imagePaths != null) {
			int index = 1;
			for (String path : imagePaths) {
				byte[] data = readFile(path);
				if (data == null) {
					continue;
				}
				String name = new File(path).getName();
				String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
				files.add(new HttpUtil.FilePart("image" + index, name, type, data));
				index++;
			}
		}
		multipart(context, FEEDBACK, params, files, callback);
	}

	// =======================================================================================
	// Statistics upload
	// =======================================================================================

	/** Uploads the stored page-view rows and clears them once the server took them. */
	public static void uploadViewData(final Context context) {
		final Context appContext = appContext(context);
		POOL.addTask(new Runnable() {
			@Override
			public void run() {
				ViewStatisticsOpenHelper helper = ViewStatisticsOpenHelper.getInstance(appContext);
				if (uploadRows(appContext, UPLOAD_VIEW, helper.getData())) {
					helper.delete();
				}
			}
		});
	}

	/** Uploads the stored download-event rows and clears them once the server took them. */
	public static void uploadDownLoadData(final Context context) {
		final Context appContext = appContext(context);
		POOL.addTask(new Runnable() {
			@Override
			public void run() {
				DownloadStatisticsOpenHelper helper = new DownloadStatisticsOpenHelper(appContext);
				if (uploadRows(appContext, UPLOAD_DOWNLOAD, helper.getData())) {
					helper.delete();
				}
			}
		});
	}

	/** Runs on the worker; true when the server answered code 0. */
	private static boolean uploadRows(Context context, String url, JSONArray rows) {
		if (rows == null || rows.length() == 0) {
			return false;
		}
		Map<String, Object> params = commonParams(context);
		params.put("data", rows.toString());
		try {
			String text = HttpUtil.doPost(url, params);
			JSONObject envelope = new JSONObject(text);
			return envelope.optInt("code", ERROR_DATA) == 0;
		} catch (Exception e) {
			DebugSetting.printException(e);
			return false;
		}
	}

	// =======================================================================================
	// Request core
	// =======================================================================================

	/** The application context, so that no screen is held while a request runs. */
	private static Context appContext(Context context) {
		Context appContext = context.getApplicationContext();
		return appContext != null ? appContext : context;
	}

	private static Map<String, Object> pageParams(int page, int size) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("page", page);
		params.put("size", size);
		return params;
	}

	/**
	 * Parameters sent with every request: channel, app version, device and, when a user is
	 * logged in, the account and its session.
	 */
	private static Map<String, Object> commonParams(Context context) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("refer", UtilMethod.getChannelId(context));
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			params.put("version_code", info.versionCode);
			params.put("version_name", info.versionName);
		} catch (Exception e) {
			DebugSetting.printException(e);
		}
		String deviceCode = LocalStorageMain.getInstance(context).getString("device_id");
		if (StringUtil.isEmpty(deviceCode)) {
			try {
				deviceCode = ZendaNixSDK.getInstance(context).getDeviceInfo().getDeviceId();
			} catch (Exception e) {
				DebugSetting.printException(e);
			}
		}
		params.put("device_code", deviceCode);
		UserInfo userInfo = null;
		try {
			userInfo = GameSDK.getInstance(context).getUserInfo();
		} catch (Exception e) {
			DebugSetting.printException(e);
		}
		if (userInfo != null && !StringUtil.isEmpty(userInfo.getSessionId())) {
			params.put("login_account", userInfo.getLoginAccount());
			params.put("session_key", userInfo.getSessionId());
		}
		return params;
	}

	/**
	 * Sends a form request on the worker and delivers the parsed envelope (or the failure)
	 * on the main thread. A null callback makes it fire-and-forget.
	 */
	public static <T> void request(Context context, final int method, final String url,
			final Map<String, Object> params, final ResponseParser<T> parser,
			final HttpCallback<T> callback, final ProgressView progressView) {
		final Context appContext = appContext(context);
		showProgress(progressView);
		POOL.addTask(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> all = commonParams(appContext);
				if (params != null) {
					all.putAll(params);
				}
				try {
					String text = method == POST ? HttpUtil.doPost(url, all) : HttpUtil.doGet(url, all);
					deliver(text, parser, callback, progressView);
				} catch (HttpUtil.HttpException e) {
					DebugSetting.toLog("request failed " + url + " " + e.getMessage());
					fail(e, callback, progressView);
				}
			}
		});
	}

	@SuppressWarnings("rawtypes")
	private static void multipart(Context context, final String url, final Map<String, Object> params,
			final List<HttpUtil.FilePart> files, final HttpCallback<State> callback) {
		final Context appContext = appContext(context);
		POOL.addTask(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> all = commonParams(appContext);
				all.putAll(params);
				try {
					String text = HttpUtil.doPostMultipart(url, all, files);
					deliver(text, new StateParser(), callback, null);
				} catch (HttpUtil.HttpException e) {
					DebugSetting.toLog("upload failed " + url + " " + e.getMessage());
					fail(e, callback, null);
				}
			}
		});
	}

	/** Worker side: parses the text and posts the result to the main thread. */
	private static <T> void deliver(String text, ResponseParser<T> parser, final HttpCallback<T> callback,
			final ProgressView progressView) {
		T result = null;
		try {
			if (!StringUtil.isEmpty(text)) {
				result = parser.getResponse(text);
			}
		} catch (RuntimeException e) {
			DebugSetting.printException(e);
		}
		final T parsed = result;
		postToMain(new Runnable() {
			@Override
			public void run() {
				closeProgress(progressView);
				if (callback == null) {
					return;
				}
				if (parsed == null) {
					callback.onFailure(ERROR_DATA, MESSAGE_DATA);
				} else {
					callback.onSuccess(parsed);
				}
			}
		});
	}

	private static void fail(HttpUtil.HttpException e, final HttpCallback<?> callback,
			final ProgressView progressView) {
		final int code = e.getCode();
		final String message = code == ERROR_NETWORK ? MESSAGE_NETWORK : MESSAGE_HTTP;
		postToMain(new Runnable() {
			@Override
			public void run() {
				closeProgress(progressView);
				if (callback != null) {
					callback.onFailure(code, message);
				}
			}
		});
	}

	private static void showProgress(ProgressView progressView) {
		if (progressView != null) {
			try {
				progressView.show();
			} catch (RuntimeException e) {
				// The window may already be gone; the request goes on without it.
				DebugSetting.printException(e);
			}
		}
	}

	private static void closeProgress(ProgressView progressView) {
		if (progressView != null) {
			try {
				progressView.close();
			} catch (RuntimeException e) {
				DebugSetting.printException(e);
			}
		}
	}

	private static byte[] readFile(String path) {
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			DebugSetting.printException(e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	private static synchronized void postToMain(Runnable runnable) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(runnable);
	}
}
