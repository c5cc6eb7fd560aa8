package mobi.zendanix.wanjingyou.common.http;

import android.content.Context;
import android.os.AsyncTask;

import mobi.zendanix.wanjingyou.common.http.base.HttpUtil;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * GETs the address given to execute in the background while the progress view shows, then
 * hands the answer's text (null on failure) to the transformer on the main thread.
 */
public class HttpRequest<T> extends AsyncTask<T, Void, String> {
	private Context context;
	private ProgressView progressView;
	private HttpJsonToObjectTransformer<?> transformer;

	public HttpRequest(Context context, ProgressView progressView, HttpJsonToObjectTransformer<?> transformer) {
		this.context = context;
		this.progressView = progressView;
		this.transformer = transformer;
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
			return HttpUtil.doGet(String.valueOf(urls[0]), null);
		} catch (HttpUtil.HttpException e) {
			DebugSetting.printException(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressView != null) {
			progressView.close();
		}
		transformer.transform(result);
	}
}
