/*
 * Runs the app's home screen: a four-page ViewPager with a bottom tab bar kept in step with it, a
 * popup menu whose badge flags pending downloads, updatable games or new versions, and a badge on
 * the user-center tab for unread messages and tasks. onCreate records the static instance and
 * builds the component holder before init binds views, loads the account, sets the first badge
 * state, creates the pages, schedules delayed service and SDK start, and follows any link in the
 * launch intent. Later, broadcasts arriving in onReceive drive the badges and the score-task
 * reload, while touch and key dispatch close the menu and confirm exit.
 */
package mobi.zendanix.gamecenter.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.gamecenter.activity.view.SignView;
import mobi.zendanix.gamecenter.adapter.MyFragmentPagerAdater;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.app.InstalledGameManager;
import mobi.zendanix.gamecenter.app.ScoreTaskManager;
import mobi.zendanix.gamecenter.dialog.AgileDialog;
import mobi.zendanix.gamecenter.dialog.ConfirmDialog;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.entity.ScoreTask;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.fragment.FragmentClassify;
import mobi.zendanix.gamecenter.fragment.FragmentMainPropose;
import mobi.zendanix.gamecenter.fragment.FragmentRank;
import mobi.zendanix.gamecenter.fragment.FragmentUserCenter;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.sdk.core.lifecycle.SdkLifecycle;
import mobi.zendanix.gamecenter.service.NotificatService;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.TabUtil;
import mobi.zendanix.gamecenter.view.ComponentHolderImpl;
import mobi.zendanix.gamecenter.widget.BadgeImageView;
import mobi.zendanix.gamecenter.widget.BadgeLinearLayout;
import mobi.zendanix.gamecenter.widget.MainMenuLayout;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfig;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfigs;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.components.holder.ComponentHolder;
import mobi.zendanix.wanjingyou.common.listener.ActivityComponentHolder;
import mobi.zendanix.wanjingyou.common.listener.DialogListener;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.entity.InstalledGame;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener, ActivityComponentHolder {
	/**
	 * Static, so one lock is shared by every instance; showSignDialog holds it so that two calls
	 * cannot both pass the isShowing check and show the dialog twice.
	 */
	private static final Lock dialogLock = new ReentrantLock(); 
    /**
     * Set in onCreate and cleared in onDestroy; isRunning reads it, and the delayed service
     * runnable compares it with its own activity so a destroyed or replaced screen does not start
     * the service.
     */
    public static MainActivity instance = null;
	/**
	 * 游戏界面布局view(下面对应的四个模式)
	 */
	private TextView proposeText, classifyText, rankText, userCenterText;
	private BadgeImageView userCenterIcon;
	private ImageView classifyIcon, rankIcon, proposeIcon;
	private LinearLayout proposeTab, classifyTab, rankTab;
	private BadgeLinearLayout userCenterTab;
	private RelativeLayout searchLayout;
	private TextView searchText;
	private Button searchButton;
	private ImageView giftImage;
	private BadgeImageView menuButton;
	private MainMenuLayout mainMenuLayout;

	/**
	 * fragment 管理
	 */
	private ViewPager viewPager;
	private FragmentMainPropose proposeFragment;
	private FragmentClassify classifyFragment;
	private FragmentRank rankFragment;
	private FragmentUserCenter userCenterFragment;

	private ConfirmDialog exitDialog;
	private AgileDialog signDialog;
	private AccountManager userManager;
	private ComponentHolder componentHolder;
	/**
	 * Read from the launch intent's "isFirstOpened" extra, false when absent; only showGuideDialog
	 * uses it.
	 */
	private boolean isFirstOpened;
	/**
	 * Download task count last seen by the game_state_refresh broadcast; starts at 0, so the first
	 * such broadcast with any task shows the badge.
	 */
	private int lastGameCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lib_main);
		isFirstOpened = getIntent().getBooleanExtra("isFirstOpened", false);
		instance = this;
		// Created before init so the holder exists before the pages are built.
		componentHolder = new ComponentHolderImpl(this);
		init();
	}

	/**
	 * 数据初始化
	 */
	private void init() {

		StatisticsAgent.setDebugMode(false);
		StatisticsAgent.updateOnlineConfig(this);
		bindViews();
		// The account is loaded here because the isLoggedIn check at the end of init depends on
		// it.
		userManager = AccountManager.getInstance(this);

		userManager.load(this);

		List<DownloadInfo> downloadTaskList = DownloadManager
				.getInstance().getDownloadTasks();
		ArrayList<InstalledGame> updateGameList = InstalledGameManager
				.getInstance(this).getUpdatableGames();

		// A null list counts as empty; either a pending download or an updatable game is enough to
		// badge both the menu button and its game-manager entry.
		if ((downloadTaskList != null && downloadTaskList.size() > 0)
				|| (updateGameList != null && updateGameList.size() > 0)) {
			menuButton.show();
			mainMenuLayout.showGameManagerBadge();
		}

		initFragments();

		// Created on the main thread in onCreate, so both runnables run on the UI thread.
		Handler handler = new Handler();
		// Waits 8 seconds before starting the notification service; the instance check skips the
		// start if this activity has since been destroyed or replaced.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (instance != MainActivity.this) {
					return;
				}
				Intent intent = new Intent(MainActivity.this,
						NotificatService.class);
				startService(intent);
			}
		}, 8000);
		// SDK start notice is sent 1.5 seconds after creation.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				SdkLifecycle.onAppStart(MainActivity.this);
			}
		}, 1500);
		handleLinkIntent();

		// Score tasks load only for a signed-in user; after sign-in the login_success broadcast
		// triggers the same load.
		if (userManager.isLoggedIn()) {
			loadScoreTasks();
		}
	}

	/**
	 * Shows only on first open and when NetworkUtil.shouldShowGuide agrees; the confirm button
	 * opens settings, and cancel does nothing.
	 */
	private void showGuideDialog() {
		if(isFirstOpened){
			if (NetworkUtil.shouldShowGuide()) {
				AgileDialog agileDialog = new AgileDialog(this, "");
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.diaphane);
				int width = NetworkUtil.getScreenWidth(this)
						- NetworkUtil.dpToPx(this, 60);
				// Keeps a 482:658 aspect with multiplication before the integer division, e.g. a
				// 1080 px screen at density 3 gives width 1080 − 180 = 900 and height 900 × 658 /
				// 482 = 1228.
				int height=width*658/482;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
				imageView.setLayoutParams(layoutParams);
				agileDialog.setCustomView(imageView);
				agileDialog.setConfirmText("去设置");
				agileDialog.setDialogListener(new DialogListener() {

					@Override
					public void onConfirm() {
						NetworkUtil.openSettings(MainActivity.this);
					}

					@Override
					public void onCancel() {
					}
				});
				agileDialog.show();
			}
		}

	}

	/**
	 * The dialog is built once and reused; it is skipped while already showing, when signed out,
	 * or once SignView reports today as signed. The early return still unlocks in finally, and any
	 * exception is logged rather than thrown.
	 */
	private void showSignDialog() {
		try {
			dialogLock.lock();

			if (signDialog == null) {
				signDialog = new AgileDialog(MainActivity.this, "", 3);
			}

			if (signDialog.isShowing() || !userManager.isLoggedIn()
					|| SignView.isSignedToday(this)) {
				return;
			}

			// Same width rule as the guide dialog: screen width minus 60 dp.
			int width = NetworkUtil.getScreenWidth(MainActivity.this)
					- NetworkUtil.dpToPx(MainActivity.this, 60);
			SignView signView = new SignView(MainActivity.this, width, 1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			signView.setLayoutParams(layoutParams);

			// The sign view gets the dialog so it can close it itself.
			signView.setCloseHolderListener(signDialog);
			signDialog.setCustomView(signView);
			signDialog.show();

		} catch (Exception e) {
			ExceptionLogger.log(e);
		} finally {
			dialogLock.unlock();
		}
	}

	private void handleLinkIntent() {
		// A class id of 0, the default, means no link; 1 treats "link" as a game app id and opens
		// its detail page, 3 treats it as a gift id, and any other value is ignored.
		int classId = getIntent().getIntExtra("link_class_id", 0);
		if (classId != 0) {
			int link = getIntent().getIntExtra("link", 0);
			if (classId == 1) {
				GameInfo gameInfo = new GameInfo();
				gameInfo.setAppId(link);
				AppNavigator.startGameDetail(this, gameInfo, "message_link");
			} else if (classId == 3) {
				GiftInfo giftInfo = new GiftInfo();
				giftInfo.setId(link);
				AppNavigator.openGift(this, null, giftInfo);
			}
		}
	}

	/**
	 * 绑定界面View
	 */
	private void bindViews() {
		// textview

		proposeText = (TextView) findViewById(R.id.main_content_text);
		classifyText = (TextView) findViewById(R.id.classify_content_text);
		rankText = (TextView) findViewById(R.id.rank_content_text);
		userCenterText = (TextView) findViewById(R.id.game_content_text);
		menuButton = (BadgeImageView) findViewById(R.id.menu_imageView);
		searchText = (TextView)findViewById(R.id.search_text);
		searchButton = (Button)findViewById(R.id.search_btn);
		searchLayout = (RelativeLayout)findViewById(R.id.search_layout);
		giftImage = (ImageView)findViewById(R.id.gift_image_view);

		proposeIcon = (ImageView) findViewById(R.id.main_content_img);
		classifyIcon = (ImageView) findViewById(R.id.classify_content_img);
		rankIcon = (ImageView) findViewById(R.id.rank_content_img);
		userCenterIcon = (BadgeImageView) findViewById(R.id.game_content_img);
		proposeTab = (LinearLayout) findViewById(R.id.radio_button0);
		classifyTab = (LinearLayout) findViewById(R.id.radio_button1);
		rankTab = (LinearLayout) findViewById(R.id.radio_button2);
		userCenterTab = (BadgeLinearLayout) findViewById(R.id.radio_button3);
		// Every clickable view routes to this activity's onClick, which tells them apart by view
		// id.
		menuButton.setOnClickListener(this);
		searchText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		giftImage.setOnClickListener(this);
		proposeTab.setOnClickListener(this);
		classifyTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		userCenterTab.setOnClickListener(this);

		mainMenuLayout = (MainMenuLayout) findViewById(R.id.menu_layout);
		// The menu starts hidden; the menu button toggles it and outside touches close it.
		mainMenuLayout.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 更改viewpager的缓存，预加载全部页面
		viewPager.setOffscreenPageLimit(3);

		// The menu button and the user-center icon get separate badge configs that differ only in
		// position.
		BadgeConfig configOptions = BadgeConfigs.createDefault();
		configOptions.setPosition(2);
		menuButton.setConfigOptions(configOptions);

		BadgeConfig configOptions1 = BadgeConfigs.createDefault();
		configOptions1.setPosition(0);
		userCenterIcon.setConfigOptions(configOptions1);
	}

	/**
	 * 初始化四个fragment
	 */
	private void initFragments() {
		proposeFragment = new FragmentMainPropose();
		classifyFragment = new FragmentClassify();
		rankFragment = new FragmentRank();
		userCenterFragment = new FragmentUserCenter();
		// Insertion order fixes the page indexes 0–3 that onClick, selectTab and the pager all
		// use.
		fragments.add(proposeFragment);
		fragments.add(classifyFragment);
		fragments.add(rankFragment);
		fragments.add(userCenterFragment);
		// Keeps the tab bar in sync when the user swipes between pages.
		viewPager.setOnPageChangeListener(new MainOnPageChangeListener());
		viewPager.setAdapter(new MyFragmentPagerAdater(fragments,
				getSupportFragmentManager()));
		// Highlights the first tab, matching the pager's initial page.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_text:
			AppNavigator.openSearch(this);
			break;
		case R.id.search_btn:
			AppNavigator.openSearch(this);
			break;
		case R.id.menu_imageView:
			if (mainMenuLayout.getVisibility() == View.VISIBLE) {
				mainMenuLayout.setVisibility(View.GONE);
			} else {
				mainMenuLayout.setVisibility(View.VISIBLE);
			}
			// The badge is hidden whether the menu is being opened or closed.
			menuButton.hide();
			break;
		case R.id.gift_image_view:
			AppNavigator.openGiftList(this);
			break;
		case R.id.radio_button0:
			// onPageSelected runs selectTab again only when the page actually changes; calling it
			// here also covers a tap on the tab already shown.
			selectTab(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.search_layout:
			AppNavigator.openSearch(this);
			break;
		case R.id.radio_button1:
			selectTab(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.radio_button2:
			selectTab(2);
			viewPager.setCurrentItem(2);
			break;
		case R.id.radio_button3:
			selectTab(3);
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新数据
	 */
	public void refreshUserInfo() {
		// Without network a toast is shown and no request is made; both callback outcomes take no
		// action here.
		if (NetworkUtil.isNetworkAvailable(this)) {
			userManager.refresh(MainActivity.this, new LoginCallback() {

				@Override
				public void onLoginFailed(int errorCode, String errorMessage) {
				}

				@Override
				public void onLoginSuccess(UserInfo userInfo) {
				}
			});
		} else {
			ToastUtil.showToast(this, getString(R.string.no_network_notice));
		}
	}

	private void loadScoreTasks() {
		// 该回调对象创建后未传给任何请求
		new ResultCallback<ArrayList<ScoreTask>>() {

			@Override
			public void onSuccess(int code, String msg,
					ArrayList<ScoreTask> scoreTasks) {
				// Stops at the first task that can be received, since one is enough to refresh the
				// menu and badge.
				for (int i = 0; i < scoreTasks.size(); i++) {
					if (scoreTasks.get(i).getState()
							.equals(ScoreTask.STATE_CAN_RECEIVE)) {
						if (mainMenuLayout != null) {
							mainMenuLayout.onDismiss();
						}
						// 显示提示
						updateMenuBadge();
						break;
					}
				}
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		};

		// The menu badge is updated right after the load request, from the menu's current badge
		// state.
		ScoreTaskManager.loadTasks(this);
		updateMenuBadge();
		refreshTaskState();
	}

	private void handleLogout() {
		refreshTaskState();
	}

	private void refreshTaskState() {
	}

	/**
	 * An open menu hides the badge because its entries are already in view; otherwise the badge
	 * follows the menu's own badge state, and a null menu hides it.
	 */
	private void updateMenuBadge() {
		if (menuButton != null) {
			if (mainMenuLayout != null
					&& mainMenuLayout.getVisibility() == View.VISIBLE) {
				menuButton.hide();
			} else if (mainMenuLayout != null && mainMenuLayout.hasBadge()) {
				menuButton.show();
			} else {
				menuButton.hide();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatisticsAgent.onResume so each visible period is recorded.
		StatisticsAgent.onPause(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume(); 
		StatisticsAgent.onResume(this);
		// Fades the screen in on every resume, including returns from other screens.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {
		// Stops the service started in init, tells the SDK the app stopped, releases the account
		// manager and clears instance before the base teardown.
		Intent intent = new Intent(MainActivity.this, NotificatService.class);
		stopService(intent);
		SdkLifecycle.onAppStop(this);
		AccountManager.release();
		instance = null;
		super.onDestroy();

	}

	public static boolean isRunning() {
		return instance != null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The menu check runs first, but the event is always passed on.
		hideMenuOnTouch(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back press shows a reusable exit confirmation instead of leaving, and returning true
		// consumes it; only confirming finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (exitDialog == null) {
				exitDialog = new ConfirmDialog(this, "确定退出万精游吗?");
				exitDialog.setDialogListener(new DialogListener() {

					@Override
					public void onConfirm() {
						MainActivity.this.finish();
					}

					@Override
					public void onCancel() {
					}
				});
			}

			exitDialog.show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void hideMenuOnTouch(MotionEvent event) {
		if (mainMenuLayout != null
				&& mainMenuLayout.getVisibility() == View.VISIBLE) {

			// A touch on the menu button does not close the menu here, so its own click toggle is
			// not undone right after.
			if (NetworkUtil.isTouchOutside(event, mainMenuLayout)
					&& NetworkUtil.isTouchOutside(event, menuButton)) {
				mainMenuLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// For both badge actions the user-center icon is badged only when the count is above 0,
		// another page is shown, and the count differs from the fragment's or its badge isn't
		// showing; e.g. a count of 2 equal to the fragment's 2 still badges if the fragment badge
		// is hidden.
		if (action.equals("com.zendanix.gamecenter.user_task_state_update")) {
			Fragment fragmentNow = fragments.get(viewPager.getCurrentItem());
			int newTaskCount = intent.getIntExtra("NOT_RECEIVING_COUNT",0);
			if(userCenterIcon!=null&&newTaskCount>0&&!(fragmentNow instanceof FragmentUserCenter)&&(newTaskCount!=userCenterFragment.getNewTaskCount()||!userCenterFragment.isTaskBadgeShown())){
				userCenterIcon.show();
			}
		}else if (action.equals("com.zendanix.gamecenter.usermessage_update")) {
			Fragment fragmentNow = fragments.get(viewPager.getCurrentItem());
			int newMsgCount = intent.getIntExtra("NOT_READ_COUNT",0);
			if(userCenterIcon!=null&&newMsgCount>0&&!(fragmentNow instanceof FragmentUserCenter)&&(newMsgCount!=userCenterFragment.getNewMsgCount()||!userCenterFragment.isMessageBadgeShown())){
				userCenterIcon.show();
			}
		}
		super.onReceive(context, intent);
		ExceptionLogger.logInfo("接收到事件" + intent.getAction());

		// The remaining actions are handled only while a live instance exists.
		if (isRunning()) {

			if (mainMenuLayout != null)
				mainMenuLayout.onReceive(context, intent);

			viewPager.getCurrentItem();

			if (action.equals("com.zendanix.gamecenter.login_success")) {
				if (AccountManager.getInstance(this).isLoggedIn()) {
					if (isResumed()) {
						
					}
					// A fresh sign-in reloads score tasks, as init does for a user already signed
					// in.
					loadScoreTasks();
				}
			}

			else if (action.equals("com.zendanix.gamecenter.new_version")) {
				// 新版本
				updateMenuBadge();
			}

			else if (action.equals("com.zendanix.gamecenter.userinfo_refresh")) {
				if (AccountManager.getInstance(this).isLoggedIn()) {
					loadScoreTasks();
				}
			} else if (action.equals("com.zendanix.gamecenter.goto_propose")) {

				TabUtil.updateTabState(getApplicationContext(), proposeTab,
						proposeIcon, proposeText, 0);
				viewPager.setCurrentItem(0);
			} else if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {
				DownloadManager downloadData = DownloadManager.getInstance();
				// The badge appears only when the task count rises above the last seen value, and
				// only if the menu is closed; a drop does not lower lastGameCount, so 2 → 1 → 2
				// shows no new badge.
				if (mainMenuLayout != null && downloadData != null
						&& downloadData.getDownloadTasks().size() > lastGameCount) {

					lastGameCount = downloadData.getDownloadTasks().size();

					if (mainMenuLayout.getVisibility() != View.VISIBLE ) {
						menuButton.show();
						mainMenuLayout.showGameManagerBadge();
					}
				} else if (mainMenuLayout != null) {
				}
			} else if (action.equals("com.zendanix.gamecenter.logout_success")) {
				handleLogout();
			}
		}
	}

	/**
	 * Only page selection is used, to keep the highlighted tab matching the swiped page.
	 */
	public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int index, float rate, int dist) {
		}

		@Override
		public void onPageSelected(int newIndex) {
			selectTab(newIndex);
		}
	}

	/**
	 * 选择要显示的tab
	 * 
	 * @param index
	 *            显示第几个tab
	 */
	private void selectTab(int index) {
		// Picks the tab views from the fragment's type at that index, so the index must lie within
		// the fragments list or the lookup fails. The user-center page also hides the content
		// title bar and clears its badge, while the other three pages show the title bar.
		View tabView = null;
		ImageView imageView = null;
		TextView textView = null;
		RelativeLayout contentTitleLayout = (RelativeLayout) findViewById(R.id.content_title);
		Fragment fragment = fragments.get(index);
		if (fragment instanceof FragmentMainPropose) {
			tabView = proposeTab;
			imageView = proposeIcon;
			textView = proposeText;
			contentTitleLayout.setVisibility(View.VISIBLE);
		} else if (fragment instanceof FragmentClassify) {
			tabView = classifyTab;
			imageView = classifyIcon;
			textView = classifyText;
			contentTitleLayout.setVisibility(View.VISIBLE);
		} else if (fragment instanceof FragmentRank) {
			tabView = rankTab;
			imageView = rankIcon;
			textView = rankText;
			contentTitleLayout.setVisibility(View.VISIBLE);
		} else if (fragment instanceof FragmentUserCenter) {
			tabView = userCenterTab;
			imageView = userCenterIcon;
			textView = userCenterText;
			contentTitleLayout.setVisibility(View.GONE);
			ExceptionLogger.logInfo("隐藏角标");
			userCenterIcon.hide();
		}
		// tabView stays null only for a fragment of none of the four types, in which case no tab
		// state changes.
		if (tabView != null) {
			TabUtil.updateTabState(getApplicationContext(), tabView, imageView,
					textView, index);
		}
	}

	@Override
	public ComponentHolder getComponentHolder() {
		return componentHolder;
	}
}
