/*
 * Part of the stand-in server for the app's own servers (see StandInServer): the image, APK and
 * web-page hosts.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

/**
 * Everything that is not an API call:
 * <ul>
 * <li>images (any host, path ending .png/.jpg/.jpeg/.gif/.webp): a placeholder made in code, one
 * solid colour with one lighter shape, colour and shape picked from the path, size from the
 * folder (icon, banner, big, shot, header...); an image uploaded earlier (avatar) is served
 * as it was uploaded;</li>
 * <li>APKs (path ending .apk): a small generated zip archive with Content-Length, Range support
 * and the APK content type the download code requires;</li>
 * <li>web pages (.html, /phone/..., h5 games): a small generated page showing the page's name and
 * the parameters it was opened with.</li>
 * </ul>
 */
final class Media {

	private final Map<String, byte[]> cache = new ConcurrentHashMap<String, byte[]>();
	private final Data data;

	Media(Data data) {
		this.data = data;
	}
	/** Uploaded files by path. */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	private static final Map<String, String> PAGE_TITLES = new LinkedHashMap<String, String>();
	static {
		PAGE_TITLES.put("qian", "每日签到");
		PAGE_TITLES.put("task", "任务中心");
		PAGE_TITLES.put("info", "我的消息");
		PAGE_TITLES.put("index", "积分商城");
		PAGE_TITLES.put("goods", "商品详情");
		PAGE_TITLES.put("wyb", "万游币说明");
		PAGE_TITLES.put("record", "积分记录");
		PAGE_TITLES.put("reg_content", "用户注册协议");
		PAGE_TITLES.put("coin_help", "币帮助");
		PAGE_TITLES.put("help", "帮助中心");
		PAGE_TITLES.put("notice", "商品资讯");
		PAGE_TITLES.put("game", "H5游戏");
	}

	private static final int[] PALETTE = { 0xE57373, 0xF06292, 0xBA68C8, 0x9575CD, 0x7986CB, 0x64B5F6,
			0x4DB6AC, 0x81C784, 0xDCE775, 0xFFD54F, 0xFFB74D, 0xA1887F };

	/** Keeps an uploaded file so that its URL path serves it. */
	void putUpload(String path, byte[] bytes) {
		uploads.put(path, bytes);
	}

	void handle(Req r) throws IOException {
		String lower = r.path.toLowerCase(Locale.ROOT);
		byte[] uploaded = uploads.get(r.path);
		if (uploaded != null) {
			r.send(200, lower.endsWith(".png") ? "image/png" : "image/jpeg", uploaded);
		} else if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$")) {
			image(r, lower);
		} else if (lower.endsWith(".apk")) {
			apk(r);
		} else if (lower.endsWith(".html") || lower.endsWith(".htm") || lower.startsWith("/phone/")
				|| lower.startsWith("/h5/") || lower.equals("/")) {
			page(r);
		} else {
			r.notFound();
		}
	}

	// ------------------------------------------------------------------------------------

	private void image(Req r, String lower) throws IOException {
		boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
		String key = r.host + r.path;
		byte[] bytes = cache.get(key);
		if (bytes == null) {
			bytes = placeholder(key, lower, jpeg);
			cache.put(key, bytes);
		}
		r.send(200, jpeg ? "image/jpeg" : "image/png", bytes);
	}

	/** One colour, one lighter circle or square in the middle; size from the folder name. */
	private static byte[] placeholder(String key, String lower, boolean jpeg) throws IOException {
		int w = 256, h = 256;
		if (lower.contains("/icon") || lower.contains("/header") || lower.contains("/head")) {
			w = h = 128;
		} else if (lower.contains("/banner") || lower.contains("/ad/") || lower.contains("/topic")) {
			w = 720;
			h = 300;
		} else if (lower.contains("/big") || lower.contains("/start")) {
			w = 720;
			h = 400;
		} else if (lower.contains("/shot")) {
			w = 360;
			h = 640;
		}
		int hash = key.hashCode();
		int background = PALETTE[(hash >>> 1) % PALETTE.length];
		// the shape: the background colour lightened halfway to white
		int shape = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int channel = (background >> shift) & 0xff;
			shape |= ((channel + 255) / 2) << shift;
		}
		boolean circle = (hash & 1) == 0;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int cx = w / 2, cy = h / 2, radius = Math.min(w, h) / 4;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dx = x - cx, dy = y - cy;
				boolean inside = circle ? dx * dx + dy * dy <= radius * radius
						: Math.abs(dx) <= radius && Math.abs(dy) <= radius;
				image.setRGB(x, y, inside ? shape : background);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, jpeg ? "jpg" : "png", out);
		return out.toByteArray();
	}

	/**
	 * A game's download URL gets a real (empty) package with the game's package name and version,
	 * made by aapt, so that the app can read and install it; any other .apk a small zip named after
	 * the file. Both with Range (206 / 416) support.
	 */
	private void apk(Req r) throws IOException {
		String key = r.host + r.path;
		byte[] bytes = cache.get(key);
		for (JsonObject game : Data.objects(data.games)) {
			if (bytes == null && ("http://" + key).equals(Data.text(game, "DOWNLOAD_URL"))) {
				bytes = gamePackage(game);
				cache.put(key, bytes == null ? new byte[0] : bytes);
			}
		}
		if (bytes == null || bytes.length == 0) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(buffer);
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write("Manifest-Version: 1.0\r\nCreated-By: stand-in server\r\n\r\n"
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("assets/standin.txt"));
			StringBuilder text = new StringBuilder("Placeholder package served for " + key + "\n");
			for (int i = 0; i < 64; i++) {
				text.append(Integer.toHexString((key + i).hashCode())).append('\n');
			}
			zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			bytes = buffer.toByteArray();
			cache.put(key, bytes);
		}
		String type = "application/vnd.android.package-archive";
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Accept-Ranges", "bytes");
		String range = r.exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] parts = range.substring(6).split("-", -1);
			long start, end = bytes.length - 1;
			try {
				start = parts[0].isEmpty() ? bytes.length - Long.parseLong(parts[1]) : Long.parseLong(parts[0]);
				if (!parts[0].isEmpty() && parts.length > 1 && !parts[1].isEmpty()) {
					end = Math.min(end, Long.parseLong(parts[1]));
				}
			} catch (NumberFormatException e) {
				start = 0;
			}
			if (start >= bytes.length || start < 0 || start > end) {
				headers.put("Content-Range", "bytes */" + bytes.length);
				r.send(416, type, new byte[0], headers);
				return;
			}
			byte[] part = new byte[(int) (end - start + 1)];
			System.arraycopy(bytes, (int) start, part, 0, part.length);
			headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
			r.send(206, type, part, headers);
			return;
		}
		r.send(200, type, bytes, headers);
	}

	/** Builds the game's package with aapt (-Dstandin.aapt, -Dstandin.frameworkRes), or null if that fails. */
	private static byte[] gamePackage(JsonObject game) {
		try {
			File dir = Files.createTempDirectory("standin-apk").toFile();
			File manifest = new File(dir, "AndroidManifest.xml");
			String xml = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
					+ Data.text(game, "APK_PACKAGE") + "\" android:versionCode=\"" + Data.text(game, "APK_VERSION_CODE")
					+ "\" android:versionName=\"" + Data.text(game, "APK_VERSION_NAME")
					+ "\"><application android:label=\"game\"><activity android:name=\".Main\"><intent-filter>"
					+ "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
					+ "</intent-filter></activity></application></manifest>";
			Files.write(manifest.toPath(), xml.getBytes(StandardCharsets.UTF_8));
			File apk = new File(dir, "game.apk");
			Process aapt = new ProcessBuilder(System.getProperty("standin.aapt", "aapt"), "package", "-f", "-M",
					manifest.getPath(), "-I", System.getProperty("standin.frameworkRes",
							"/usr/share/android-framework-res/framework-res.apk"), "-F", apk.getPath())
					.redirectErrorStream(true).start();
			aapt.getInputStream().close();
			return aapt.waitFor() == 0 ? Files.readAllBytes(apk.toPath()) : null;
		} catch (IOException | InterruptedException e) {
			return null;
		}
	}

	private void page(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		String title = "页面";
		for (Map.Entry<String, String> e : PAGE_TITLES.entrySet()) {
			if (r.path.contains(e.getKey())) {
				title = e.getValue();
				break;
			}
		}
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(escape(title)).append("</title></head><body><h3>").append(escape(title))
				.append("</h3><p>").append(escape(r.host + r.path)).append("</p>");
		String account = r.param("login_account");
		html.append("<p>").append(account.isEmpty() ? "未登录" : "账号：" + escape(account)).append("</p><ul>");
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!e.getKey().contains("session")) {
				html.append("<li>").append(escape(e.getKey())).append(" = ").append(escape(e.getValue()))
						.append("</li>");
			}
		}
		html.append("</ul><!-- ").append(escape(name)).append(" --></body></html>");
		r.send(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
