/*
 * Runs one HTTP request as an AsyncTask. onPreExecute shows the progress view on the main thread.
 * doInBackground calls HttpUtil and, on failure, keeps the code and message in fields.
 * onPostExecute closes the view and reports either the text or that stored error. A null result is
 * what marks failure, so the error fields are read only then.
 */
package mobi.zendanix.wanjingyou.common.http;

import android.content.Context;
import android.os.AsyncTask;

import mobi.zendanix.wanjingyou.common.http.base.HttpUtil;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * Requests the address given to execute in the background (method 1: GET, else POST) while the
 * progress view shows, then hands the answer's text to the callback on the main thread.
 */
public class HttpTask<T> extends AsyncTask<T, Void, String> {

	public static final int METHOD_GET = 1;

	private Context context;
	private ProgressView progressView;
	private HttpCallback callback;
	private int method;

	private int errorCode;
	private String errorMessage;

	public HttpTask(Context context, ProgressView progressView, HttpCallback callback, int method) {
		this.context = context;
		this.progressView = progressView;
		this.callback = callback;
		this.method = method;
	}

	@Override
	protected void onPreExecute() {
		if (progressView != null) {
			progressView.show();
		}
	}

	@Override
	protected String doInBackground(T... urls) {
		try {
			if (method == METHOD_GET) {
				// Only the first argument is used; String.valueOf turns a non-String T into its
				// text, and a null into "null".
				return HttpUtil.doGet(String.valueOf(urls[0]), null);
			}
			return HttpUtil.doPost(String.valueOf(urls[0]), null);
		} catch (HttpUtil.HttpException e) {
			DebugSetting.printException(e);
			errorCode = e.getCode();
			errorMessage = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressView != null) {
			progressView.close();
		}
		if (result == null) {
			callback.onError(errorCode, errorMessage);
		} else {
			callback.onResponse(result);
		}
	}
}
