/*
 * Shows a prize (ware) in detail: image, name, synopsis, count and the score it needs, plus a
 * notice web page. The ware comes as JSON under the intent extra "wareInfo". The buy button's
 * listener gets a WareInfoRefresher. After a purchase reports success, it refetches the ware,
 * updates the same WareInfo object in place and redraws the text fields through showWareInfo. The
 * web view's cache and history are cleared on setup and on every resume.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import mobi.zendanix.gamecenter.callback.FinishCallback;
import mobi.zendanix.gamecenter.entity.WareInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listener.BuyWareClickListener;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

public class WareInfoActivity extends BaseActivity {
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private WareInfo wareInfo;
	private ImageView wareImage;
	private TextView wareNameView;
	private TextView synopsisView;
	private TextView scoreNeedView;
	private TextView countView;
	private Button buyButton;
	private WebView webView;
	private TextView noticeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ware_info);

		initTitleBar("奖品详情");

		imageLoader = ImageLoader.getInstance();

		displayOptions = NetworkUtil
				.getDisplayOptions(this, 4);

		Gson gson = new Gson();
		String wareInfoJsStr = getIntent().getStringExtra("wareInfo");
		// Callers must put the ware's JSON under "wareInfo"; every view setup below reads this
		// object.
		wareInfo = gson.fromJson(wareInfoJsStr, WareInfo.class);

		initViews();
	}

	private void initViews() {

		wareImage = (ImageView) findViewById(R.id.image);
		wareNameView = (TextView) findViewById(R.id.wareName);
		scoreNeedView = (TextView) findViewById(R.id.score_need);
		buyButton = (Button) findViewById(R.id.buy);

		noticeView = (TextView) findViewById(R.id.notice);

		synopsisView = (TextView) findViewById(R.id.synopsis);
		countView = (TextView) findViewById(R.id.count);
		webView = (WebView) findViewById(R.id.webView);

		// In no-image mode a local placeholder is shown and the icon URL is not loaded.
		if (SettingsManager.getInstance(this).isNoImageMode()) {
			wareImage.setImageResource(R.drawable.loading_small);
		} else {
			imageLoader.displayImage(wareInfo.getIconUrl(), wareImage,
					displayOptions);
		}

		showWareInfo();

		// The refresher holds the same WareInfo instance the activity shows, so refreshing it in
		// place changes what showWareInfo displays.
		WareInfoRefresher buyFinishCallback = new WareInfoRefresher(wareInfo);

		buyButton.setOnClickListener(new BuyWareClickListener(wareInfo, this,buyFinishCallback));

		synopsisView.setText(wareInfo.getSynopsis());

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		webView.clearCache(true); // 清理缓存
		webView.clearHistory(); // 清理历史记录

		WebSettings settings = webView.getSettings();
		// JavaScript and automatic window.open are enabled for the notice page loaded below.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许网页执行window.open()
																	// 方法

		webView.loadUrl("http://api.store.example/phone/goods_notice.html");
	}

	private void showWareInfo() {
		// Appending "" gives setText a String; a bare int passed to setText would be looked up as
		// a resource id.
		countView.setText(wareInfo.getCount() + "");
		wareNameView.setText("奖品名称：" + wareInfo.getWareName());
		scoreNeedView.setText(wareInfo.getScoreNeed() + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
		// Cleared on every resume as well, so the notice page keeps no cache or history between
		// visits.
		webView.clearCache(true); // 清理缓存
		webView.clearHistory(); // 清理历史记录
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	/**
	 * Finish callback for the buy listener: only onSuccess acts, by refetching the ware.
	 */
	class WareInfoRefresher implements FinishCallback {
		private WareInfo wareInfo;

		public WareInfoRefresher(WareInfo wareInfo) {
			this.wareInfo = wareInfo;
		}

		@Override
		public void onSuccess(int value1, String value2) {
			ResultCallback<WareInfo> returnData = new ResultCallback<WareInfo>() {
				@Override
				public void onSuccess(int code, String msg, WareInfo wareInfo) {
					// The fetched data is merged into the held instance rather than replacing it,
					// so the activity's wareInfo field sees the new values before showWareInfo
					// runs.
					WareInfoRefresher.this.wareInfo.refresh(wareInfo);
					showWareInfo();
				}

				// A failed refetch leaves the shown values as they were.
				@Override
				public void onFailure(int code, String msg) {

				}
			};

			HttpDataHelper httpDataHelper = HttpDataHelper
					.getInstance(WareInfoActivity.this);

			httpDataHelper.refreshWareInfo(WareInfoActivity.this, wareInfo,
					returnData);
		}

		/**
		 * A failed purchase triggers no refresh.
		 */
		@Override
		public void onError(int errorCode, String errorMessage) {
		}

	};
}
