/*
 * A small working replacement for lidroid xUtils 2 (com.lidroid.xutils), here because no package
 * registry serves xUtils 2. Only the file download the app uses is provided, done for real over
 * HttpURLConnection. Only the members the app calls are here.
 */
package com.lidroid.xutils.exception;

/**
 * A failed request: the HTTP status code, or 0 when no answer came (network error).
 */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
