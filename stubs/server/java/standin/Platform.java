/*
 * Part of the stand-in server for the app's own servers (see StandInServer): the platform API
 * (HttpHelper's path table, Constants.URLS and Constants.statistics addresses), a plain stand-in
 * written from the callers.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answers {@code /api/...} on any host (w.platform.example, w.portal.example, w.example,
 * w.gamecenter.example, api.account.example) from the data files, filtered and paged by the
 * request's parameters, and remembers what requests change: comments posted (grade and star
 * shares of the game follow them), gifts claimed (the code then shows in the gift lists and in
 * my gifts; the remaining count drops), goods exchanged and score spent, topics liked, daily
 * sign-in and tasks, avatars and feedback uploaded, statistics rows received.
 * <p>
 * Every object carries every list key its data class reads, so no list arrives as null. The
 * user of a request is login_account + session_key (session_id also accepted) checked against
 * {@link Passport}; calls that need a user answer {@link Passport#SESSION_INVALID} without one.
 */
final class Platform {

	private static final int NOT_FOUND = 2;
	private static final int NOT_AVAILABLE = 3;
	private static final int NOT_ENOUGH_SCORE = 4;
	private static final int NEED_PHONE = 5;
	private static final int BAD_PARAMS = 9;
	private static final int ALREADY_SIGNED = 7;
	/** publishComment's success code. */
	private static final int COMMENT_ACCEPTED = 6;

	private final Data data;
	private final Passport passport;
	private final Media media;
	private final SecureRandom random = new SecureRandom();

	private final Map<Integer, JsonObject> games = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> categories = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> gifts = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> goods = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> topics = new LinkedHashMap<Integer, JsonObject>();
	/** app id → comments, newest first */
	private final Map<Integer, List<JsonObject>> comments = new HashMap<Integer, List<JsonObject>>();
	/** account (lower case) → gift id → claim {ID, GIFT_CODE, x_time} */
	private final Map<String, Map<Integer, JsonObject>> claims = new HashMap<String, Map<Integer, JsonObject>>();
	/** account → claims / coupons seen in the last visit of the list (for the "new" marks) */
	private final Map<String, Integer> seenClaims = new HashMap<String, Integer>();
	private final Map<String, Integer> seenCoupons = new HashMap<String, Integer>();
	/** account → "yyyy-MM-dd:task" done */
	private final Map<String, Set<String>> tasksDone = new HashMap<String, Set<String>>();
	/** accounts that opened the message page */
	private final Set<String> readMessages = new HashSet<String>();
	/** "topic:device:day" likes counted */
	private final Set<String> likes = new HashSet<String>();
	/** latest gift claims, newest first: {LOGIN_ACCOUNT, APP_ID} */
	private final List<JsonObject> recentPlayers = new ArrayList<JsonObject>();
	private final Map<String, List<String>> records = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> devices = new HashMap<String, String>();

	Platform(Data data, Passport passport, Media media) {
		this.data = data;
		this.passport = passport;
		this.media = media;
		for (JsonObject g : Data.objects(data.games)) {
			games.put(Data.integer(g, "APP_ID"), g);
		}
		for (JsonObject c : Data.objects(data.categories)) {
			categories.put(Data.integer(c, "ID"), c);
		}
		for (JsonObject g : Data.objects(data.gifts)) {
			gifts.put(Data.integer(g, "ID"), g.deepCopy());
		}
		for (JsonObject g : Data.objects(data.goods)) {
			goods.put(Data.integer(g, "ID"), g.deepCopy());
		}
		for (JsonObject t : Data.objects(data.topics)) {
			topics.put(Data.integer(t, "ID"), t.deepCopy());
		}
		for (JsonObject c : Data.objects(data.comments)) {
			JsonObject comment = c.deepCopy();
			if (!comment.has("TIME")) {
				comment.addProperty("TIME", Data.seconds(Data.text(c, "x_date")));
			}
			commentList(Data.integer(c, "x_app_id")).add(comment);
		}
		for (List<JsonObject> list : comments.values()) {
			sortByNumber(list, "TIME");
		}
		for (JsonObject seed : Data.objects(data.accounts)) {
			if (seed.has("x_gifts")) {
				for (JsonObject claim : Data.objects(seed.getAsJsonArray("x_gifts"))) {
					userClaims(Data.text(seed, "LOGIN_ACCOUNT")).put(Data.integer(claim, "ID"), claim.deepCopy());
				}
			}
		}
		for (JsonObject p : Data.objects(data.site.getAsJsonArray("our_play_players"))) {
			recentPlayers.add(p);
		}
	}

	synchronized List<String> records(String kind) {
		List<String> list = records.get(kind);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	// ------------------------------------------------------------------------------------
	// Dispatch
	// ------------------------------------------------------------------------------------

	/** False when the path is not an API path (the media host takes it then). */
	synchronized boolean handle(Req r) {
		if (r.path.endsWith("/phone/qian.html") || r.path.contains("/phone/info")) {
			visitPage(r);
			return false;
		}
		int at = r.path.indexOf("/api/");
		if (at < 0) {
			return false;
		}
		String p = r.path.substring(at + 5);
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		if (p.startsWith("banner_center/score/type/")) {
			popup(r, p.substring(p.lastIndexOf('/') + 1));
			return true;
		}
		switch (p) {
		// start-up and reporting
		case "index/init": init(r); break;
		case "index/verify": r.ok(data.site.get("verify").deepCopy()); break;
		case "index/update": r.ok(data.site.get("update").deepCopy()); break;
		case "index/share_info": r.ok(data.site.get("share").deepCopy()); break;
		case "index/page_tips": r.ok(data.site.get("page_tips").deepCopy()); break;
		case "platform_center/app_report": record(r, "app_report"); break;
		case "platform_center/push_click": record(r, "push_click"); break;
		case "platform_center/game_popup_click": record(r, "game_popup_click"); break;
		case "platform_center/share": record(r, "share"); break;
		case "platform_center/view": rows(r, "view"); break;
		case "platform_center/download": rows(r, "download"); break;
		// home, welfare, ads
		case "banner_center/ad_list": adList(r); break;
		case "banner_center/download": playing(r); break;
		case "app_center/home": home(r); break;
		case "app_center/welfare": welfare(r); break;
		case "app_center/game_popup": r.ok(data.site.get("game_popup").deepCopy()); break;
		// game lists
		case "app_center/package_games": packageGames(r); break;
		case "app_center/gameEntryList": entryList(r); break;
		case "game_center/search_games": searchGames(r, true); break;
		case "game_center/search": searchGames(r, false); break;
		case "app_center/new_games": r.ok(Data.pageObject(newGames(), page(r), size(r))); break;
		case "app_center/new_servers": r.ok(gamePage(newServers(), page(r), size(r))); break;
		case "app_center/rank": rank(r); break;
		case "game_center/classify": classify(r); break;
		case "game_center/classify_games": classifyGames(r); break;
		case "game_center/topic_list": topicList(r); break;
		case "game_center/topic_games": topicGames(r); break;
		case "game_center/topic_upvote": topicUpvote(r); break;
		case "game_center/game_info": gameInfo(r); break;
		case "game_center/recommend": recommend(r); break;
		case "game_center/recommend_list": recommendList(r); break;
		case "game_center/comment_list": commentList(r); break;
		case "game_center/upload_comment": uploadComment(r); break;
		case "game_center/head_images": headImages(r); break;
		case "game_center/game_posts": gamePosts(r); break;
		// gifts and goods
		case "gift_center/hall": giftHall(r); break;
		case "gift_center/installed": giftInstalled(r); break;
		case "gift_center/app_gifts": appGifts(r); break;
		case "gift_center/hot_gifts": hotGifts(r); break;
		case "gift_center/search": searchGifts(r); break;
		case "gift_center/game_gifts": gameGifts(r); break;
		case "gift_center/gift_info": giftInfo(r); break;
		case "gift_center/receive": receiveGift(r); break;
		case "gift_center/my_gifts": myGifts(r); break;
		case "score_center/exchange": exchange(r); break;
		// user centre
		case "user_center/coupons": coupons(r); break;
		case "user_center/coin_detail": coinDetail(r); break;
		case "user_center/score_record": scoreRecord(r); break;
		case "user_center/more_info": moreInfo(r); break;
		case "user_center/task_score": taskScore(r); break;
		case "user_center/sign": sign(r); break;
		case "user_center/sign_records": signRecords(r); break;
		case "user_center/score_tasks": scoreTasks(r); break;
		case "user_center/upload_head": uploadHead(r); break;
		case "user_center/messages": messages(r); break;
		case "user_center/feedback":
		case "platform_center/suggestion": feedback(r); break;
		default: r.notFound();
		}
		return true;
	}

	// ------------------------------------------------------------------------------------
	// Start-up and reporting
	// ------------------------------------------------------------------------------------

	/**
	 * Device registration: data is {"device_id": id}, the same id for the same device: 32 hex
	 * digits, the 16-byte key the app's AES (the session provider) reads from it.
	 */
	private void init(Req r) {
		String device = r.anyParam("imei", "mac", "device_code", "android_id", "model");
		String id = device.isEmpty() ? null : devices.get(device);
		if (id == null) {
			id = String.format(Locale.ROOT, "%016X%016X", random.nextLong(), random.nextLong());
			if (!device.isEmpty()) {
				devices.put(device, id);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("device_id", id);
		r.json(0, "OK", data);
	}

	private void record(Req r, String kind) {
		JsonObject row = new JsonObject();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			row.addProperty(e.getKey(), e.getValue());
		}
		keep(kind, row.toString());
		r.json(0, "OK", null);
	}

	/** Statistics upload: parameter data is a JSON array of rows. */
	private void rows(Req r, String kind) {
		JsonElement parsed;
		try {
			parsed = JsonParser.parseString(r.param("data"));
		} catch (RuntimeException e) {
			parsed = null;
		}
		if (parsed == null || !parsed.isJsonArray()) {
			r.json(BAD_PARAMS, "数据格式错误", null);
			return;
		}
		for (JsonElement row : parsed.getAsJsonArray()) {
			keep(kind, row.toString());
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", parsed.getAsJsonArray().size());
		r.json(0, "OK", result);
	}

	private void keep(String kind, String json) {
		List<String> list = records.get(kind);
		if (list == null) {
			list = new ArrayList<String>();
			records.put(kind, list);
		}
		list.add(json);
	}

	// ------------------------------------------------------------------------------------
	// Home, welfare, ads
	// ------------------------------------------------------------------------------------

	private List<JsonObject> ads(String slot) {
		JsonArray array = data.ads.getAsJsonArray(slot);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject ad : Data.objects(array)) {
			out.add(Data.wire(ad));
		}
		return out;
	}

	private void adList(Req r) {
		List<JsonObject> list = ads(String.valueOf(r.intParam("ad_class_id", 0)));
		r.ok(Data.array(Data.page(list, page(r), size(r))));
	}

	/** Type 3 (daily dialog) or 4 (floating image): one ad, or null when there is none. */
	private void popup(Req r, String type) {
		List<JsonObject> list = ads("popup_" + type);
		r.ok(list.isEmpty() ? null : list.get(0));
	}

	/**
	 * A game's forum posts (app_id): type 1 the hot ones (most replies first), type 2 the digest
	 * ones (newest first), at most size of them.
	 */
	private void gamePosts(Req r) {
		int appId = r.intParam("app_id", 0);
		int type = r.intParam("type", 1);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : Data.objects(data.site.getAsJsonArray("forum_posts"))) {
			if (Data.integer(p, "x_app_id") == appId && (type != 2 || Data.integer(p, "DIGEST") == 1)) {
				list.add(Data.wire(p));
			}
		}
		if (type == 2) {
			sortByNumber(list, "TID");
		} else {
			sortByNumber(list, "REPLIES");
		}
		r.ok(Data.array(Data.page(list, 1, r.intParam("size", 5))));
	}

	/**
	 * What others play now (the other version's recommend page): the recent players newest first,
	 * each with the game's APP_ID, NAME and ICON, the masked LOGIN_ACCOUNT and USER_NAME (the
	 * account, by which the app leaves out its own user's rows).
	 */
	private void playing(Req r) {
		JsonArray rows = new JsonArray();
		for (JsonObject p : recentPlayers) {
			JsonObject g = games.get(Data.integer(p, "APP_ID"));
			if (g != null && rows.size() < 10) {
				JsonObject row = new JsonObject();
				row.addProperty("APP_ID", String.valueOf(Data.integer(g, "APP_ID")));
				row.addProperty("LOGIN_ACCOUNT", maskAccount(Data.text(p, "LOGIN_ACCOUNT")));
				row.addProperty("USER_NAME", Data.text(p, "LOGIN_ACCOUNT"));
				row.addProperty("NAME", Data.text(g, "NAME"));
				row.addProperty("ICON", Data.text(g, "ICON_URL"));
				rows.add(row);
			}
		}
		r.ok(rows);
	}

	private void home(Req r) {
		JsonObject home = new JsonObject();
		JsonObject settings = data.site.getAsJsonObject("home");
		int bank = Data.integer(settings, "bank_size");
		home.add("banner", Data.array(ads("1")));
		home.add("now_mode", firstAd("now_mode"));
		home.add("score_mode", firstAd("score_mode"));
		home.add("forum_info", new JsonObject());
		JsonObject play = new JsonObject();
		play.addProperty("stase", Data.integer(settings, "our_play_stase"));
		play.add("bannerArr", Data.array(ads("our_play")));
		List<JsonObject> players = new ArrayList<JsonObject>();
		for (JsonObject p : recentPlayers) {
			JsonObject g = games.get(Data.integer(p, "APP_ID"));
			if (g != null && players.size() < 10) {
				JsonObject row = new JsonObject();
				row.addProperty("APP_ID", Data.integer(g, "APP_ID"));
				row.addProperty("LOGIN_ACCOUNT", maskAccount(Data.text(p, "LOGIN_ACCOUNT")));
				row.addProperty("NAME", Data.text(g, "NAME"));
				row.addProperty("ICON", Data.text(g, "ICON_URL"));
				players.add(row);
			}
		}
		play.add("scoreArr", Data.array(players));
		home.add("our_play", play);
		home.add("new_bank", games(Data.page(newGames(), 1, bank)));
		home.add("wang_bank", games(Data.page(byKind("online"), 1, bank)));
		home.add("single_bank", games(Data.page(byKind("single"), 1, bank)));
		home.add("hot_bank", games(Data.page(sorted(allGames(), 3), 1, 4)));
		home.add("jingxuanList", games(Data.page(entryGames(4), 1, bank)));
		JsonObject kaifu = new JsonObject();
		kaifu.addProperty("image_url", Data.text(settings, "kaifu_image"));
		kaifu.add("game_list", games(Data.page(newServers(), 1, bank)));
		home.add("kaifu_bank", kaifu);
		JsonArray topicBank = new JsonArray();
		for (JsonElement id : settings.getAsJsonArray("topic_ids")) {
			JsonObject t = topics.get(id.getAsInt());
			if (t != null) {
				topicBank.add(topicOut(t, 4));
			}
		}
		home.add("topic_bank", topicBank);
		r.ok(home);
	}

	private JsonElement firstAd(String slot) {
		List<JsonObject> list = ads(slot);
		return list.isEmpty() ? null : list.get(0);
	}

	private void welfare(Req r) {
		Passport.Account user = user(r);
		JsonObject out = new JsonObject();
		out.add("wel_banner", Data.array(ads("wel_banner")));
		out.add("jing_banner", Data.array(ads("jing_banner")));
		out.add("hot_gift", Data.array(Data.page(giftSummaries(allGiftApps(), user), 1, 6)));
		List<JsonObject> goodsList = new ArrayList<JsonObject>();
		for (JsonObject g : goods.values()) {
			goodsList.add(Data.wire(g));
		}
		out.add("hot_goods", Data.array(goodsList));
		r.ok(out);
	}

	// ------------------------------------------------------------------------------------
	// Games
	// ------------------------------------------------------------------------------------

	/** A game as the app reads it: grade, star shares and gift count follow the live data. */
	private JsonObject gameOut(JsonObject g) {
		int appId = Data.integer(g, "APP_ID");
		JsonObject out = Data.wire(g);
		out.addProperty("VERSION_TIME", Data.date(Data.text(g, "x_online")).split(" ")[0]);
		long kf = Data.seconds(Data.text(g, "x_kf"));
		out.addProperty("KF_TIME", kf == 0 ? "" : Data.format(kf * 1000L, "MM-dd HH:mm"));
		for (String key : new String[] { "KF_NAME", "BIG_IMAGE_URL", "DESCRIPTION", "COMMENT" }) {
			if (!out.has(key)) {
				out.addProperty(key, "");
			}
		}
		JsonArray classify = new JsonArray();
		if (g.has("x_classes")) {
			for (JsonElement id : g.getAsJsonArray("x_classes")) {
				JsonObject c = categories.get(id.getAsInt());
				if (c != null) {
					classify.add(Data.wire(c));
				}
			}
		}
		out.add("CLASSIFY_LIST", classify);
		JsonArray images = new JsonArray();
		for (int i = 1; i <= Data.integer(g, "x_shots"); i++) {
			JsonObject image = new JsonObject();
			image.addProperty("IMG_URL", "http://img.platform.example/shot/" + appId + "_" + i + ".png");
			images.add(image);
		}
		out.add("IMAGE_LIST", images);
		int[] stars = new int[5];
		List<JsonObject> list = commentList(appId);
		for (JsonObject c : list) {
			int grade = Data.integer(c, "GRADE");
			if (grade >= 1 && grade <= 5) {
				stars[grade - 1]++;
			}
		}
		int total = stars[0] + stars[1] + stars[2] + stars[3] + stars[4];
		StringBuilder percent = new StringBuilder();
		float sum = 0;
		for (int star = 5; star >= 1; star--) {
			percent.append(percent.length() == 0 ? "" : ",").append(total == 0 ? 0 : stars[star - 1] * 100 / total);
			sum += star * stars[star - 1];
		}
		out.addProperty("HOT_PERCENT", percent.toString());
		out.addProperty("GRADE", total == 0 ? 0f : Math.round(sum * 10f / total) / 10f);
		out.addProperty("GIFT", giftsOf(appId).size());
		return out;
	}

	private JsonArray games(List<JsonObject> list) {
		JsonArray out = new JsonArray();
		for (JsonObject g : list) {
			out.add(gameOut(g));
		}
		return out;
	}

	/** A page object whose list holds games as the app reads them. */
	private JsonObject gamePage(List<JsonObject> all, int page, int size) {
		JsonObject out = Data.pageObject(all, page, size);
		out.add("list", games(Data.page(all, page, size)));
		return out;
	}

	private List<JsonObject> allGames() {
		return new ArrayList<JsonObject>(games.values());
	}

	private List<JsonObject> byKind(String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : games.values()) {
			if (kind.equals(Data.text(g, "x_kind"))) {
				out.add(g);
			}
		}
		return sorted(out, 3);
	}

	/** Games newest first (by the date they went online). */
	private List<JsonObject> newGames() {
		return sorted(allGames(), 1);
	}

	/** Games with a server opening, soonest first. */
	private List<JsonObject> newServers() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : games.values()) {
			if (Data.seconds(Data.text(g, "x_kf")) != 0) {
				out.add(g);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Data.seconds(Data.text(a, "x_kf")), Data.seconds(Data.text(b, "x_kf")));
			}
		});
		return out;
	}

	/** sort: 1 newest, 2 best graded, 3 most downloaded; anything else keeps the order. */
	private List<JsonObject> sorted(List<JsonObject> list, int sort) {
		List<JsonObject> out = new ArrayList<JsonObject>(list);
		if (sort == 1) {
			Collections.sort(out, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(Data.seconds(Data.text(b, "x_online")), Data.seconds(Data.text(a, "x_online")));
				}
			});
		} else if (sort == 2) {
			Collections.sort(out, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Float.compare(gameOut(b).get("GRADE").getAsFloat(), gameOut(a).get("GRADE").getAsFloat());
				}
			});
		} else if (sort == 3) {
			Collections.sort(out, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(Data.number(b, "x_downloads"), Data.number(a, "x_downloads"));
				}
			});
		}
		return out;
	}

	/** Games of an entry list (class of gameEntryList), else of the category with that id. */
	private List<JsonObject> entryGames(int listClass) {
		JsonArray ids = data.site.getAsJsonObject("entry_lists").getAsJsonArray(String.valueOf(listClass));
		if (ids == null) {
			return inCategory(listClass);
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement id : ids) {
			JsonObject g = games.get(id.getAsInt());
			if (g != null) {
				out.add(g);
			}
		}
		return out;
	}

	/**
	 * Games of a category or of any of its sub-categories; a category the editors fill (x_games,
	 * e.g. 245 the home page's recommendations) has the games it lists, in that order.
	 */
	private List<JsonObject> inCategory(int classId) {
		JsonObject own = categories.get(classId);
		if (own != null && own.has("x_games")) {
			List<JsonObject> picked = new ArrayList<JsonObject>();
			for (JsonElement id : own.getAsJsonArray("x_games")) {
				JsonObject g = games.get(id.getAsInt());
				if (g != null) {
					picked.add(g);
				}
			}
			return picked;
		}
		Set<Integer> ids = new HashSet<Integer>();
		ids.add(classId);
		for (JsonObject c : categories.values()) {
			if (Data.integer(c, "CLASS_DEEP") == classId) {
				ids.add(Data.integer(c, "ID"));
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : games.values()) {
			boolean member = ids.contains(Data.integer(g, "CLASS_ID"));
			if (g.has("x_classes")) {
				for (JsonElement id : g.getAsJsonArray("x_classes")) {
					member |= ids.contains(id.getAsInt());
				}
			}
			if (member) {
				out.add(g);
			}
		}
		return out;
	}

	private void packageGames(Req r) {
		Set<String> packages = new HashSet<String>(Arrays.asList(r.param("packages").split(",")));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : games.values()) {
			if (packages.contains(Data.text(g, "APK_PACKAGE"))) {
				out.add(g);
			}
		}
		r.ok(gamePage(out, 1, Math.max(1, out.size())));
	}

	private void entryList(Req r) {
		List<JsonObject> list = entryGames(r.intParam("class", 0));
		r.ok(gamePage(sorted(list, r.intParam("sort", 0)), page(r), size(r)));
	}

	/**
	 * Game search by keyword (name, type, package, one-line intro). search_games also filters by
	 * is_single (1 single-player, 2 online) and is paged; the plain search answers all matches.
	 */
	private void searchGames(Req r, boolean paged) {
		String keyword = r.param("keyword").trim().toLowerCase(Locale.ROOT);
		String single = r.param("is_single");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : sorted(allGames(), 3)) {
			if ("1".equals(single) && !"single".equals(Data.text(g, "x_kind"))
					|| "2".equals(single) && !"online".equals(Data.text(g, "x_kind"))) {
				continue;
			}
			String haystack = (Data.text(g, "NAME") + " " + Data.text(g, "TAXONOMY_NAME") + " "
					+ Data.text(g, "APK_PACKAGE") + " " + Data.text(g, "COMMENT")).toLowerCase(Locale.ROOT);
			if (keyword.isEmpty() ? paged : haystack.contains(keyword)) {
				out.add(g);
			}
		}
		r.ok(paged ? gamePage(out, page(r), size(r)) : gamePage(out, 1, Math.max(1, out.size())));
	}

	/** type 1 new games, 2 online games, 3 single-player games. */
	private void rank(Req r) {
		int type = r.intParam("type", 1);
		List<JsonObject> list = type == 2 ? byKind("online") : type == 3 ? byKind("single") : newGames();
		r.ok(gamePage(list, page(r), size(r)));
	}

	/**
	 * type 1 the header modes, type 2 the category tree as a flat list; each category carries COUNT,
	 * the number of its games.
	 */
	private void classify(Req r) {
		int type = r.intParam("type", 2);
		JsonArray out = new JsonArray();
		for (JsonObject c : categories.values()) {
			if (Data.integer(c, "x_type") == type) {
				JsonObject w = Data.wire(c);
				w.addProperty("COUNT", inCategory(Data.integer(c, "ID")).size());
				out.add(w);
			}
		}
		r.ok(out);
	}

	private void classifyGames(Req r) {
		int classId = r.intParam("class_id", r.intParam("id", 0));
		r.ok(gamePage(sorted(inCategory(classId), r.intParam("sort", 0)), page(r), size(r)));
	}

	private JsonObject topicOut(JsonObject t, int games) {
		JsonObject out = Data.wire(t);
		out.add("GAME_LIST", games(Data.page(topicGameList(t), 1, games)));
		return out;
	}

	private List<JsonObject> topicGameList(JsonObject t) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement id : t.getAsJsonArray("x_games")) {
			JsonObject g = games.get(id.getAsInt());
			if (g != null) {
				out.add(g);
			}
		}
		return out;
	}

	private void topicList(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : topics.values()) {
			list.add(topicOut(t, 4));
		}
		r.ok(Data.pageObject(list, page(r), size(r)));
	}

	private void topicGames(Req r) {
		JsonObject t = topics.get(r.intParam("id", 0));
		if (t == null) {
			r.json(NOT_FOUND, "专题不存在", null);
			return;
		}
		JsonObject out = gamePage(topicGameList(t), page(r), size(r));
		out.add("topic_info", topicOut(t, 0));
		r.ok(out);
	}

	/** One like per topic, device (or account) and day. */
	private void topicUpvote(Req r) {
		JsonObject t = topics.get(r.intParam("id", 0));
		if (t == null) {
			r.json(NOT_FOUND, "专题不存在", null);
			return;
		}
		String who = r.anyParam("device_code", "login_account");
		String key = Data.integer(t, "ID") + ":" + who + ":" + today();
		if (!who.isEmpty() && !likes.add(key)) {
			r.json(NOT_AVAILABLE, "今天已经赞过了", null);
			return;
		}
		t.addProperty("UPVOTE_COUNT", Data.integer(t, "UPVOTE_COUNT") + 1);
		JsonObject out = new JsonObject();
		out.addProperty("UPVOTE_COUNT", Data.integer(t, "UPVOTE_COUNT"));
		r.json(0, "点赞成功", out);
	}

	private void gameInfo(Req r) {
		JsonObject g = games.get(r.intParam("app_id", 0));
		if (g == null) {
			r.json(NOT_FOUND, "游戏不存在", null);
		} else {
			r.ok(gameOut(g));
		}
	}

	/** Games of the same class, and the platform's own games (package ending .zendanix). */
	private void recommend(Req r) {
		List<JsonObject> same = sorted(inCategory(r.intParam("class_id", 0)), 3);
		List<JsonObject> ours = new ArrayList<JsonObject>();
		for (JsonObject g : sorted(allGames(), 3)) {
			if (Data.text(g, "APK_PACKAGE").endsWith(".zendanix")) {
				ours.add(g);
			}
		}
		JsonObject out = new JsonObject();
		out.add("game_list", games(Data.page(same, 1, 8)));
		out.add("our_list", games(Data.page(ours, 1, 4)));
		r.ok(out);
	}

	private void recommendList(Req r) {
		List<JsonObject> list = sorted(inCategory(r.intParam("class_id", 0)), 3);
		if (list.isEmpty()) {
			list = sorted(allGames(), 3);
		}
		r.ok(gamePage(list, page(r), size(r)));
	}

	// ------------------------------------------------------------------------------------
	// Comments
	// ------------------------------------------------------------------------------------

	private List<JsonObject> commentList(int appId) {
		List<JsonObject> list = comments.get(appId);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			comments.put(appId, list);
		}
		return list;
	}

	private void commentList(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : commentList(r.intParam("app_id", 0))) {
			list.add(Data.wire(c));
		}
		r.ok(Data.pageObject(list, page(r), size(r)));
	}

	/** app_id, version_name, grade 1..5, content 3..200 characters; code 6 when accepted. */
	private void uploadComment(Req r) {
		Passport.Account user = user(r);
		int appId = r.intParam("app_id", 0);
		int grade = r.intParam("grade", 0);
		String content = r.param("content").trim();
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
		} else if (!games.containsKey(appId)) {
			r.json(NOT_FOUND, "游戏不存在", null);
		} else if (grade < 1 || grade > 5) {
			r.json(BAD_PARAMS, "请给游戏评分", null);
		} else if (content.length() < 3 || content.length() > 200) {
			r.json(BAD_PARAMS, "评论内容为3-200个字", null);
		} else {
			JsonObject c = new JsonObject();
			c.addProperty("USER_NAME", user.displayName());
			c.addProperty("CONTENT", content);
			c.addProperty("GRADE", grade);
			c.addProperty("VERSION_NAME", r.param("version_name"));
			c.addProperty("TIME", Data.nowSeconds());
			commentList(appId).add(0, c);
			taskDone(user, "comment");
			r.json(COMMENT_ACCEPTED, "评论发表成功", null);
		}
	}

	// ------------------------------------------------------------------------------------
	// Gifts and goods
	// ------------------------------------------------------------------------------------

	private List<JsonObject> giftsOf(int appId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : gifts.values()) {
			if (Data.integer(g, "APP_ID") == appId) {
				out.add(g);
			}
		}
		return out;
	}

	/** A gift as the app reads it: dates as seconds and text, game name and icon, user's code. */
	private JsonObject giftOut(JsonObject g, Passport.Account user) {
		JsonObject out = Data.wire(g);
		JsonObject game = games.get(Data.integer(g, "APP_ID"));
		out.addProperty("APP_NAME", game == null ? "" : Data.text(game, "NAME"));
		out.addProperty("ICON_URL", game == null ? "" : Data.text(game, "ICON_URL"));
		out.addProperty("START_DATETIME", Data.seconds(Data.text(g, "x_receive_start")));
		out.addProperty("END_DATETIME", Data.seconds(Data.text(g, "x_receive_end")));
		out.addProperty("USEFUL_START_TIME", Data.seconds(Data.text(g, "x_use_start")));
		out.addProperty("USEFUL_END_TIME", Data.seconds(Data.text(g, "x_use_end")));
		out.addProperty("BEGIN_TIME", Data.date(Data.text(g, "x_use_start")));
		out.addProperty("END_TIME", Data.date(Data.text(g, "x_use_end")));
		out.addProperty("GIFT", giftsOf(Data.integer(g, "APP_ID")).size());
		out.addProperty("GIFTS_NEW_ID", newToday(Data.integer(g, "APP_ID")));
		JsonObject claim = user == null ? null : userClaims(user.login()).get(Data.integer(g, "ID"));
		out.addProperty("GIFT_CODE", claim == null ? "" : Data.text(claim, "GIFT_CODE"));
		return out;
	}

	private int newToday(int appId) {
		int count = 0;
		for (JsonObject g : giftsOf(appId)) {
			if (Data.date(Data.text(g, "x_receive_start")).startsWith(today())) {
				count++;
			}
		}
		return count;
	}

	/** Apps that have gifts, most claimed first. */
	private List<Integer> allGiftApps() {
		final Map<Integer, Integer> claimed = new LinkedHashMap<Integer, Integer>();
		for (JsonObject g : gifts.values()) {
			int app = Data.integer(g, "APP_ID");
			int taken = Data.integer(g, "ALL_COUNT") - Data.integer(g, "NO_GET_COUNT");
			claimed.put(app, (claimed.containsKey(app) ? claimed.get(app) : 0) + taken);
		}
		List<Integer> apps = new ArrayList<Integer>(claimed.keySet());
		Collections.sort(apps, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return claimed.get(b) - claimed.get(a);
			}
		});
		return apps;
	}

	/** One entry per game: its newest gift, with GIFT = the game's gift count. */
	private List<JsonObject> giftSummaries(List<Integer> apps, Passport.Account user) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int app : apps) {
			List<JsonObject> list = giftsOf(app);
			if (list.isEmpty() || !games.containsKey(app)) {
				continue;
			}
			JsonObject newest = list.get(0);
			for (JsonObject g : list) {
				if (Data.seconds(Data.text(g, "x_receive_start")) > Data.seconds(Data.text(newest, "x_receive_start"))) {
					newest = g;
				}
			}
			out.add(giftOut(newest, user));
		}
		return out;
	}

	private void giftHall(Req r) {
		Passport.Account user = user(r);
		List<Integer> apps = allGiftApps();
		List<Integer> newest = new ArrayList<Integer>(apps);
		Collections.sort(newest, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return latestGift(b).compareTo(latestGift(a));
			}
		});
		JsonObject out = new JsonObject();
		out.add("gift_banner", Data.array(ads("2")));
		out.add("hot_gift", Data.array(Data.page(giftSummaries(apps, user), 1, 6)));
		out.add("new_gift", Data.array(Data.page(giftSummaries(newest, user), 1, 6)));
		r.ok(out);
	}

	private Long latestGift(int app) {
		long latest = 0;
		for (JsonObject g : giftsOf(app)) {
			latest = Math.max(latest, Data.seconds(Data.text(g, "x_receive_start")));
		}
		return latest;
	}

	private void giftInstalled(Req r) {
		Set<String> packages = new HashSet<String>(Arrays.asList(r.param("packages").split(",")));
		List<Integer> apps = new ArrayList<Integer>();
		for (JsonObject g : games.values()) {
			if (packages.contains(Data.text(g, "APK_PACKAGE"))) {
				apps.add(Data.integer(g, "APP_ID"));
			}
		}
		r.ok(Data.array(giftSummaries(apps, user(r))));
	}

	private void appGifts(Req r) {
		JsonObject out = new JsonObject();
		out.add("list", Data.array(Data.page(giftSummaries(allGiftApps(), user(r)), page(r), size(r))));
		r.ok(out);
	}

	/** Single gifts, most claimed first. */
	private void hotGifts(Req r) {
		Passport.Account user = user(r);
		List<JsonObject> list = new ArrayList<JsonObject>(gifts.values());
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return (Data.integer(b, "ALL_COUNT") - Data.integer(b, "NO_GET_COUNT"))
						- (Data.integer(a, "ALL_COUNT") - Data.integer(a, "NO_GET_COUNT"));
			}
		});
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : list) {
			out.add(giftOut(g, user));
		}
		r.ok(Data.pageObject(out, page(r), size(r)));
	}

	private void searchGifts(Req r) {
		String keyword = r.param("keyword").trim().toLowerCase(Locale.ROOT);
		List<Integer> apps = new ArrayList<Integer>();
		for (int app : allGiftApps()) {
			JsonObject game = games.get(app);
			boolean match = game != null && Data.text(game, "NAME").toLowerCase(Locale.ROOT).contains(keyword);
			for (JsonObject g : giftsOf(app)) {
				match |= Data.text(g, "NAME").toLowerCase(Locale.ROOT).contains(keyword);
			}
			if (match && !keyword.isEmpty()) {
				apps.add(app);
			}
		}
		JsonObject out = new JsonObject();
		out.add("list", Data.array(giftSummaries(apps, user(r))));
		r.ok(out);
	}

	private void gameGifts(Req r) {
		Passport.Account user = user(r);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : giftsOf(r.intParam("app_id", 0))) {
			out.add(giftOut(g, user));
		}
		r.ok(Data.pageObject(out, page(r), size(r)));
	}

	private void giftInfo(Req r) {
		JsonObject g = gifts.get(r.intParam("id", 0));
		if (g == null) {
			r.json(NOT_FOUND, "礼包不存在", null);
		} else {
			r.ok(giftOut(g, user(r)));
		}
	}

	/**
	 * Claims a gift: needs a user, the receive period, codes left, a bound phone when the gift
	 * asks for one and the score it costs. A second claim answers the code given before.
	 */
	private void receiveGift(Req r) {
		Passport.Account user = user(r);
		JsonObject g = gifts.get(r.intParam("id", 0));
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		if (g == null) {
			r.json(NOT_FOUND, "礼包不存在", null);
			return;
		}
		Map<Integer, JsonObject> mine = userClaims(user.login());
		JsonObject claim = mine.get(Data.integer(g, "ID"));
		if (claim != null) {
			r.json(0, "您已领取过该礼包", new com.google.gson.JsonPrimitive(Data.text(claim, "GIFT_CODE")));
			return;
		}
		long now = Data.nowSeconds();
		long start = Data.seconds(Data.text(g, "x_receive_start"));
		long end = Data.seconds(Data.text(g, "x_receive_end"));
		int cost = Data.integer(g, "SCORE_COSTED");
		if ((start != 0 && now < start) || (end != 0 && now > end)) {
			r.json(NOT_AVAILABLE, "不在领取时间内", null);
		} else if (Data.integer(g, "NO_GET_COUNT") <= 0) {
			r.json(NOT_AVAILABLE, "礼包已经领完了", null);
		} else if (Data.integer(g, "IS_NEED_BIND_PHONE") == 1 && user.phone().isEmpty()) {
			r.json(NEED_PHONE, "领取该礼包需要先绑定手机", null);
		} else if (user.score() < cost) {
			r.json(NOT_ENOUGH_SCORE, "您的积分不足~", null);
		} else {
			String code = Data.text(g, "x_code_prefix") + randomCode(10);
			claim = new JsonObject();
			claim.addProperty("ID", Data.integer(g, "ID"));
			claim.addProperty("GIFT_CODE", code);
			claim.addProperty("x_time", now);
			mine.put(Data.integer(g, "ID"), claim);
			g.addProperty("NO_GET_COUNT", Data.integer(g, "NO_GET_COUNT") - 1);
			if (cost > 0) {
				user.changeScore(-cost, "领取礼包：" + Data.text(g, "NAME"));
			}
			JsonObject player = new JsonObject();
			player.addProperty("LOGIN_ACCOUNT", user.login());
			player.addProperty("APP_ID", Data.integer(g, "APP_ID"));
			recentPlayers.add(0, player);
			taskDone(user, "gift");
			r.json(0, "领取成功", new com.google.gson.JsonPrimitive(code));
		}
	}

	/** type 1: gifts still usable, type 2: expired; newest claim first. */
	private void myGifts(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		boolean expired = r.intParam("type", 1) == 2;
		List<JsonObject> claimsList = new ArrayList<JsonObject>(userClaims(user.login()).values());
		sortByNumber(claimsList, "x_time");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject claim : claimsList) {
			JsonObject g = gifts.get(Data.integer(claim, "ID"));
			if (g == null) {
				continue;
			}
			long end = Data.seconds(Data.text(g, "x_use_end"));
			boolean over = end != 0 && end * 1000L <= System.currentTimeMillis();
			if (over == expired) {
				out.add(giftOut(g, user));
			}
		}
		seenClaims.put(user.login().toLowerCase(), userClaims(user.login()).size());
		r.ok(Data.pageObject(out, 1, Math.max(1, out.size())));
	}

	/** Score points for goods: stock and score are checked; data carries the goods code. */
	private void exchange(Req r) {
		Passport.Account user = user(r);
		JsonObject g = goods.get(r.intParam("goods_id", 0));
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
		} else if (g == null) {
			r.json(NOT_FOUND, "商品不存在", null);
		} else if (Data.integer(g, "NUM") <= 0) {
			r.json(NOT_AVAILABLE, "商品已兑换完", null);
		} else if (user.score() < Data.integer(g, "SCORE_COSTED")) {
			r.json(NOT_ENOUGH_SCORE, "您的积分不足~", null);
		} else {
			g.addProperty("NUM", Data.integer(g, "NUM") - 1);
			user.changeScore(-Data.integer(g, "SCORE_COSTED"), "兑换商品：" + Data.text(g, "NAME"));
			JsonObject out = Data.wire(g);
			out.addProperty("GOODS_CODE", Data.text(g, "x_code_prefix") + randomCode(12));
			r.json(0, "兑换成功", out);
		}
	}

	// ------------------------------------------------------------------------------------
	// User centre
	// ------------------------------------------------------------------------------------

	/** type 1: usable coupons, type 2: used or expired. */
	private void coupons(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		boolean old = r.intParam("type", 1) == 2;
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : Data.objects(user.coupons)) {
			if (usable(c) != old) {
				JsonObject row = Data.wire(c);
				row.addProperty("START_TIME", Data.date(Data.text(c, "START_TIME")));
				row.addProperty("END_TIME", Data.date(Data.text(c, "END_TIME")));
				JsonObject game = games.get(Data.integer(c, "x_app_id"));
				if (game != null) {
					row.addProperty("APP_NAME", Data.text(game, "NAME"));
					row.addProperty("ICON_URL", Data.text(game, "ICON_URL"));
				}
				out.add(row);
			}
		}
		seenCoupons.put(user.login().toLowerCase(), user.coupons.size());
		r.ok(Data.pageObject(out, 1, Math.max(1, out.size())));
	}

	private static boolean usable(JsonObject coupon) {
		long end = Data.seconds(Data.text(coupon, "END_TIME"));
		return Data.integer(coupon, "x_used") == 0 && (end == 0 || end > Data.nowSeconds());
	}

	private void coinDetail(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		JsonArray increase = new JsonArray();
		JsonArray decrease = new JsonArray();
		List<JsonObject> log = Data.objects(user.coinLog);
		Collections.reverse(log);
		for (JsonObject row : log) {
			(Data.integer(row, "x_type") == 2 ? decrease : increase).add(Data.wire(row));
		}
		JsonObject out = new JsonObject();
		out.add("increase", increase);
		out.add("decrease", decrease);
		r.ok(out);
	}

	/** type 1 gained, 2 spent; newest first. */
	private void scoreRecord(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		int type = r.intParam("type", 1);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : Data.objects(user.scoreLog)) {
			if (Data.integer(row, "x_type") == type) {
				out.add(0, Data.wire(row));
			}
		}
		r.ok(Data.pageObject(out, page(r), size(r)));
	}

	private void moreInfo(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		String key = user.login().toLowerCase();
		int usableCoupons = 0;
		for (JsonObject c : Data.objects(user.coupons)) {
			usableCoupons += usable(c) ? 1 : 0;
		}
		int usableGifts = 0;
		for (JsonObject claim : userClaims(user.login()).values()) {
			JsonObject g = gifts.get(Data.integer(claim, "ID"));
			long end = g == null ? 1 : Data.seconds(Data.text(g, "x_use_end"));
			usableGifts += end == 0 || end > Data.nowSeconds() ? 1 : 0;
		}
		JsonObject out = new JsonObject();
		out.addProperty("NOT_READ_COUNT", unreadMessages(user));
		out.addProperty("IS_FANKUI", Data.integer(data.site, "feedback_open"));
		JsonObject voucher = new JsonObject();
		voucher.addProperty("IS_NEW", user.coupons.size() > seen(seenCoupons, key) ? 1 : 0);
		voucher.addProperty("NUMBER", usableCoupons);
		out.add("VOUCHER", voucher);
		JsonObject gift = new JsonObject();
		gift.addProperty("IS_NEW", userClaims(user.login()).size() > seen(seenClaims, key) ? 1 : 0);
		gift.addProperty("NUMBER", usableGifts);
		out.add("GIFT", gift);
		r.ok(out);
	}

	private static int seen(Map<String, Integer> map, String key) {
		Integer n = map.get(key);
		return n == null ? 0 : n;
	}

	private void taskScore(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		int open = 0;
		for (JsonObject task : Data.objects(data.site.getAsJsonArray("tasks"))) {
			open += done(user, Data.text(task, "kind")) ? 0 : 1;
		}
		JsonObject out = new JsonObject();
		out.addProperty("NOT_RECEIVING_COUNT", open);
		out.addProperty("NOT_READ_COUNT", unreadMessages(user));
		out.addProperty("score", user.score());
		out.addProperty("is_sign", done(user, "sign") ? 1 : 0);
		out.addProperty("tomorrow", Data.integer(taskOf("sign"), "score"));
		r.ok(out);
	}

	/** The daily sign-in (+user): once a day, earning the sign task's score. */
	private void sign(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
		} else if (done(user, "sign")) {
			r.json(ALREADY_SIGNED, "亲，今天您已经签到过了哦", null);
		} else {
			taskDone(user, "sign");
			r.json(0, "签到成功，获得" + Data.integer(taskOf("sign"), "score") + "积分", null);
		}
	}

	/**
	 * The user's sign-ins of one month (month=yyyyMM), newest first, read from the score log's
	 * rows of the sign task: FINISH_TIME in seconds.
	 */
	private void signRecords(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		String month = r.param("month");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : Data.objects(user.scoreLog)) {
			String time = Data.text(row, "DATETIME");
			if (Data.text(taskOf("sign"), "name").equals(Data.text(row, "REASON"))
					&& time.replace("-", "").startsWith(month)) {
				JsonObject record = new JsonObject();
				try {
					record.addProperty("FINISH_TIME", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
							.parse(time).getTime() / 1000L);
				} catch (java.text.ParseException e) {
					continue;
				}
				record.addProperty("NAME", Data.text(row, "REASON"));
				record.addProperty("STATE", "2");
				out.add(0, record);
			}
		}
		r.ok(Data.pageObject(out, page(r), r.intParam("size", out.size())));
	}

	/** Today's score tasks (+user): STATE 1 while the task's score can still be earned, 2 when done. */
	private void scoreTasks(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		JsonArray out = new JsonArray();
		for (JsonObject task : Data.objects(data.site.getAsJsonArray("tasks"))) {
			JsonObject row = new JsonObject();
			row.addProperty("NAME", Data.text(task, "name"));
			row.addProperty("SCORE", Data.integer(task, "score"));
			row.addProperty("STATE", done(user, Data.text(task, "kind")) ? "2" : "1");
			out.add(row);
		}
		r.ok(out);
	}

	/** Multipart part head_image: becomes the user's avatar, served at the returned URL. */
	private void uploadHead(Req r) {
		Passport.Account user = user(r);
		byte[] image = r.files.get("head_image");
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
		} else if (image == null || image.length == 0) {
			r.json(BAD_PARAMS, "请选择头像图片", null);
		} else {
			String path = "/upload/head/" + user.userId() + "_" + Data.nowSeconds() + ".png";
			media.putUpload(path, image);
			String url = "http://img.platform.example" + path;
			user.info.addProperty("ICON", url);
			keep("head_image", "{\"user_id\":\"" + user.userId() + "\",\"url\":\"" + url + "\",\"bytes\":"
					+ image.length + "}");
			JsonObject out = new JsonObject();
			out.addProperty("ICON", url);
			r.json(0, "头像上传成功", out);
		}
	}

	/** content (and contact, up to three screenshots image1..image3) is kept. */
	private void feedback(Req r) {
		String content = r.anyParam("content", "suggestion");
		if (content.isEmpty()) {
			r.json(BAD_PARAMS, "请填写反馈内容", null);
			return;
		}
		JsonObject row = new JsonObject();
		row.addProperty("content", content);
		row.addProperty("contact", r.anyParam("contact", "email"));
		row.addProperty("login_account", r.param("login_account"));
		row.addProperty("device_code", r.param("device_code"));
		row.addProperty("images", r.files.size());
		row.addProperty("time", Data.nowSeconds());
		keep("feedback", row.toString());
		r.json(0, "感谢您的反馈", null);
	}

	/**
	 * The sign-in page signs the user in once a day (and earns the sign task's score); the
	 * message page marks the messages as read. The page itself is drawn by {@link Media}.
	 */
	private void visitPage(Req r) {
		Passport.Account user = passport.sessionAccount(r.param("login_account"),
				r.anyParam("session_id", "session_key"));
		if (user == null) {
			return;
		}
		if (r.path.endsWith("/phone/qian.html")) {
			taskDone(user, "sign");
		} else {
			readMessages.add(user.login().toLowerCase());
		}
	}

	/** The user's messages with an ID above last_id (+user); answering marks them read. */
	private void messages(Req r) {
		Passport.Account user = user(r);
		if (user == null) {
			r.json(Passport.SESSION_INVALID, "请先登录", null);
			return;
		}
		int lastId = r.intParam("last_id", 0);
		boolean read = readMessages.contains(user.login().toLowerCase());
		JsonArray list = new JsonArray();
		for (JsonObject m : Data.objects(data.site.getAsJsonArray("messages"))) {
			if (Data.integer(m, "ID") > lastId) {
				JsonObject row = Data.wire(m);
				row.addProperty("ADD_TIME", Data.seconds(Data.text(m, "x_date")));
				row.addProperty("IS_READED", read ? 1 : 2);
				list.add(row);
			}
		}
		readMessages.add(user.login().toLowerCase());
		r.ok(list);
	}

	private int unreadMessages(Passport.Account user) {
		return readMessages.contains(user.login().toLowerCase()) ? 0
				: Data.integer(data.site, "messages_for_new_user");
	}

	private JsonObject taskOf(String kind) {
		for (JsonObject task : Data.objects(data.site.getAsJsonArray("tasks"))) {
			if (kind.equals(Data.text(task, "kind"))) {
				return task;
			}
		}
		return new JsonObject();
	}

	private boolean done(Passport.Account user, String kind) {
		Set<String> set = tasksDone.get(user.login().toLowerCase());
		return set != null && set.contains(today() + ":" + kind);
	}

	/** Marks today's task of that kind done and gives its score the first time. */
	private void taskDone(Passport.Account user, String kind) {
		Set<String> set = tasksDone.get(user.login().toLowerCase());
		if (set == null) {
			set = new HashSet<String>();
			tasksDone.put(user.login().toLowerCase(), set);
		}
		JsonObject task = taskOf(kind);
		if (set.add(today() + ":" + kind) && Data.integer(task, "score") > 0) {
			user.changeScore(Data.integer(task, "score"), Data.text(task, "name"));
		}
	}

	private void headImages(Req r) {
		JsonArray out = new JsonArray();
		for (int i = 1; i <= 21; i++) {
			JsonObject image = new JsonObject();
			image.addProperty("ID", String.valueOf(i));
			image.addProperty("URL", "http://image.headimages.example/header/" + i + ".jpg");
			out.add(image);
		}
		r.ok(out);
	}

	// ------------------------------------------------------------------------------------
	// Helpers
	// ------------------------------------------------------------------------------------

	private Passport.Account user(Req r) {
		return passport.sessionAccount(r.param("login_account"), r.anyParam("session_key", "session_id"));
	}

	private Map<Integer, JsonObject> userClaims(String login) {
		String key = login.toLowerCase();
		Map<Integer, JsonObject> map = claims.get(key);
		if (map == null) {
			map = new LinkedHashMap<Integer, JsonObject>();
			claims.put(key, map);
		}
		return map;
	}

	private static int page(Req r) {
		return r.intParam("page", 1);
	}

	private static int size(Req r) {
		return r.intParam("size", 20);
	}

	private static String today() {
		return Data.format(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	private static void sortByNumber(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Data.number(b, key), Data.number(a, key));
			}
		});
	}

	private String randomCode(int length) {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(letters.charAt(random.nextInt(letters.length())));
		}
		return sb.toString();
	}

	private static String maskAccount(String account) {
		return account.length() <= 3 ? account + "**" : account.substring(0, 3) + "***";
	}
}
