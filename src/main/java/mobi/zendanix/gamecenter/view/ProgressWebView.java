/*
 * Hosts a WebView with a thin horizontal progress bar laid over its top edge. The constructor adds
 * the bar as a child and installs ProgressChromeClient, which shows and advances the bar while a
 * page loads and hides it at 100. onScrollChanged moves the bar by the scroll offset so it stays
 * at the top of the visible area.
 */
package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import mobi.zendanix.gamecenter.util.NetworkUtil;

public class ProgressWebView extends WebView {
	private ProgressBar progressBar;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 3 dp high and placed at absolute position (0,0); WebView lays out children
		// with absolute coordinates, so the x and y set in onScrollChanged move it.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, NetworkUtil.dip2px(context, 3), 0, 0);
		progressBar.setLayoutParams(lp);
		addView(progressBar);

		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = left;
		lp.y = top;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(left, top, oldLeft, oldTop);
	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress >= 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
