package mobi.zendanix.wanjingyou.common.http;

import android.content.Context;

import mobi.zendanix.wanjingyou.common.http.base.ProgressView;

/**
 * GETs the address given to execute in the background while the progress view shows, then
 * hands the answer's text (null on failure) to the transformer on the main thread.
 */
public class HttpRequest<T> extends HttpTask<T> {

	public HttpRequest(Context context, ProgressView progressView,
			final HttpJsonToObjectTransformer<?> transformer) {
		super(context, progressView, new HttpCallback() {
			@Override
			public void onResponse(Object result) {
				transformer.transform((String) result);
			}

			@Override
			public void onError(int code, String msg) {
				transformer.transform(null);
			}
		}, METHOD_GET);
	}
}
