/*
 * A small working replacement for lidroid xUtils 2 (com.lidroid.xutils), here because no package
 * registry serves xUtils 2. Only the file download the app uses is provided, done for real over
 * HttpURLConnection. Only the members the app calls are here.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP client; here it downloads files on a background thread.
 */
public class HttpUtils {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/** HTTP 416: the range asked for starts at or past the end, so the file is already whole. */
	private static final int RANGE_NOT_SATISFIABLE = 416;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils-download");
			// Downloads never keep the process alive on their own.
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpUtils() {
	}

	/**
	 * Downloads url into the file target. With autoResume, a partly downloaded target is
	 * continued with a Range request; otherwise it is overwritten. The callback runs on the main
	 * thread with the file, or with the error.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					final int statusCode = fetch(url, file, autoResume);
					post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(new ResponseInfo<File>(file, statusCode));
						}
					});
				} catch (final HttpException e) {
					post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private int fetch(String url, File file, boolean autoResume) throws HttpException {
		HttpURLConnection connection = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			long existing = autoResume && file.isFile() ? file.length() : 0;

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setInstanceFollowRedirects(true);
			if (existing > 0) {
				connection.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int code = connection.getResponseCode();
			if (code == RANGE_NOT_SATISFIABLE && existing > 0) {
				return code;
			}
			if (code < 200 || code >= 300) {
				throw new HttpException(code, connection.getResponseMessage());
			}
			// Only a 206 answer continues the file; a full answer replaces it.
			boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return code;
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
