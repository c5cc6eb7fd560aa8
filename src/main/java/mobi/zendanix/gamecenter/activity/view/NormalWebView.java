/*
 * A WebView that is configured and loaded only when tranParams is called. It enables JavaScript,
 * zoom without on-screen controls, DOM storage, and database and app caches kept in one cache
 * directory. It then loads the URL by GET, or by POST when body data is given. Downloads that the
 * page starts go through an inner listener: on Wi-Fi it downloads and installs at once, and on
 * other networks it asks first.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.NoticeDialog;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.DownLoadUtil;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;

import org.apache.http.util.EncodingUtils;

public class NormalWebView extends WebView {
	/**
	 * Appended to the directory from UtilMethod.getHttpACache; the result is used as both the
	 * database path and the app cache path.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	private boolean is;
	private String url;
	private String postData;
	private Context mContext;

	public NormalWebView(Context context) {
		super(context);

		this.mContext = context;
	}

	public NormalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
	}

	/**
	 * Stores the target and body, then configures and loads; until this is called the view loads
	 * nothing.
	 */
	public void tranParams(String url, String postData) {
		this.url = url;
		this.postData = postData;

		initView();
	}

	private void initView() {
		// A plain WebViewClient keeps link navigation inside this view instead of passing it to
		// another app.
		setWebViewClient(new WebViewClient());

		clearHistory();// 清理历史记录

		getSettings().setJavaScriptEnabled(true); // 设置可以支持js
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 在javascript中运行开启窗口
		getSettings().setSupportZoom(true); // 设置是否可以缩放
		getSettings().setBuiltInZoomControls(true); // 是否显示缩放控制按钮
		getSettings().setDisplayZoomControls(false);

		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 根据缓存情况加载cache数据

		getSettings().setDomStorageEnabled(true); // 设置是否启用dom存储机制

		getSettings().setDatabaseEnabled(true); // 启用数据库存储机制
		String cacheDirPath = UtilMethod.getHttpACache(getContext())
				+ APP_CACAHE_DIRNAME;
		getSettings().setDatabasePath(cacheDirPath); // 设置离线缓存数据库路径
		getSettings().setAppCachePath(cacheDirPath);
		getSettings().setAppCacheEnabled(true); // 启用HTML5离线缓存

		setDownloadListener(new MyWebViewDownLoadListener()); // 设置进行APP文件下载的监听

		// Empty postData, as judged by StringUtil.isEmpty, means a GET load; otherwise the body is
		// converted with EncodingUtils.getBytes and sent with postUrl.
		if (StringUtil.isEmpty(postData)) {
			loadUrl(url);
		} else {
			postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(final String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			DebugSetting.toLog("onDownloadStart url " + url);

			// Only the Wi-Fi network type downloads without asking; every other type shows the
			// dialog.
			if (NetworkUtil.getNetworkType(mContext) == ConnectivityManager.TYPE_WIFI) { // wifi网络直接下载
				DownLoadUtil.downloadAndInstall(getContext(), url);
			} else { // 移动网络弹出提示框选择是否下载
				NoticeDialog noticeDialog = new NoticeDialog(mContext, "温馨提示",
						"您目前处于2G/3G/4G网络，继续下载将产生流量费用，是否继续下载？");
				noticeDialog.setButtonText("取消下载", "继续下载");
				noticeDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, int position) {

						// Position 1 starts the download of the URL captured from onDownloadStart;
						// 0 and any other position download nothing.
						switch (position) {
						case 0:
							break;
						case 1:
							DownLoadUtil.downloadAndInstall(getContext(), url);
							break;
						}
					}
				});
				noticeDialog.show();
			}
		}
	}
}
