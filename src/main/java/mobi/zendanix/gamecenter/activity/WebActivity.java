package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.NormalWebView;
import mobi.zendanix.gamecenter.activity.view.WebSwipeLayout;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;

/**
 * Web page screen (layout activity_web): a title bar and a NormalWebView inside a pull-to-refresh
 * WebSwipeLayout. The extras "TITLE", "URL" and "POSTDATA" give the title, the address and an
 * optional POST body. Links that AppHelper.showWebUrlActivity handles (H5 games, pages that need
 * the user query, other schemes) leave the page; the rest load here.
 */
public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Title callers pass while the page's own title is not known yet.
     */
    private static final String LOADING_TITLE = "加载中...";

    protected NormalWebView webView;
    protected WebSwipeLayout swipeRefreshLayout;
    /**
     * When true, Back steps back in the page history before leaving the screen.
     */
    protected boolean webViewCanGoBack = true;

    protected String title;
    protected String url;
    protected String postData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        url = intent.getStringExtra("URL");
        postData = intent.getStringExtra("POSTDATA");
        initBaseActivityTitle(title == null ? "" : title);

        swipeRefreshLayout = (WebSwipeLayout) findViewById(R.id.swipe_refresh_layout);
        webView = (NormalWebView) findViewById(R.id.webView);
        swipeRefreshLayout.setViewGroup(webView);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.base_color);

        // Sets up the web view and starts loading (POST when there is a body). Its plain client is
        // replaced right after, before any page event arrives.
        webView.tranParams(url, postData);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AppHelper.showWebUrlActivity(WebActivity.this, url, viewSource);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // Only a missing or placeholder title is replaced by the page's own.
                if ((StringUtil.isEmpty(title) || LOADING_TITLE.equals(title)) && !StringUtil.isEmpty(pageTitle)) {
                    TextView titleView = (TextView) findViewById(R.id.title);
                    if (titleView != null) {
                        titleView.setText(pageTitle);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        if (webViewCanGoBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
