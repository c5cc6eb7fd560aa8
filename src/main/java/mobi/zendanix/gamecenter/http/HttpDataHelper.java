package mobi.zendanix.gamecenter.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.app.MessageManager;
import mobi.zendanix.gamecenter.db.object.KeywordInfo;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.entity.GameInfoPost;
import mobi.zendanix.gamecenter.entity.ScoreTask;
import mobi.zendanix.gamecenter.entity.GameTaxonomy;
import mobi.zendanix.gamecenter.entity.UserMessage;
import mobi.zendanix.gamecenter.entity.WareInfo;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.AdvertImage;
import mobi.zendanix.wanjingyou.common.entity.GameComment;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * Data requests of the other version's screens, sent through the main version's request core
 * ({@link HttpHelper#request}: worker thread, common parameters with the signed-in account,
 * answer on the main thread) to the addresses of HttpHelper's path table.
 * <p>
 * Each answer is the envelope {"code", "message", "data"}. On code 0 the request's
 * {@link DataReader} turns "data" into the caller's object (on the worker thread) and the
 * callback gets onSuccess(code, message, object); any other code, and every failure without an
 * envelope, goes to onFailure(code, message).
 */
public class HttpDataHelper {

	private static HttpDataHelper instance;

	private final Context context;

	/**
	 * Turns the envelope's "data" (a JSONObject, JSONArray, String, Number, Boolean or
	 * JSONObject.NULL) into the object the callback gets.
	 */
	public interface DataReader<T> {
		T read(Object data) throws JSONException;
	}

	private HttpDataHelper(Context context) {
		this.context = context;
	}

	public static synchronized HttpDataHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpDataHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** GET url?params, "data" read by reader. */
	public <T> void get(String url, Map<String, Object> params, DataReader<T> reader,
			ResultCallback<T> callback) {
		send(HttpHelper.GET, url, params, reader, callback);
	}

	/** POST params (form) to url, "data" read by reader. */
	public <T> void post(String url, Map<String, Object> params, DataReader<T> reader,
			ResultCallback<T> callback) {
		send(HttpHelper.POST, url, params, reader, callback);
	}

	/**
	 * The signed-in user's messages with an ID above lastMessageId; they are kept on the device
	 * for the user ({@link MessageManager#store}) and handed to the callback as a List of
	 * UserMessage.
	 */
	public void fetchMessages(final Context context, int lastMessageId, ResultCallback<Object> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("last_id", lastMessageId);
		get(HttpHelper.USER_MESSAGES, params, new DataReader<Object>() {
			@Override
			public Object read(Object data) {
				List<UserMessage> messages = new Gson().fromJson(data.toString(),
						new TypeToken<List<UserMessage>>() {
						}.getType());
				MessageManager.store(context, messages);
				return messages;
			}
		}, callback);
	}

	/**
	 * Reads a page {"list": [...], "total_size": n} (HttpHelper's PageInfo answers) into a
	 * ContentGather that ContentGather.addData appends after the items the gather holds; each item
	 * of "list" is handed to itemReader as a JSONObject. A page without "list" has no items.
	 */
	public static <T> DataReader<ContentGather<T>> pageReader(final ContentGather<T> gather,
			final DataReader<T> itemReader) {
		return new DataReader<ContentGather<T>>() {
			@Override
			public ContentGather<T> read(Object data) throws JSONException {
				JSONObject page = (JSONObject) data;
				ContentGather<T> next = new ContentGather<T>(gather.getContentList().size(),
						page.optInt("total_size"));
				JSONArray list = page.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						next.getContentList().add(itemReader.read(list.getJSONObject(i)));
					}
				}
				return next;
			}
		};
	}

	/** Reads an item (or a whole "data" object) with gson (the other version's entities). */
	static <T> DataReader<T> gsonItem(final Class<T> type) {
		return new DataReader<T>() {
			@Override
			public T read(Object item) {
				return new Gson().fromJson(item.toString(), type);
			}
		};
	}

	/** Reads an item with the project's Wson (the main version's objects). */
	static <T> DataReader<T> wsonItem(final Class<T> type) {
		return new DataReader<T>() {
			@Override
			public T read(Object item) {
				return new Wson().getObject(type, (JSONObject) item);
			}
		};
	}

	/** One page of topics (HttpHelper.TOPIC_LIST), the page after those the gather holds. */
	public void loadContent(Context context, final ContentGather<TopicInfo> gather,
			ResultCallback<ContentGather<TopicInfo>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", gather.getNextPageIndex());
		params.put("size", 10);
		get(HttpHelper.TOPIC_LIST, params, pageReader(gather, wsonItem(TopicInfo.class)), callback);
	}

	/**
	 * The prize as the score store lists it now (HttpHelper.WELFARE, "hot_goods"); a prize no
	 * longer listed is a failure.
	 */
	public void refreshWareInfo(Context context, final WareInfo wareInfo, ResultCallback<WareInfo> callback) {
		get(HttpHelper.WELFARE, null, new DataReader<WareInfo>() {
			@Override
			public WareInfo read(Object data) throws JSONException {
				JSONArray goods = ((JSONObject) data).getJSONArray("hot_goods");
				for (int i = 0; i < goods.length(); i++) {
					JSONObject item = goods.getJSONObject(i);
					if (item.optString("ID").equals(wareInfo.getId())) {
						return new Gson().fromJson(item.toString(), WareInfo.class);
					}
				}
				throw new JSONException("no goods " + wareInfo.getId());
			}
		}, callback);
	}

	/**
	 * The next page of a game list picked by the caller's params (the other version's filters):
	 * "keyword" searches (HttpHelper.SEARCH_GAMES), "class_id" a category (CLASSIFY_GAMES),
	 * "is_hot" the hot list (GAME_ENTRY_LIST class 9), "is_single" 1/2 the single-player/online
	 * ranking, otherwise ("is_new") the new-game ranking (RANK type 3/2/1).
	 */
	public void loadGameList(Context context, final ContentGather<GameInfo> gather,
			Map<String, Object> params, ResultCallback<ContentGather<GameInfo>> callback) {
		loadGameList(context, gather, params, callback, 20);
	}

	/** The same with pages of size games. */
	public void loadGameList(Context context, final ContentGather<GameInfo> gather,
			Map<String, Object> params, ResultCallback<ContentGather<GameInfo>> callback, int size) {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("page", gather.getNextPageIndex());
		query.put("size", size);
		String url;
		if (params.get("keyword") != null) {
			url = HttpHelper.SEARCH_GAMES;
			query.put("keyword", params.get("keyword"));
		} else if (params.get("class_id") != null) {
			url = HttpHelper.CLASSIFY_GAMES;
			query.put("class_id", params.get("class_id"));
		} else if ("1".equals(params.get("is_hot"))) {
			url = HttpHelper.GAME_ENTRY_LIST;
			query.put("class", 9);
		} else {
			url = HttpHelper.RANK;
			Object single = params.get("is_single");
			query.put("type", "1".equals(single) ? 3 : "2".equals(single) ? 2 : 1);
		}
		get(url, query, pageReader(gather, gsonItem(GameInfo.class)), callback);
	}

	/** One page of a game's gifts (HttpHelper.GAME_GIFTS), the page after those the gather holds. */
	public void loadGiftList(Context context, final ContentGather<GiftInfo> gather, int appId,
			ResultCallback<ContentGather<GiftInfo>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appId);
		params.put("page", gather.getNextPageIndex());
		params.put("size", 20);
		get(HttpHelper.GAME_GIFTS, params, pageReader(gather, wsonItem(GiftInfo.class)), callback);
	}

	/** One page of the gifts most claimed (HttpHelper.HOT_GIFTS). */
	public void loadHotGifts(Context context, final ContentGather<GiftInfo> gather,
			ResultCallback<ContentGather<GiftInfo>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", gather.getNextPageIndex());
		params.put("size", 20);
		get(HttpHelper.HOT_GIFTS, params, pageReader(gather, wsonItem(GiftInfo.class)), callback);
	}

	/**
	 * A game's whole record (HttpHelper.GAME_INFO: details, images, grades, gift count). full asks
	 * for the whole record; the platform always answers it.
	 */
	public void loadGameInfo(Context context, int appId, ResultCallback<GameInfo> callback, boolean full) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appId);
		get(HttpHelper.GAME_INFO, params, gsonItem(GameInfo.class), callback);
	}

	/** Claims a gift for the signed-in user (HttpHelper.GIFT_RECEIVE); the answer is the gift's code. */
	public void receiveGift(Context context, int giftId, ResultCallback<String> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", giftId);
		post(HttpHelper.GIFT_RECEIVE, params, new DataReader<String>() {
			@Override
			public String read(Object data) {
				return String.valueOf(data);
			}
		}, callback);
	}

	/** One page of a game's comments, newest first (HttpHelper.COMMENT_LIST), after those the gather holds. */
	public void loadComments(Context context, final ContentGather<GameComment> gather, int appId,
			ResultCallback<ContentGather<GameComment>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appId);
		params.put("page", gather.getNextPageIndex());
		params.put("size", 20);
		get(HttpHelper.COMMENT_LIST, params, pageReader(gather, gsonItem(GameComment.class)), callback);
	}

	/** All game categories as one flat list (HttpHelper.CLASSIFY type 2, the category tree). */
	public void requestTaxonomies(Context context, ResultCallback<ArrayList<GameTaxonomy>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 2);
		get(HttpHelper.CLASSIFY, params, new DataReader<ArrayList<GameTaxonomy>>() {
			@Override
			public ArrayList<GameTaxonomy> read(Object data) {
				return new Gson().fromJson(data.toString(), new TypeToken<ArrayList<GameTaxonomy>>() {
				}.getType());
			}
		}, callback);
	}

	/** One page of the sliding adverts of a class (HttpHelper.AD_LIST, ad_class_id 1: the home page's). */
	public void loadAdvertImages(Context context, String adClassId, String size, String page,
			ResultCallback<ArrayList<AdvertImage>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ad_class_id", adClassId);
		params.put("size", size);
		params.put("page", page);
		get(HttpHelper.AD_LIST, params, new DataReader<ArrayList<AdvertImage>>() {
			@Override
			public ArrayList<AdvertImage> read(Object data) {
				return new Gson().fromJson(data.toString(), new TypeToken<ArrayList<AdvertImage>>() {
				}.getType());
			}
		}, callback);
	}

	/**
	 * A game's forum posts (game_center/game_posts): topicType 1 the hot ones, 2 the digest ones,
	 * at most count of them.
	 */
	public void requestGamePosts(Context context, ResultCallback<ArrayList<GameInfoPost>> callback, int appId,
			int topicType, int count) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appId);
		params.put("type", topicType);
		params.put("size", count);
		get(HttpHelper.HOST + "game_center/game_posts", params, new DataReader<ArrayList<GameInfoPost>>() {
			@Override
			public ArrayList<GameInfoPost> read(Object data) {
				return new Gson().fromJson(data.toString(), new TypeToken<ArrayList<GameInfoPost>>() {
				}.getType());
			}
		}, callback);
	}

	/** The daily sign-in of the signed-in user (user_center/sign); message says what was earned. */
	public void sign(Context context, ResultCallback<Object> callback) {
		post(HttpHelper.HOST + "user_center/sign", null, new DataReader<Object>() {
			@Override
			public Object read(Object data) {
				return data;
			}
		}, callback);
	}

	/**
	 * The signed-in user's sign-in records of one month (month yyyyMM, user_center/sign_records),
	 * one page; each record's finish time is in seconds.
	 */
	public void getSignRecords(Context context, final ContentGather<ScoreTask> gather, int page,
			int size, int type, String month, ResultCallback<ContentGather<ScoreTask>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("size", size);
		params.put("type", type);
		params.put("month", month);
		get(HttpHelper.HOST + "user_center/sign_records", params, pageReader(gather, gsonItem(ScoreTask.class)),
				callback);
	}

	/**
	 * One page of the hot search words: the names of the hot-search games, as the main version's
	 * search offers them (HttpHelper.GAME_ENTRY_LIST class 9, sort 3), after those the gather holds.
	 */
	public void requestKeywords(Context context, final ContentGather<KeywordInfo> gather,
			ResultCallback<ContentGather<KeywordInfo>> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("class", 9);
		params.put("sort", 3);
		params.put("page", gather.getNextPageIndex());
		params.put("size", 12);
		get(HttpHelper.GAME_ENTRY_LIST, params, pageReader(gather, new DataReader<KeywordInfo>() {
			@Override
			public KeywordInfo read(Object item) throws JSONException {
				KeywordInfo keyword = new KeywordInfo();
				keyword.setKeyword(((JSONObject) item).getString("NAME"));
				return keyword;
			}
		}), callback);
	}

	/**
	 * The games whose play earns points: the platform's own games (HttpHelper.GAME_RECOMMEND,
	 * "our_list").
	 */
	public void loadGainGames(Context context, ResultCallback<ArrayList<GameInfo>> callback) {
		get(HttpHelper.GAME_RECOMMEND, new HashMap<String, Object>(), new DataReader<ArrayList<GameInfo>>() {
			@Override
			public ArrayList<GameInfo> read(Object data) throws JSONException {
				return new Gson().fromJson(((JSONObject) data).getJSONArray("our_list").toString(),
						new TypeToken<ArrayList<GameInfo>>() {
						}.getType());
			}
		}, callback);
	}

	/** The prizes of the score store (HttpHelper.WELFARE, "hot_goods"). */
	public void loadWares(Context context, ResultCallback<ArrayList<WareInfo>> callback) {
		get(HttpHelper.WELFARE, null, new DataReader<ArrayList<WareInfo>>() {
			@Override
			public ArrayList<WareInfo> read(Object data) throws JSONException {
				return new Gson().fromJson(((JSONObject) data).getJSONArray("hot_goods").toString(),
						new TypeToken<ArrayList<WareInfo>>() {
						}.getType());
			}
		}, callback);
	}

	private <T> void send(int method, String url, Map<String, Object> params,
			final DataReader<T> reader, final ResultCallback<T> callback) {
		ResponseParser<Answer<T>> parser = new ResponseParser<Answer<T>>() {
			@Override
			public Answer<T> getResponse(String response) {
				try {
					JSONObject envelope = new JSONObject(response);
					Answer<T> answer = new Answer<T>();
					answer.code = envelope.getInt("code");
					answer.message = envelope.optString("message");
					if (answer.code == 0) {
						answer.data = reader.read(envelope.opt("data"));
					}
					return answer;
				} catch (JSONException e) {
					// HttpHelper reports a null answer as ERROR_DATA.
					DebugSetting.printException(e);
					return null;
				}
			}
		};
		HttpCallback<Answer<T>> bridge = new HttpCallback<Answer<T>>() {
			@Override
			public void onSuccess(Answer<T> answer) {
				if (callback == null) {
					return;
				}
				if (answer.code == 0) {
					callback.onSuccess(answer.code, answer.message, answer.data);
				} else {
					callback.onFailure(answer.code, answer.message);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		};
		HttpHelper.request(context, method, url, params, parser, bridge, null);
	}

	/** The envelope of one answer. */
	private static class Answer<T> {
		int code;
		String message;
		T data;
	}
}
