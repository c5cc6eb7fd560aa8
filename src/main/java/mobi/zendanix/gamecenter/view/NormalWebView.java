package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.BrowserUtil;

import org.apache.http.util.EncodingUtils;

/**
 * A progress web view that loads one page by GET, or by POST when post data is given, with
 * JavaScript, DOM storage, a database and an application cache enabled. The history is cleared
 * once, when the first load finishes, and the back key then walks back through pages visited after
 * it. Downloads of http and https addresses are passed to the external browser.
 */
public class NormalWebView extends ProgressWebView {
    private static final String CACHE_DIR_NAME = "/webcache";

    private String url;

    private String postData;

    private String title;

    private boolean pageLoaded;

    public NormalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String title, String url, String postData) {
        this.title = title;
        this.url = url;
        this.postData = postData;
        loadPage();
    }

    @SuppressWarnings("deprecation")
    private void loadPage() {
        // Reset on every load so that the newly set client clears the history at most once for
        // this load.
        pageLoaded = false;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageLoaded) {
                    pageLoaded = true;
                    view.clearHistory();
                }
            }
        });
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // The database and the application cache share one directory: the NetworkUtil cache path
        // plus "/webcache".
        String cacheDirPath = NetworkUtil.getCacheDirPath(getContext())
                + CACHE_DIR_NAME;
        getSettings().setDatabasePath(cacheDirPath);
        getSettings().setAppCachePath(cacheDirPath);
        getSettings().setAppCacheEnabled(true);

        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                // Other schemes, and null addresses, are ignored.
                if (url != null
                        && (url.startsWith("http://") || url
                                .startsWith("https://"))) {
                    BrowserUtil.openInBrowser(getContext(), url);
                }

            }
        });

        // An empty postData means a plain GET of url; otherwise the bytes from
        // EncodingUtils.getBytes become the POST body.
        if (StringUtil.isEmpty(postData)) {
            loadUrl(url);
        } else {
            postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only while there is history to go back to; otherwise the event
                // goes to the parent class.
                if (canGoBack()) {
                    goBack();
                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);
    }

}
