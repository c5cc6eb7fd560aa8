/*
 * Part of the stand-in server for the app's own servers (see StandInServer): the data files
 * it answers from.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Loads the JSON data files (games, categories, topics, gifts, goods, comments, ads, accounts,
 * site settings, pay settings) once. Files are looked up in the directory named by the system
 * property {@code standin.data}, else as class-path resources {@code /standin/<file>} (the
 * folder stubs/server/data as a resource root), else in {@code stubs/server/data/standin}
 * under the working directory.
 * <p>
 * Keys in the files are the wire keys the app reads (the data classes' SerializedName /
 * JSONField values); keys starting with {@code x_} are the server's own bookkeeping and are
 * never sent.
 */
final class Data {

	final JsonArray games;
	final JsonArray categories;
	final JsonArray topics;
	final JsonArray gifts;
	final JsonArray goods;
	final JsonArray comments;
	final JsonObject ads;
	final JsonArray accounts;
	final JsonObject site;
	final JsonObject payConfig;
	private String source = "";

	Data() {
		games = load("games.json").getAsJsonArray();
		categories = load("categories.json").getAsJsonArray();
		topics = load("topics.json").getAsJsonArray();
		gifts = load("gifts.json").getAsJsonArray();
		goods = load("goods.json").getAsJsonArray();
		comments = load("comments.json").getAsJsonArray();
		ads = load("ads.json").getAsJsonObject();
		accounts = load("accounts.json").getAsJsonArray();
		site = load("site.json").getAsJsonObject();
		payConfig = load("pay.json").getAsJsonObject();
	}

	String source() {
		return source;
	}

	private JsonElement load(String name) {
		try {
			InputStream in = open(name);
			if (in == null) {
				throw new IllegalStateException("stand-in data file not found: " + name
						+ " (set -Dstandin.data=<dir> or put stubs/server/data on the class path)");
			}
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			try {
				return JsonParser.parseReader(reader);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read stand-in data file " + name, e);
		}
	}

	private InputStream open(String name) throws IOException {
		String dir = System.getProperty("standin.data");
		if (dir != null && new File(dir, name).isFile()) {
			source = dir;
			return new FileInputStream(new File(dir, name));
		}
		InputStream in = Data.class.getResourceAsStream("/standin/" + name);
		if (in != null) {
			source = "class path /standin/";
			return in;
		}
		File local = new File("stubs/server/data/standin", name);
		if (local.isFile()) {
			source = local.getParentFile().getPath();
			return new FileInputStream(local);
		}
		return null;
	}

	// ------------------------------------------------------------------------------------
	// Helpers shared by the handlers
	// ------------------------------------------------------------------------------------

	/** A copy without the server's own x_ keys (recursively). */
	static JsonObject wire(JsonObject source) {
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> e : source.entrySet()) {
			if (e.getKey().startsWith("x_")) {
				continue;
			}
			JsonElement value = e.getValue();
			if (value.isJsonObject()) {
				value = wire(value.getAsJsonObject());
			} else if (value.isJsonArray()) {
				JsonArray array = new JsonArray();
				for (JsonElement item : value.getAsJsonArray()) {
					array.add(item.isJsonObject() ? wire(item.getAsJsonObject()) : item.deepCopy());
				}
				value = array;
			} else {
				value = value.deepCopy();
			}
			out.add(e.getKey(), value);
		}
		return out;
	}

	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (array != null) {
			for (JsonElement e : array) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		for (JsonObject o : list) {
			array.add(o);
		}
		return array;
	}

	static int integer(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return 0;
		}
		try {
			return e.getAsInt();
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	static long number(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return 0;
		}
		try {
			return e.getAsLong();
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** 1-based page of a list, at least one item per page. */
	static <T> List<T> page(List<T> all, int page, int size) {
		if (page < 1) {
			page = 1;
		}
		if (size < 1) {
			size = 20;
		}
		int from = Math.min(all.size(), (page - 1) * size);
		int to = Math.min(all.size(), from + size);
		return new ArrayList<T>(all.subList(from, to));
	}

	/** A page object with the keys the page classes read: page, size, total_size, list. */
	static JsonObject pageObject(List<JsonObject> all, int page, int size) {
		if (page < 1) {
			page = 1;
		}
		if (size < 1) {
			size = 20;
		}
		JsonObject out = new JsonObject();
		out.addProperty("page", page);
		out.addProperty("size", size);
		out.addProperty("total_size", all.size());
		out.add("list", array(page(all, page, size)));
		return out;
	}

	static long nowSeconds() {
		return System.currentTimeMillis() / 1000L;
	}

	static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * A date of the data files as "yyyy-MM-dd HH:mm:ss". Besides plain dates the files may give
	 * one relative to the day the server runs, "today", "today+30" or "today-3", optionally
	 * followed by a time (" 11:59:59"), so that periods stay open or past whenever it runs.
	 */
	static String date(String spec) {
		if (spec == null || !spec.startsWith("today")) {
			return spec == null ? "" : spec;
		}
		String rest = spec.substring(5);
		String time = "00:00:00";
		int space = rest.indexOf(' ');
		if (space >= 0) {
			time = rest.substring(space + 1).trim();
			rest = rest.substring(0, space);
		}
		int days = 0;
		if (!rest.isEmpty()) {
			days = Integer.parseInt(rest.startsWith("+") ? rest.substring(1) : rest);
		}
		long millis = System.currentTimeMillis() + days * 86400000L;
		return format(millis, "yyyy-MM-dd") + " " + time;
	}

	/** Seconds since 1970 of a date of the data files ({@link #date(String)}), 0 when unreadable. */
	static long seconds(String spec) {
		String date = date(spec);
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(pattern);
				f.setLenient(false);
				return f.parse(date).getTime() / 1000L;
			} catch (Exception e) {
				// try the next pattern
			}
		}
		return 0;
	}
}
