/*
 * A small working replacement for lidroid xUtils 2 (com.lidroid.xutils), here because no package
 * registry serves xUtils 2. Only the file download the app uses is provided, done for real over
 * HttpURLConnection. Only the members the app calls are here.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Outcome of a request, told on the main thread.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
