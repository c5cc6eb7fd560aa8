/*
 * Runs an H5 game in a full-screen WebView. The TITLE, URL and POSTDATA extras are read in
 * onCreate, and the URL's screen_orient parameter may fix the orientation before the page loads by
 * GET or POST. Page script reaches this activity under three interface names. Its login and logout
 * calls arrive off the UI thread and are posted to a main-thread Handler. Login results are sent
 * back by loading a javascript:onLoginCallBack URL. A floating window offers close and refresh,
 * and finish tears that window down.
 */
package mobi.zendanix.gamecenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zendanix.gamecenter.activity.view.move.MoveWindowManager;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.impljs.H5Game;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

import org.apache.http.util.EncodingUtils;

/**
 * 游戏展示
 */
public class H5GameActivity extends BaseActivity implements View.OnClickListener, H5Game {

    private WebView webView;
    private String title;
    private String url, postData;
    /**
     * Created and shown in onCreate; its close and refresh views are routed to onClick, and finish
     * releases it.
     */
    MoveWindowManager moveWindowManager;
    /**
     * This handler is created with the activity on the main thread, so every runnable posted to it
     * runs on the main thread, where WebView calls must be made.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        url = intent.getStringExtra("URL");
        postData = intent.getStringExtra("POSTDATA");
        initWebView();

        // The URL extra must be present for this parse. A value of "1", as in "?screen_orient=1",
        // gives landscape, any other value gives portrait, and a missing parameter leaves the
        // orientation unchanged.
        String orientation = Uri.parse(url).getQueryParameter("screen_orient");
        DebugSetting.toLog("screen_orient " + orientation);

        if (orientation != null) {
            if (orientation.equals("1")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }


        // An empty or missing POSTDATA loads the URL with a plain GET; otherwise the data is
        // converted to bytes and sent as the POST body.
        if (StringUtil.isEmpty(postData)) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        }

        moveWindowManager = new MoveWindowManager(this);
        moveWindowManager.show();
        moveWindowManager.getCloseView().setOnClickListener(this);
        moveWindowManager.getRefreshView().setOnClickListener(this);
        final Handler handler = new Handler();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * JavaScript-interface callbacks run on a WebView background thread, so any URL they need
     * loaded is posted here to the main thread.
     */
    public void loadUrlMain(final String loadUrl) {
        //必须放在主线程操作
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(loadUrl);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new WebView(this);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // -1 is MATCH_PARENT, so the WebView fills the window in both directions.
        this.setContentView(webView, new ViewGroup.LayoutParams(-1, -1));
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The same object is registered under three names so that page script can reach login and
        // logout through any of them. Only methods annotated @JavascriptInterface are callable
        // from script.
        webView.addJavascriptInterface(this, "WanjingyouH5Game");
        webView.addJavascriptInterface(this, "WanjingyouLogin");
        webView.addJavascriptInterface(this, "WanjingyouAction");
        // The WebView itself draws in a software layer, even though the window was flagged for
        // hardware acceleration in onCreate.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebViewClient(new WebViewClient() {

        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		 // Every navigation is handed to AppHelper.showWebUrlActivity, and its return
        		 // value decides the outcome: true means the WebView does not load the URL itself.
        		 return AppHelper.showWebUrlActivity(H5GameActivity.this, url, viewSource);
        	}

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
            
        });

        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Cached copies are used whenever present, and the network is used only on a cache miss.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setAllowFileAccess(true);
        webSetting.setNeedInitialFocus(true);
        webSetting.setDomStorageEnabled(true);
        String dir = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(dir);
        String cacheDirPath = getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(cacheDirPath);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onExceededDatabaseQuota(String url,
                                                String databaseIdentifier, long currentQuota, long estimatedSize,
                                                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Any page that exceeds its database quota is granted 5 × 1024 × 1024 = 5,242,880
                // bytes.
                quotaUpdater.updateQuota(5 * 1024 * 1024);
            }

        });

        webView.requestFocus();

        // 是否显示缩放工具
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
    }


    @Override
    @JavascriptInterface
    public void login() {
        DebugSetting.toLog("H5GameActivity js login");

        // login is invoked on the JavaScript thread, so the login flow, which shows UI, is moved
        // to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLogin();
            }
        });

    }

    @Override
    @JavascriptInterface
    public void logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GameCenter.getInstance(H5GameActivity.this).logout();
            }
        });

    }

    /**
     * When offline, the user only sees a toast and the page gets no callback. An existing session
     * answers the page at once, and otherwise the login flow runs. A failed login also leaves the
     * page without a callback.
     */
    private void startLogin() {
        GameCenter gameCenter = GameCenter.getInstance(this);
        if (NetworkUtil.isNetConnected(this)) {
            if (!gameCenter.isLogin()) {
                gameCenter.login(this, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        callBackJs(userInfo);
                    }

                    @Override
                    public void onLoginFail(int code, String message) {
                    }

                });
            } else {
                callBackJs(gameCenter.getUserInfo());
            }
        } else {
            ToastUtil.showShortToast(this, getString(R.string.no_network_notice));
        }
    }

    private void callBackJs(UserInfo userInfo) {
        // Builds a call such as onLoginCallBack('acc','sid','10','3'), with account, session id,
        // score and total icon each in single quotes.
        String loadUrl = "javascript:onLoginCallBack('" + userInfo.getLoginAccount() + "','" + userInfo.getSessionId() + "','" + userInfo.getScore() + "','" + userInfo.getTotalIcon() + "')";
        // the url carries the session id, so it is not written to the log
        DebugSetting.toLog(" callBackJs");
        try {
            loadUrlMain(loadUrl);
        } catch (Exception e) {
            DebugSetting.printException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Close finishes the activity, and the finish override also releases the floating window.
        // Refresh reloads the current page. Both then collapse the floating panel.
        if (v == moveWindowManager.getCloseView()) {
            finish();
            moveWindowManager.closeFloat();
        } else if (v == moveWindowManager.getRefreshView()) {
            webView.reload();
            moveWindowManager.closeFloat();
        }
    }

    @Override
    public void finish() {
        // The floating window is released on every exit path, including back presses that reach
        // the last history entry.
        super.finish();
        moveWindowManager.finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and leaves the game only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
