/*
 * Shows one game's details in a pager whose pages depend on the fetched data. onCreate hides the
 * content and download bar behind a loading view. getData then requests the game by the gameAppId
 * extra; on success the game is handed to the detail, gift and recommendation pagers, the header
 * and the download button. The page list includes the gift page only when the game has gifts, and
 * a failure or non-zero code toasts and closes the screen. The outer ScrollLinearLayout scrolls
 * only while the current scroll pager reports its list at the top.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mobi.zendanix.gamecenter.activity.view.ScrollLinearLayout;
import mobi.zendanix.gamecenter.activity.view.helper.WaitLoadingViewHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.dialog.ShareDialog;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnHelper;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.MultiPagerBaseActivity;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.viewpager.NavigationView;
import mobi.zendanix.gamecenter.viewpager.pager.BasePager;
import mobi.zendanix.gamecenter.viewpager.pager.BaseScrollPager;
import mobi.zendanix.gamecenter.viewpager.pager.GameDetailsGiftPager;
import mobi.zendanix.gamecenter.viewpager.pager.GameDetailsPager;
import mobi.zendanix.gamecenter.viewpager.pager.GameDetailsRecommendPager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class GameDetailsActivity extends MultiPagerBaseActivity implements View.OnClickListener,
		BaseScrollPager.OnIsTop {
	private int appId;

	private DownloadBtnOnClick downloadBtnOnClick;
	private GameInfo gameInfo;
	private ScrollLinearLayout scrollLinearLayout;
	private ImageView titleRightView;
	private ProgressBar progressBar;
	private Button downloadView;
	private RelativeLayout downloadLayout;
	private LinearLayout rootLayout;

	/** 游戏详情 */
	private GameDetailsPager gameDetailsPager;
	/** 游戏礼包 */
	private GameDetailsGiftPager gameDetailsGiftPager;
	/** 游戏推荐 */
	private GameDetailsRecommendPager gameDetailsRecommendPager;

	private WaitLoadingViewHelper waitLoadingViewHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_details);

		initBaseActivityTitle("游戏");
		viewSource = StatisticsConstant.gameDetailsPage;

		// Falls back to 0 when the extra is absent; that id is then requested from the server as
		// is.
		appId = getIntent().getIntExtra("gameAppId", 0);

		this.initView();
		getData();
	}

	private void initView() {

		rootLayout = (LinearLayout) findViewById(R.id.root_layout);

		scrollLinearLayout = (ScrollLinearLayout) findViewById(R.id.layout);
		downloadLayout = (RelativeLayout) findViewById(R.id.download_layout);

		scrollLinearLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);

		// 等待ui
		waitLoadingViewHelper = new WaitLoadingViewHelper(this);
		// Height 0 with weight 1 lets the loading view take whatever space remains in the root
		// layout while the content is hidden.
		LinearLayout.LayoutParams waitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		rootLayout.addView(waitLoadingViewHelper.getView(), waitParams);
		waitLoadingViewHelper.startAnimation();

		navigationView = (NavigationView) findViewById(R.id.navigation);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		navigationView.setViewPager(viewPager);
		downloadView = (Button) findViewById(R.id.btn_download);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// 初始化三个页面
		gameDetailsPager = new GameDetailsPager(this);
		gameDetailsGiftPager = new GameDetailsGiftPager(this, appId);
		gameDetailsRecommendPager = new GameDetailsRecommendPager(this);

		downloadBtnOnClick = new DownloadBtnOnClick(this);
		downloadView.setOnClickListener(downloadBtnOnClick);

		// Any touch on the navigation bar re-enables outer scrolling; returning false leaves the
		// event for the navigation view itself.
		navigationView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollLinearLayout.setCanScroll(true);
				return false;
			}
		});

		titleRightView = (ImageView) findViewById(R.id.title_right);
		titleRightView.setOnClickListener(this);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setImageResource(R.drawable.ic_share);

	}

	private void getData() {
		HttpHelper.getGameData(this, appId, new HttpCallback<State<GameInfo>>() {
			@Override
			public void onSuccess(State<GameInfo> state) {
				// Success needs both code 0 and data; a code 0 without data falls through to
				// onFailure below.
				if (state.getCode() == 0 && state.getData() != null) {
					gameInfo = state.getData();
					gameDetailsGiftPager.setGameInfo(gameInfo);
					gameDetailsPager.setGameInfo(gameInfo);
					initBaseActivityTitle(gameInfo.getAppName());

					downloadBtnOnClick.setViewSource(viewSource);
					downloadBtnOnClick.setGameInfo(gameInfo);
					downloadView.setTag(gameInfo.getDownloadUrl());

					gameDetailsRecommendPager.getData(gameInfo);
					scrollLinearLayout.viewHelper.setData(gameInfo);
					// Passing null just triggers the download button refresh now that gameInfo is
					// set.
					onDownload(null);

					// 判断有木有礼包
					if (gameInfo.getGiftCountAll() <= 0) {
						String[] datas = new String[] { "简介", "推荐" };
						navigationView.refresh(datas);

						pagerList.add(gameDetailsPager);
						pagerList.add(gameDetailsRecommendPager);
					} else {
						pagerList.add(gameDetailsPager);
						pagerList.add(gameDetailsGiftPager);
						pagerList.add(gameDetailsRecommendPager);
					}

					// pagerList must be filled before initViewPager runs, which is why pages are
					// added only inside this callback.
					initViewPager();

					for (BasePager basePager : pagerList) {
						if (basePager instanceof BaseScrollPager) {
							((BaseScrollPager) basePager).setOnIstop(GameDetailsActivity.this);
						}
					}

					scrollLinearLayout.setVisibility(View.VISIBLE);
					downloadLayout.setVisibility(View.VISIBLE);

					waitLoadingViewHelper.getView().setVisibility(View.GONE);

				} else {
					// Reuses the failure path, so code 3 with message "x" shows "3:x 找不到该游戏" and
					// closes the screen.
					onFailure(state.getCode(), state.getMessage());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShortToast(GameDetailsActivity.this, errorCode + ":" + errorMessage
						+ " 找不到该游戏");
				finish();
			}
		});
	}

	/**
	 * Each page loads its content when selected; for scroll pagers, the outer layout's scrolling
	 * follows whether that page's list is already at its top.
	 */
	public void onPageSelected(int position) {
		BasePager basePager = pagerList.get(position);
		basePager.dynamicLoad();

		if (basePager instanceof BaseScrollPager) {
			scrollLinearLayout
					.setCanScroll(((BaseScrollPager) basePager).isTop());
		}
	}

	@Override
	public void onDownload(DownloadInfo downloadInfo) {
		super.onDownload(downloadInfo);
		// Download updates can arrive before the game data does; the guard skips the button
		// refresh until gameInfo is set.
		if (gameInfo != null) {
			DownloadBtnHelper.refreshButtonState(this, downloadView,
					progressBar, downloadBtnOnClick);
		}
	}

	public void onClick(View view) {

		if (view == titleRightView && gameInfo != null) {
			// 分享
			ShareDialog dialog = new ShareDialog(this, gameInfo.getAppName(), gameInfo.getComment(),
					gameInfo.getDownloadUrl(), gameInfo.getIconUrl(), 3, gameInfo.getAppId(),
					null);
			dialog.show();
		}

	}

	@Override
	public void isTop(BasePager pager, boolean isTop) {
		// Called by each scroll pager registered in getData, so the outer layout scrolls only
		// while the inner list sits at its top.
		scrollLinearLayout.setCanScroll(isTop);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a GiftInfoActivity result with a non-negative position moves both the pager and the
		// tab indicator; a missing extra yields -1 and is ignored.
		if (requestCode == GiftInfoActivity.REQUEST && resultCode == GiftInfoActivity.CODE_RESULT_OK && data != null) {
			int position = data.getIntExtra("position", -1);
			if (position >= 0) {
				viewPager.setCurrentItem(position);
				navigationView.setCurrentItem(position);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
