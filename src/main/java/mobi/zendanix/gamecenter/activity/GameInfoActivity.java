/*
 * Shows a game's detail page with intro, comment and gift tabs. onCreate decodes a GameInfo from
 * the "gameInfo" JSON extra and hides the root layout. It then asks HttpDataHelper for the full
 * detail, passing this activity as the ResultCallback. onSuccess swaps in the server's GameInfo,
 * then builds the pager, tabs and pages in setupContent, then calls refreshViews. onFailure only
 * shows a toast, so the page stays hidden. onActivityResult appends a newly published comment to
 * the comment page.
 */
package mobi.zendanix.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.view.page.GameCommentView;
import mobi.zendanix.gamecenter.view.page.GameGiftView;
import mobi.zendanix.gamecenter.view.page.GameIntroView;
import mobi.zendanix.gamecenter.lib.MultiTabBaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 用于游戏详细信息呈现
 */
public class GameInfoActivity extends MultiTabBaseActivity implements
		ResultCallback<GameInfo> {

	private TextView tabIntro;
	private TextView tabComments;
	private TextView tabGifts;
	private List<View> pageViews;
	private TextView titleView;

	private GameInfo gameInfo;
	private String viewSource;

	private GameIntroView introView;
	private GameCommentView commentView;
	private GameGiftView giftView;
	private TextView line2View;

	private LinearLayout rootLayout;

	private ViewPager mPager;
	private List<TextView> tabViews = new ArrayList<TextView>();
	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameinfo);
		Gson gson = new Gson();
		String gameInfoJsStr = getIntent().getStringExtra("gameInfo");
		viewSource = getIntent().getStringExtra("viewSource");
		// Before the request only getAppId() is read from this object; onSuccess replaces it with
		// the server copy.
		gameInfo = gson.fromJson(gameInfoJsStr, GameInfo.class);

		setTitleText("游戏详细信息");
		// The page stays INVISIBLE until setupContent makes it visible, which only happens from
		// onSuccess.
		hideRootLayout();
		requestGameDetail();

		StatisticsAgent.onEvent(this, "refer_gameinfo");
		StatisticsAgent.trackViewSource(this, viewSource);
	}

	/**
	 * 先隐藏rootLayout，等有数据了再显示
	 */
	private void hideRootLayout() {
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		rootLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 拿到游戏详情后初始化标题和各个分页
	 */
	private void setupContent() {

		titleView = (TextView) findViewById(R.id.title);
		if (!StringUtil.isEmpty(gameInfo.getAppName())) {
			titleView.setText(gameInfo.getAppName());
		}

		rootLayout.setVisibility(View.VISIBLE);

		introView = new GameIntroView(this, gameInfo, viewSource);
		commentView = new GameCommentView(this, gameInfo);
		giftView = new GameGiftView(this, gameInfo);

		mPager = (ViewPager) findViewById(R.id.vPager);

		tabIntro = (TextView) findViewById(R.id.text1);
		tabComments = (TextView) findViewById(R.id.text2);
		tabGifts = (TextView) findViewById(R.id.text3);
		line2View = (TextView) findViewById(R.id.line2);

		tabIntro.setText("简介");
		tabComments.setText("评论");
		tabGifts.setText("礼包");

		tabIntro.setOnClickListener(new TabClickListener(mPager, 0));
		tabComments.setOnClickListener(new TabClickListener(mPager, 1));
		tabGifts.setOnClickListener(new TabClickListener(mPager, 2));

		// Pages, tabs and the dynamic-load list are filled in the same order, so index 0, 1 and 2
		// mean intro, comments and gifts in each. The gift entry is added only when
		// getGiftCountAll() > 0, which keeps the three lists the same length.
		pageViews = new ArrayList<View>();
		pageViews.add(introView.getView());
		pageViews.add(commentView.getView());
		if (gameInfo.getGiftCountAll() > 0) {
			pageViews.add(giftView.getView());
		}

		tabViews.add(tabIntro);
		tabViews.add(tabComments);
		if (gameInfo.getGiftCountAll() > 0) {
			tabViews.add(tabGifts);
		}

		ArrayList<DynamicLoadable> dynamicLoadList = new ArrayList<DynamicLoadable>();
		dynamicLoadList.add(introView);
		dynamicLoadList.add(commentView);
		if (gameInfo.getGiftCountAll() > 0) {
			dynamicLoadList.add(giftView);
		}

		// With no gifts the third tab label and its divider are hidden, so two visible tabs match
		// the two pages.
		if (gameInfo.getGiftCountAll() <= 0) {
			line2View.setVisibility(View.GONE);
			tabGifts.setVisibility(View.GONE);
		}

		LinearLayout cursorLinearLayout = (LinearLayout) findViewById(R.id.cursor_linearLayout);

		mPager.setAdapter(new ViewPagerAdapter(pageViews));
		mPager.setCurrentItem(0);

		// currentPosition is 0, which matches the setCurrentItem(0) call just before it.
		pageChangeListener = new MyOnPageChangeListener(this, currentPosition,
				cursorLinearLayout, tabViews, dynamicLoadList);
		mPager.setOnPageChangeListener(pageChangeListener);

		// Pages are registered in the same order and under the same gift-count condition as above.
		addPager(introView);
		addPager(commentView);
		if (gameInfo.getGiftCountAll() > 0) {
			addPager(giftView);
		}
	}

	private void requestGameDetail() {
		HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(this);
		httpDataHelper.loadGameInfo(this, gameInfo.getAppId(), this, true);
	}

	public void refreshViews() {
		titleView.setText(gameInfo.getAppName());

		// Only the intro and comment pages receive the refreshed GameInfo; giftView keeps the
		// object it was constructed with.
		introView.refreshIntro(gameInfo);
		commentView.refreshComments(gameInfo);
	}

	/*----------	接口实现方法 BEGIN ----------*/
	@Override
	public void onSuccess(int code, String msg, GameInfo gameInfo) {
		// The fetched GameInfo is stored before setupContent runs, so the gift-tab decision uses
		// the server's gift count and not the intent's.
		this.gameInfo = gameInfo;
		setupContent();
		refreshViews();
	}

	@Override
	public void onFailure(int code, String msg) {
		// Falls back to a fixed message when the server gives no text.
		Toast.makeText(this, StringUtil.isEmpty(msg) ? "游戏详情加载失败" : msg,
				Toast.LENGTH_SHORT).show();
	}
	/*----------	接口实现方法 END	----------*/

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK return for the comment-publishing request code is handled; the
		// "game_comment" string is passed to the comment page unchanged.
		if (requestCode == Constants.request_code.PUBLISH_COMMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			String gameCommentStr = data.getStringExtra("game_comment");
			commentView.addComment(gameCommentStr);
		}
	}
}
