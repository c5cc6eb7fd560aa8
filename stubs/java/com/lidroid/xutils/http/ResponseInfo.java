/*
 * A small working replacement for lidroid xUtils 2 (com.lidroid.xutils), here because no package
 * registry serves xUtils 2. Only the file download the app uses is provided, done for real over
 * HttpURLConnection. Only the members the app calls are here.
 */
package com.lidroid.xutils.http;

/**
 * A finished request: its result (for a download, the file) and the HTTP status code.
 */
public final class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
