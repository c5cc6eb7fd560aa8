/*
 * Shows one game's gift list under a header with the game's icon, size, category, gift counts and
 * download button. onCreate reads a GameInfo from the "gameInfo" JSON extra and finds the views.
 * loadGiftData then wires a PagableListView whose DataLoader fetches gift pages by appId. If that
 * GameInfo lacks a download URL or a description, the full record is requested and onSuccess binds
 * it; otherwise the header is bound at once. Game-state broadcasts re-bind the download button.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.adapter.GiftAdapter;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.callback.GameListCallback;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listview.PagableListView;
import mobi.zendanix.gamecenter.sdk.util.TextUtil;
import mobi.zendanix.gamecenter.util.DownloadHelper;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 游戏礼包列表
 */
public class GiftListActivity extends BaseActivity implements View.OnClickListener,
		GameListCallback, ResultCallback<GameInfo> {

	private GameInfo gameInfo;

	private ImageView iconView;
	private TextView appNameView;
	private TextView fileSizeView;
	private TextView taxonomyView;
	private TextView todayCountView;
	private TextView totalCountView;

	private Button downloadButton;
	private ProgressBar downloadProgressBar;

	private PagableListView<GiftInfo> giftListView;
	private GiftAdapter giftAdapter;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private DownloadHelper downloadHelper;
	private String viewSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_giftlist);

		// Every detail navigation and download binding from this page reports the fixed source
		// "other".
		viewSource = "other";
		downloadHelper = DownloadHelper.getInstance(this);

		// The order matters: loadGiftData needs gameInfo from initData and giftListView from
		// initViews.
		initData();
		initViews();
		loadGiftData();
	}

	@Override
	public void initData() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = NetworkUtil.getDisplayOptions(this, 4);
		Intent intent = getIntent();

		Gson gson = new Gson();

		String gameInfoJsStr = intent.getStringExtra("gameInfo");
		gameInfo = gson.fromJson(gameInfoJsStr, GameInfo.class);

		imageLoader = ImageLoader.getInstance();
		imageOptions = NetworkUtil.getDisplayOptions(this, 4);
		// This title is provisional; bindGameInfo sets it again once the header data is bound.
		if (!TextUtil.isEmpty(gameInfo.getAppName())) {
			setTitleText(gameInfo.getAppName() + "礼包");
		} else {
			setTitleText("礼包");
		}

	}

	@Override
	public void initViews() {
		iconView = (ImageView) findViewById(R.id.icon);
		appNameView = (TextView) findViewById(R.id.app_name);
		fileSizeView = (TextView) findViewById(R.id.file_size);
		taxonomyView = (TextView) findViewById(R.id.taxonomy_name);
		todayCountView = (TextView) findViewById(R.id.count_today_add);
		totalCountView = (TextView) findViewById(R.id.count_all);

		downloadButton = (Button) findViewById(R.id.download_btn);
		downloadProgressBar = (ProgressBar) findViewById(R.id.download_progress);
		giftListView = (PagableListView<GiftInfo>) findViewById(R.id.gift_listview);
	}

	@Override
	public void onPageReady() {

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.icon:
			AppNavigator.startGameDetail(GiftListActivity.this, gameInfo, viewSource);
			break;
		}

	}

	@Override
	public void loadGiftData() {
		// The list view supplies the ContentGather and the callback; both are forwarded unchanged
		// to loadGiftList together with this game's appId.
		PagableListView.DataLoader<GiftInfo> refreshDataExecute = new PagableListView.DataLoader<GiftInfo>() {
			@Override
			public void load(ResultCallback<ContentGather<GiftInfo>> returnData,
					ContentGather<GiftInfo> contentGather) {
				HttpDataHelper httpDataHelper = HttpDataHelper
						.getInstance(GiftListActivity.this);
				httpDataHelper.loadGiftList(GiftListActivity.this,
						contentGather, gameInfo.getAppId(), returnData);
			}
		};

		// The adapter is built over the list view's own content list, the same list the loader's
		// results are delivered for.
		giftAdapter = new GiftAdapter(this, gameInfo,
				giftListView.getContentList(), R.layout.gift_giftofgame_list_item);

		giftListView.setAdapter(giftAdapter);
		giftListView.setRefreshData(refreshDataExecute);
		giftListView.loadData();

		// A GameInfo from the intent may be partial. Having both a download URL and a description
		// counts as complete; otherwise the detail is fetched and the header waits for onSuccess.
		if (gameInfo == null || TextUtil.isEmpty(gameInfo.getDownloadUrl())
				|| TextUtil.isEmpty(gameInfo.getDescription())) {
			HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(this);
			httpDataHelper.loadGameInfo(this, gameInfo.getAppId(), this, true);
		} else {
			updateDownloadButton();
			bindGameInfo();
		}

	}

	/**
	 * 更新下载按钮
	 */
	public void updateDownloadButton() {
		// The same completeness test guards binding, so the button stays unbound until a full
		// record is available.
		if (gameInfo != null && !TextUtil.isEmpty(gameInfo.getDownloadUrl())
				&& !TextUtil.isEmpty(gameInfo.getDescription())) {
			downloadHelper
					.bindDownloadButton(this, downloadButton,
							downloadProgressBar, gameInfo, viewSource);
		}
	}

	public void bindGameInfo() {
		appNameView.setText(gameInfo.getAppName());
		// Strips "MB" and appends "M": "35.2MB" becomes "35.2M", and "35.2" also becomes "35.2M".
		fileSizeView.setText(gameInfo.getFilesize().replace("MB", "") + "M");
		taxonomyView.setText(gameInfo.getTaxonomyName());
		todayCountView.setText("今日新增：" + gameInfo.getGiftCountToday());
		totalCountView.setText("礼包总数：" + gameInfo.getGiftCountAll());

		setTitleText(gameInfo.getAppName() + "礼包");
		if (SettingsManager.getInstance(this)
				.isNoImageMode()) {
			iconView.setImageResource(R.drawable.loading_small);
		} else {
			imageLoader.displayImage(gameInfo.getIconUrl(), iconView, imageOptions);
		}

		// 添加点击事件
		iconView.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);

		// Gift rows are redrawn each time the page comes back to the foreground.
		giftAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int code, String msg, GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		// The adapter gets the fetched GameInfo before the header is re-bound, so both use the
		// same record.
		giftAdapter.setGameInfo(gameInfo);
		updateDownloadButton();
		bindGameInfo();
	}

	@Override
	public void onFailure(int code, String msg) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals("com.zendanix.gamecenter.game_state_refresh")) {

			// 实现局部刷新
			int appId = intent.getIntExtra("appId", 0);
			// An appId of 0 (no extra given) counts as a match, so every such broadcast re-binds
			// the button.
			if (appId == 0 || appId == gameInfo.getAppId()) {// 不指定游戏或者应用当此页面时，重新获取按钮状态
				updateDownloadButton();
			}

		}
	}
}
