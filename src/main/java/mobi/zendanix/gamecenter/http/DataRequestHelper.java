package mobi.zendanix.gamecenter.http;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Paged requests of the other version's grid screens, sent through {@link HttpDataHelper}.
 */
public class DataRequestHelper {

	private static DataRequestHelper instance;

	private final HttpDataHelper httpDataHelper;

	private DataRequestHelper(Context context) {
		httpDataHelper = HttpDataHelper.getInstance(context);
	}

	public static synchronized DataRequestHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DataRequestHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The next page of topics, each with its first games (HttpDataHelper.loadContent,
	 * HttpHelper.TOPIC_LIST). withGames: the caller shows the topics' games; the topic list
	 * always carries them.
	 */
	public void requestTopics(Context context, ContentGather<TopicInfo> gather, boolean withGames,
			ResultCallback<ContentGather<TopicInfo>> callback) {
		httpDataHelper.loadContent(context, gather, callback);
	}

	/** The next page of size games picked by params (HttpDataHelper.loadGameList's filters). */
	public void requestGames(Context context, ContentGather<GameInfo> gather, Map<String, Object> params,
			ResultCallback<ContentGather<GameInfo>> callback, int size) {
		httpDataHelper.loadGameList(context, gather, params, callback, size);
	}

	/**
	 * The next page of games that have gifts, one entry per game with its gift counts: those
	 * whose name or gifts match keyword (HttpHelper.SEARCH_GIFTS), else all (APP_GIFTS). appId
	 * and classId (0: none) go with the request as they are.
	 */
	public void requestGiftApps(Context context, final ContentGather<GameInfo> gather, String appId,
			int classId, String keyword, ResultCallback<ContentGather<GameInfo>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", gather.getNextPageIndex());
		params.put("size", 20);
		if (!StringUtil.isEmpty(appId)) {
			params.put("app_id", appId);
		}
		if (classId != 0) {
			params.put("class_id", classId);
		}
		String url = HttpHelper.APP_GIFTS;
		if (!StringUtil.isEmpty(keyword)) {
			url = HttpHelper.SEARCH_GIFTS;
			params.put("keyword", keyword);
		}
		httpDataHelper.get(url, params, HttpDataHelper.pageReader(gather, new HttpDataHelper.DataReader<GameInfo>() {
			@Override
			public GameInfo read(Object item) {
				JSONObject gift = (JSONObject) item;
				GameInfo gameInfo = new GameInfo();
				gameInfo.setAppId(gift.optInt("APP_ID"));
				gameInfo.setAppName(gift.optString("APP_NAME"));
				gameInfo.setIconUrl(gift.optString("ICON_URL"));
				gameInfo.setGiftCountAll(gift.optInt("GIFT"));
				gameInfo.setGiftCountToday(gift.optInt("GIFTS_NEW_ID"));
				return gameInfo;
			}
		}), callback);
	}
}
