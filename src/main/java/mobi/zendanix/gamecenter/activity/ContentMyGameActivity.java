/*
 * Hosts the game management screen, a three-page ViewPager with installed games, download tasks
 * and available updates, each page with its own list and its own empty-state layout. onCreate
 * inflates the page views in init, then initViewPager places them in the pager and wires the tabs,
 * then initListViews attaches adapters fed by the download, installed-game and installed-app
 * managers. refreshEmptyState decides which empty layouts show, reading the same manager lists and
 * the update adapter. Broadcasts arriving through onReceive redraw one adapter and then re-run
 * refreshEmptyState, and the static instance field points at the live activity until onDestroy
 * clears it.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.DownloadGameAdapter;
import mobi.zendanix.gamecenter.adapter.InstalledGameAdapter;
import mobi.zendanix.gamecenter.adapter.UpdateGameAdapter;
import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.app.InstalledAppManager;
import mobi.zendanix.gamecenter.app.InstalledGameManager;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.entity.InstalledGame;

/**
 * 游戏管理页面
 */
public class ContentMyGameActivity extends BaseActivity implements
		View.OnClickListener, TouchInterceptor {
	/**
	 * 用于设置显示内容,值为PAGE_INSTALLED或者PAGE_DOWNLOAD
	 */
	public static final String EXTRA_SHOW_PAGE = "SHOW_PAGE";

	/**
	 * 当前显示的实例,销毁时置空
	 */
	public static ContentMyGameActivity instance = null;

	/**
	 * 显示已安装游戏列表
	 */
	public static int PAGE_INSTALLED = 1;

	/**
	 * 显示下载管理
	 */
	public static int PAGE_DOWNLOAD = 2;

	/** 当前请求的页 */
	private int requestedPage;

	private TextView updateTab;
	private DownloadGameAdapter downloadAdapter;
	private ListView installedListView;
	private ListView downloadListView;
	private InstalledGameAdapter installedAdapter;
	private ListView updateListView;
	private UpdateGameAdapter updateAdapter;
	private RelativeLayout installedEmptyLayout;

	private TextView installedTab;
	private TextView downloadTab;
	/**
	 * Root views of the three pages. init inflates them without a parent; initViewPager adds them
	 * to the pager and initListViews looks up their children, so init must run before both.
	 */
	private View installedPage;
	private View downloadPage;
	/**
	 * Singletons fetched in initListViews. refreshEmptyState reads their lists directly, so it can
	 * only run after initListViews has assigned them.
	 */
	private DownloadManager downloadManager;
	private InstalledGameManager appInfoManager;
	/**
	 * Only the installed page's empty button gets a click listener; the download and update
	 * buttons share the same id but are hidden with GONE.
	 */
	private Button installedEmptyButton;
	private Button downloadEmptyButton;

	private Button updateEmptyButton;
	private TextView installedEmptyText;
	private TextView downloadEmptyText;
	private TextView updateEmptyText;
	private RelativeLayout updateEmptyLayout;
	private RelativeLayout downloadEmptyLayout;

	private View updatePage;

	/** 装ViewPager */
	private ViewPager mPager;

	/** ViewPager界面列表 */
	private List<View> pages;

	/** ViewPager的界面数 */
	private int pageCount;

	/** Tab列表 */
	private List<TextView> tabViews = new ArrayList<TextView>();

	/** 当前页 */
	private int currentPage = 0;

	/**
	 * The order matters: init inflates the pages, initViewPager needs them, and initListViews
	 * needs both the pages and the pager setup. instance is published only after all three have
	 * run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_mygame);
		setTitleText("游戏管理");

		// With no extra the download page is requested.
		requestedPage = getIntent().getIntExtra(EXTRA_SHOW_PAGE, PAGE_DOWNLOAD);
		init();

		initViewPager();
		initListViews();

		// Other code can reach the live screen through this static field until onDestroy clears
		// it.
		instance = this;
	}

	/**
	 * 
	 * @Title initListViews
	 * @Description 加载列表数据
	 */
	private void initListViews() {
		// Both managers are obtained here rather than in onCreate, so they exist before
		// refreshEmptyState runs at the end of this method.
		downloadManager = DownloadManager.getInstance(this);
		appInfoManager = InstalledGameManager.getInstance(this);

		/** 已有游戏列表页初始化 ***/
		installedEmptyLayout = (RelativeLayout) installedPage
				.findViewById(R.id.nothing_layout);
		installedEmptyButton = (Button) installedPage
				.findViewById(R.id.goto_propose_btn);
		// Clicks arrive at onClick, which sends a broadcast and closes this screen.
		installedEmptyButton.setOnClickListener(this);
		installedEmptyText = (TextView) installedPage
				.findViewById(R.id.nothing_notice_text);
		installedEmptyText.setText("你还没有安装过游戏，赶紧去找些游戏吧");

		// The adapter holds this list; refreshEmptyState asks the manager again for its installed
		// games instead of asking the adapter.
		ArrayList<InstalledGame> installedGames = appInfoManager.getInstalledGames();
		installedListView = (ListView) installedPage
				.findViewById(R.id.installed_game_list);
		installedAdapter = new InstalledGameAdapter(this, installedGames,
				R.layout.mygame_installedgame_list_item);
		installedListView.setAdapter(installedAdapter);

		/** 下载管理页面初始化 ***/ 
		downloadEmptyLayout = (RelativeLayout) downloadPage
				.findViewById(R.id.nothing_layout);
		downloadEmptyButton = (Button) downloadPage
				.findViewById(R.id.goto_propose_btn);
		// The download and update empty layouts show only a notice text, no button.
		downloadEmptyButton.setVisibility(View.GONE);
		downloadEmptyText = (TextView) downloadPage
				.findViewById(R.id.nothing_notice_text);
		downloadEmptyText.setText("当前无下载任务");

		downloadListView = (ListView) downloadPage
				.findViewById(R.id.download_listview);
		// The adapter gets the manager's download list and the manager itself, while
		// refreshEmptyState checks that same list's size.
		downloadAdapter = new DownloadGameAdapter(this,
				downloadManager.getDownloadList(), R.layout.mygame_download_list_item,
				downloadManager);
		downloadListView.setAdapter(downloadAdapter);

		/** 有更新游戏列表初始化 ****/

		updateEmptyLayout = (RelativeLayout) updatePage
				.findViewById(R.id.nothing_layout);
		updateEmptyButton = (Button) updatePage
				.findViewById(R.id.goto_propose_btn);
		updateEmptyButton.setVisibility(View.GONE);
		updateEmptyText = (TextView) updatePage
				.findViewById(R.id.nothing_notice_text);
		updateEmptyText.setText("没有游戏需要更新");

		updateListView = (ListView) updatePage
				.findViewById(R.id.update_game_list);
		// Unlike the other two pages, the update page's emptiness is later judged by the adapter's
		// count.
		updateAdapter = new UpdateGameAdapter(this,
				InstalledAppManager.getInstance(this).getUpdateList(), R.layout.mygame_updategame_list_item);
		updateListView.setAdapter(updateAdapter);

		// Runs once here so that each page starts with its empty layout shown or hidden to match
		// its data.
		refreshEmptyState();
	}

	/**
	 * 
	 * @Title init
	 * @Description 初始化Page页面内容
	 */
	private void init() {
		LayoutInflater lf = LayoutInflater.from(this);
		// Inflated with a null parent because the pager adapter attaches these views later.
		downloadPage = lf.inflate(R.layout.mygame_viewpager_download, null);
		installedPage = lf
				.inflate(R.layout.mygame_viewpager_installedgame, null);
		updatePage = lf.inflate(R.layout.mygame_viewpager_updategame, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the installed rows when the screen comes back, so they match the adapter's
		// current data.
		if (installedAdapter != null)
			installedAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @Title initViewPager
	 * @Description 初始化ViewPager
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		installedTab = (TextView) findViewById(R.id.text1);
		downloadTab = (TextView) findViewById(R.id.text2);
		updateTab = (TextView) findViewById(R.id.text3);

		installedTab.setText("已有游戏");
		downloadTab.setText("下载游戏");
		updateTab.setText("游戏更新");

		// Each tab's index matches the position of its page in the pages list built below:
		// installed 0, download 1, update 2.
		installedTab.setOnClickListener(new TabClickListener(mPager, 0));
		downloadTab.setOnClickListener(new TabClickListener(mPager, 1));
		updateTab.setOnClickListener(new TabClickListener(mPager, 2));

		pages = new ArrayList<View>();
		pages.add(installedPage);
		pages.add(downloadPage);
		pages.add(updatePage);

		// Must equal pages.size(); shouldInterceptTouchEvent uses pageCount - 1 as the index of
		// the last page.
		pageCount = 3;

		tabViews.add(installedTab);
		tabViews.add(downloadTab);
		tabViews.add(updateTab);

		LinearLayout cursorLinearLayout = (LinearLayout) this
				.findViewById(R.id.cursor_linearLayout);

		mPager.setAdapter(new ViewPagerAdapter(pages));

		// The listener receives the tabs in page order, so a page change can highlight the
		// matching tab and move the cursor layout.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener(this,
				currentPage, cursorLinearLayout, tabViews));

		// Any requested value other than PAGE_INSTALLED, including the default, opens the download
		// page. The update page is never the starting page.
		if (requestedPage == PAGE_INSTALLED) {
			mPager.setCurrentItem(0);
		} else {
			mPager.setCurrentItem(1);
		}

		// 获取空提示布局
		installedEmptyLayout = (RelativeLayout) installedPage
				.findViewById(R.id.nothing_layout);
	}

	@Override
	public boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect) {

		// Intercepts a move of direction 1 unless the pager is on page 0, and a move of direction
		// -1 unless it is on the last page. With 3 pages, direction -1 on page 2 is not
		// intercepted, while direction -1 on page 1 is.
		return (moveDirect == 1 && mPager.getCurrentItem() != 0)
				|| (moveDirect == -1 && mPager.getCurrentItem() != pageCount - 1);
	}

	/**
	 * 
	 * @Title refreshEmptyState
	 * @Description 刷新空白提示页的显示状态
	 */
	public void refreshEmptyState() {
		// Each page is checked on its own: a page's notice shows only when its data is empty, so
		// one page can show its notice while another shows rows.
		if (appInfoManager.getInstalledGames().size() == 0) {
			installedEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			installedEmptyLayout.setVisibility(View.GONE);
		}

		if (downloadManager.getDownloadList().size() == 0) {
			downloadEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			downloadEmptyLayout.setVisibility(View.GONE);
		}

		if (updateAdapter.getCount() == 0) {
			updateEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			updateEmptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so the destroyed activity is not reached through it.
		instance = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the installed page's button has this activity as its listener, so this case comes
		// from the empty installed list.
		case R.id.goto_propose_btn:
			Intent intent = new Intent();
			intent.setAction("com.zendanix.gamecenter.goto_propose");
			// Other components are told to switch to the proposal content, and this screen then
			// closes.
			sendBroadcast(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// The event_child extra defaults to 0 when absent; in that case no adapter is notified.
		if (intent.getAction().equals("com.zendanix.gamecenter.game_state_refresh")) {
			int actionChild = intent.getIntExtra("event_child",
					0);
			ExceptionLogger.log(getClass().getSimpleName() + "actionChild="
					+ actionChild);
			// 11: 下载列表, 21: 已安装列表, 31: 更新列表
			if (actionChild == 11) {
				downloadAdapter.notifyDataSetChanged();
			} else if (actionChild == 21) {
				installedAdapter.notifyDataSetChanged();
			} else if (actionChild == 31) {
				updateAdapter.notifyDataSetChanged();
			}

			// Runs for every refresh broadcast, even with an unrecognised child value, so the
			// empty layouts always follow the latest data.
			refreshEmptyState();
		}
	}

}
