/*
 * Part of the stand-in server for the app's own servers (see StandInServer): one request and
 * its answer.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * A request read into method, host (from the absolute URI or the Host header, without port),
 * path, parameters (query string, url-encoded form and multipart fields; body values win) and
 * uploaded files, plus the helpers that write the answer.
 */
final class Req {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	final HttpExchange exchange;
	final String method;
	final String host;
	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded file parts by field name. */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private boolean answered;

	Req(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
		URI uri = exchange.getRequestURI();
		String h = uri.getHost();
		if (h == null) {
			h = exchange.getRequestHeaders().getFirst("Host");
		}
		if (h == null) {
			h = "";
		}
		if (h.indexOf(':') >= 0 && !h.startsWith("[")) {
			h = h.substring(0, h.indexOf(':'));
		}
		this.host = h.toLowerCase(Locale.ROOT);
		String p = uri.getPath();
		this.path = p == null || p.isEmpty() ? "/" : p;
		parseQuery(uri.getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		if (body.length > 0) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			type = type == null ? "" : type;
			if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
				parseMultipart(body, type);
			} else if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")
					|| type.isEmpty()) {
				parseQuery(new String(body, StandardCharsets.UTF_8));
			}
		}
	}

	// ------------------------------------------------------------------------------------
	// Parameters
	// ------------------------------------------------------------------------------------

	/** The parameter, or "" when absent. */
	String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The first of these parameters that is present and not empty, or "". */
	String anyParam(String... names) {
		for (String name : names) {
			String value = params.get(name);
			if (value != null && !value.trim().isEmpty()) {
				return value.trim();
			}
		}
		return "";
	}

	int intParam(String name, int defaultValue) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Parameters for the log line, long values cut. */
	String describeParams() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			String v = e.getValue();
			if (e.getKey().contains("password") || e.getKey().equals("card_pass")) {
				v = "***";
			} else if (v.length() > 60) {
				v = v.substring(0, 60) + "…";
			}
			sb.append(sb.length() == 0 ? "" : " ").append(e.getKey()).append('=').append(v);
		}
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			sb.append(" ").append(e.getKey()).append("=<").append(e.getValue().length).append(" bytes>");
		}
		return sb.toString();
	}

	private void parseQuery(String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private void parseMultipart(byte[] body, String contentType) {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = contentType.substring(at + 9).trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentStart = headerEnd + 4;
			int contentEnd = next - 2; // CRLF before the next delimiter
			byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
			System.arraycopy(body, contentStart, content, 0, content.length);
			String name = headerValue(headers, "name");
			String filename = headerValue(headers, "filename");
			if (name != null) {
				if (filename != null) {
					files.put(name, content);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		String marker = " " + key + "=\"";
		int i = headers.indexOf(marker);
		if (i < 0) {
			marker = ";" + key + "=\"";
			i = headers.indexOf(marker);
		}
		if (i < 0) {
			return null;
		}
		int from = i + marker.length();
		int to = headers.indexOf('"', from);
		return to < 0 ? null : headers.substring(from, to);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ------------------------------------------------------------------------------------
	// Answers
	// ------------------------------------------------------------------------------------

	boolean answered() {
		return answered;
	}

	/** The envelope {"code":..,"message":..,"data":..}; data null is sent as JSON null. */
	void json(int code, String message, JsonElement data) {
		JsonObject envelope = new JsonObject();
		envelope.addProperty("code", code);
		envelope.addProperty("message", message == null ? "" : message);
		envelope.add("data", data == null ? JsonNull.INSTANCE : data);
		sendJson(envelope);
	}

	void ok(JsonElement data) {
		json(0, "OK", data);
	}

	/** Any JSON object as the whole body (for answers that are not the usual envelope). */
	void sendJson(JsonObject body) {
		send(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	void send(int status, String contentType, byte[] body) {
		send(status, contentType, body, null);
	}

	/** Writes status, headers and body (with Content-Length); HEAD gets the headers only. */
	void send(int status, String contentType, byte[] body, Map<String, String> headers) {
		answered = true;
		try {
			if (contentType != null) {
				exchange.getResponseHeaders().set("Content-Type", contentType);
			}
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					exchange.getResponseHeaders().set(e.getKey(), e.getValue());
				}
			}
			if ("HEAD".equals(method)) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				exchange.sendResponseHeaders(status, -1);
				return;
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		} catch (IOException e) {
			StandInServer.log("answer to " + path + " failed: " + e);
		}
	}

	void notFound() {
		send(404, "text/plain; charset=utf-8", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
	}
}
