package mobi.zendanix.wanjingyou.common.http.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * Blocking HTTP transport (HttpURLConnection); call it from a worker thread.
 * Text requests throw {@link HttpException} with the HTTP status, or
 * {@link #ERROR_NETWORK} when no answer came back.
 */
public class HttpUtil {

	/** No connection, timeout, or the answer broke off. */
	public static final int ERROR_NETWORK = -1;

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	private static final String CHARSET = "UTF-8";
	private static final String BOUNDARY = "----zendanixFormBoundary7e3c1a";

	/**
	 * A request that got no usable answer: code is the HTTP status, or ERROR_NETWORK.
	 */
	public static class HttpException extends IOException {
		private final int code;

		public HttpException(int code, String message) {
			super(message);
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * A file in a multipart/form-data request.
	 */
	public static class FilePart {
		final String name;
		final String fileName;
		final String contentType;
		final byte[] data;

		public FilePart(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	/**
	 * Downloads an image; null when the address is empty, unreachable or not an image.
	 */
	public static Bitmap doGetBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = open(url, "GET");
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			DebugSetting.printException(e);
			return null;
		} finally {
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET with the parameters appended to the address; returns the body text.
	 */
	public static String doGet(String url, Map<String, ?> params) throws HttpException {
		String query = encodeParams(params);
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(url, "GET");
			return readBody(conn);
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw new HttpException(ERROR_NETWORK, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST of the parameters as application/x-www-form-urlencoded; returns the body text.
	 */
	public static String doPost(String url, Map<String, ?> params) throws HttpException {
		try {
			return post(url, "application/x-www-form-urlencoded; charset=" + CHARSET,
					encodeParams(params).getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			throw new HttpException(ERROR_NETWORK, e.toString());
		}
	}

	/**
	 * POST as multipart/form-data: the parameters as text fields, then the files.
	 */
	public static String doPostMultipart(String url, Map<String, ?> params, List<FilePart> files)
			throws HttpException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					write(body, "--" + BOUNDARY + "\r\n");
					write(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
					write(body, String.valueOf(entry.getValue()));
					write(body, "\r\n");
				}
			}
			if (files != null) {
				for (FilePart part : files) {
					write(body, "--" + BOUNDARY + "\r\n");
					write(body, "Content-Disposition: form-data; name=\"" + part.name
							+ "\"; filename=\"" + part.fileName + "\"\r\n");
					write(body, "Content-Type: " + part.contentType + "\r\n\r\n");
					body.write(part.data);
					write(body, "\r\n");
				}
			}
			write(body, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			throw new HttpException(ERROR_NETWORK, e.toString());
		}
		return post(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}

	/** Sends the body as a POST of the given content type; returns the answer's text. */
	private static String post(String url, String contentType, byte[] body) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = open(url, "POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readBody(conn);
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw new HttpException(ERROR_NETWORK, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * key=value&... with UTF-8 URL encoding; null values are left out.
	 */
	public static String encodeParams(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always present.
			DebugSetting.printException(e);
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		return conn;
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		if (status < 200 || status >= 300) {
			closeQuietly(conn.getErrorStream());
			throw new HttpException(status, "HTTP " + status);
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), CHARSET);
		} finally {
			closeQuietly(in);
		}
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(CHARSET));
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
