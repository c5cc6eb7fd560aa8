/*
 * Runs the main screen as an ActivityGroup. It stacks a menu view under a sliding content view,
 * and the content holds a TabHost that runs five child activities as tabs. onCreate builds both
 * views, then init binds widgets, registers a broadcast receiver, builds the tabs, schedules a
 * delayed service and SDK start, follows link extras and shows first-run and login-dependent
 * dialogs. Clicks arrive in onClick. Login, logout, version, message and download events arrive as
 * broadcasts in ActionReceiver, and both paths update the same user fields and badges.
 * updateMenuBadge folds the menu-entry badges into one badge on the menu button.
 */
package mobi.zendanix.gamecenter.lib;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.activity.ContentGainAndPlayActivity;
import mobi.zendanix.gamecenter.activity.ContentMainActivity;
import mobi.zendanix.gamecenter.activity.ContentMyGameActivity;
import mobi.zendanix.gamecenter.activity.ContentOnlineGameActivity;
import mobi.zendanix.gamecenter.activity.ContentSingleGameActivity;
import mobi.zendanix.gamecenter.activity.view.SignView;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.app.AppUpdateTask;
import mobi.zendanix.gamecenter.app.PayHelper;
import mobi.zendanix.gamecenter.app.ScoreTaskManager;
import mobi.zendanix.gamecenter.dialog.AgileDialog;
import mobi.zendanix.gamecenter.dialog.ConfirmDialog;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.entity.ScoreTask;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.gamecenter.sdk.core.lifecycle.SdkLifecycle;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.service.NotificatService;
import mobi.zendanix.gamecenter.util.TabHighlighter;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.view.BadgeView;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.listener.DialogListener;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * Also acts as a TouchInterceptor, so the sliding content can ask the current tab whether a touch
 * should be taken.
 */
public class SlidingActivity extends ActivityGroup implements View.OnClickListener, TouchInterceptor {
	/**
	 * Set in onCreate and cleared in onDestroy; isRunning reads it.
	 */
	public static SlidingActivity instance = null;
	/**
	 * Static, so every instance of this activity shares one lock; it guards building and showing
	 * the sign dialog.
	 */
	private static final Lock stateLock = new ReentrantLock();
	private AccountManager userSession;

	/**
	 * 信息提示框
	 */
	private AgileDialog signDialog;

	private LinearLayout mainTabButton;
	private LinearLayout classifyTabButton;
	private LinearLayout rankTabButton;
	private LinearLayout gainPlayTabButton;
	private LinearLayout gameTabButton;

	private TextView sdTitleView;
	private TextView nickNameView;
	private TextView menuSignText;
	private TextView menuUserTaskText;
	private TextView menuUpdateText;
	private TextView menuUserMessageText;
	private TextView menuPayPasswordLine;

	private RelativeLayout packageManagementLayout;
	private RelativeLayout myGiftLayout;
	private RelativeLayout favoriteLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout userLayout;
	private RelativeLayout proposeLayout;
	private RelativeLayout payPasswordLayout;
	private RelativeLayout userTaskLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout signLayout;
	private RelativeLayout userMessageLayout;

	private ImageView mainImageView;
	private ImageView searchImageView;
	private ImageView menuSetImageView;
	private ImageView mainContentImage;
	private ImageView classifyContentImage;
	private ImageView rankContentImage;
	private ImageView gainPlayContentImage;
	private ImageView gameContentImage;
	private ImageView headImageView;
	private ImageView logoImageView;
	private ImageView gotoDownloadImageView;
	private ImageView menuUpdateImage;

	private TextView phoneSizeText;
	private TextView sdSizeText;
	private TextView mainContentText;
	private TextView classifyContentText;
	private TextView rankContentText;
	private TextView gainPlayContentText;
	private TextView gameContentText;

	private MenuView menuView;
	private ContentView contentView;

	private TabHost tabHost;
	private Intent mainIntent;
	private Intent singleGameIntent;
	private Intent onlineGameIntent;
	private Intent gainPlayIntent;
	private Intent myGameIntent;
	private ActionReceiver actionReceiver;

	private View contentRoot;
	private View menuRoot;
	
	private TextView titleText;
	private TextView userScoreText;
	private TextView userGoldText;
	private TextView payText;
	private TextView buyWareText;
	
	/**
	 * Each badge is attached to the view passed to its constructor in bindViews; updateMenuBadge
	 * reads the visibility of the update, sign, task and message badges.
	 */
	private BadgeView downloadBadge;
	private BadgeView menuBadge;
	private BadgeView signBadge;
	private BadgeView taskBadge;
	private BadgeView updateBadge;
	private BadgeView messageBadge;
	
	/**
	 * Created on the first back press and reused afterwards.
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * True between onResume and onPause; ActionReceiver pops the sign dialog only while this is
	 * true.
	 */
	private boolean resumed;
	/**
	 * Read from the launch intent; defaults to false when the extra is missing, which suppresses
	 * the settings guide dialog.
	 */
	private boolean isFirstOpened;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the fade transition for entering this screen; onResume sets it again for returns
		// from other activities.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onCreate(savedInstanceState);
		// Must run before getDecorView below installs the decor, because a window feature cannot
		// be requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		isFirstOpened = getIntent().getBooleanExtra("isFirstOpened", false);
		
		menuView = new MenuView(this);
		contentView = new ContentView(this);
		menuRoot = menuView;
		contentRoot = contentView;

		FrameLayout root = (FrameLayout) getWindow()
				.getDecorView().findViewById(android.R.id.content);

		// FrameLayout draws children in insertion order, so the content view added second lies on
		// top of the menu and slides over it.
		root.addView(menuView);
		root.addView(contentView);

		// Published before init so that code reached from init can already find this activity
		// through the static field.
		instance = this;
		// init needs both views to be in the window already, because some of its lookups search
		// the whole window rather than one root.
		init();
		MyApplication.getInstance().register(this);
	}

	private void init() {
		// The binding must come first: the download badge, the tab setup and the logged-in refresh
		// below all use views and badges created there.
		StatisticsAgent.setDebugMode(false);
		StatisticsAgent.updateOnlineConfig(this);
		
		bindViews();

		userSession = AccountManager.getInstance(this);
		userSession.setActivity(this);
		
		// Shows the download badge at start when any download task exists; a null or empty list
		// leaves it hidden.
		List<DownloadInfo> downloadTaskList = DownloadManager.getInstance().getDownloadTasks();
		if (downloadTaskList != null && downloadTaskList.size() > 0) {
			downloadBadge.show();
		}
		
		// Tabs are built before handleLinkIntent, so a screen opened from a link sits above a
		// ready tab host.
		setupTabs();

		handler = new Handler();
		
		// Both delayed tasks go through the handler field, so onDestroy can drop them if the
		// activity ends within 1.5 or 6 seconds.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SlidingActivity.this, NotificatService.class);
				startService(intent);
			}
		}, 6000);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SdkLifecycle.onAppStart(SlidingActivity.this);
			}
		}, 1500);
		
		// Runs on every creation, so a launch intent with link extras opens its target once, here.
		handleLinkIntent();
		if (userSession.isLoggedIn()) {
			refreshLoggedInState();
		}
		// Comes last, so the guide dialog opens after any link target has been started.
		showSettingsDialog();
	}

	/**
	 * Shows a guide dialog only on a first opening and only when NetworkUtil.shouldShowGuide
	 * agrees; confirming opens settings, and cancel does nothing.
	 */
	private void showSettingsDialog() {
		if (isFirstOpened && NetworkUtil.shouldShowGuide()) {
			AgileDialog agileDialog = new AgileDialog(this, "");
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.diaphane);
			// The image is as wide as the screen minus 60 dp.
			int width = NetworkUtil.getScreenWidth(this) - NetworkUtil.dpToPx(this, 60);
			// The multiplication runs before the integer division to keep precision; a width of
			// 900 px gives 900 * 658 / 482 = 1228 px after truncation.
			int height = width * 658 / 482;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			imageView.setLayoutParams(layoutParams);
			agileDialog.setCustomView(imageView);
			agileDialog.setConfirmText("去设置");
			agileDialog.setDialogListener(new DialogListener() {
				
				@Override
				public void onConfirm() {
					NetworkUtil.openSettings(SlidingActivity.this);
				}
				
				@Override
				public void onCancel() {
					
				}
			});
			agileDialog.show();
		}
	}

	/**
	 * Called only from ActionReceiver after a login broadcast; the lock keeps two overlapping
	 * calls from building or showing the shared dialog at the same time.
	 */
	private void showSignDialog() {
		try {
			stateLock.lock();

			// The dialog is created once and reused; each showing swaps in a fresh SignView as its
			// custom view.
			if (signDialog == null) {
				signDialog = new AgileDialog(this, "", 3);
			}

			// Three conditions must hold: the dialog is not already open, a user is logged in, and
			// SignView.isSignedToday returns false.
			if (!signDialog.isShowing() && userSession.isLoggedIn()
					&& !SignView.isSignedToday(this)) {
				int width = NetworkUtil.getScreenWidth(this)
						- NetworkUtil.dpToPx(this, 60);
				SignView signView = new SignView(this, width, 1);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT);
				signView.setLayoutParams(layoutParams);
				// The dialog is passed to the SignView, which gets it as its close-holder
				// listener.
				signView.setCloseHolderListener(signDialog);
				signDialog.setCustomView(signView);
				signDialog.show();
			}
		} catch (Exception e) {
			ExceptionLogger.log(e);
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Reads link routing from the launch intent. A class id of 0, the default, means no link.
	 * Class 1 opens game details for the app id in "link", class 3 opens the gift whose id is in
	 * "link", and any other class id is ignored. For example, link_class_id=3 and link=42 opens
	 * the gift with id 42.
	 */
	private void handleLinkIntent() {
		int linkClassId = getIntent().getIntExtra("link_class_id", 0);
		if (linkClassId != 0) {
			int link = getIntent().getIntExtra("link", 0);
			if (linkClassId == 1) {
				GameInfo gameInfo = new GameInfo();
				gameInfo.setAppId(link);
				AppNavigator.startGameDetail(this, gameInfo, "message_link");
			} else if (linkClassId == 3) {
				GiftInfo giftInfo = new GiftInfo();
				giftInfo.setId(link);
				AppNavigator.openGift(this, null, giftInfo);
			}
		}
	}

	/**
	 * Content widgets are looked up under contentRoot and menu widgets under menuRoot. A few
	 * lookups go through the activity and search the whole window, which works only because both
	 * roots were added to the decor's content frame before this runs.
	 */
	private void bindViews() {

		titleText = (TextView) contentRoot.findViewById(R.id.title_textView);
		mainContentText = (TextView) contentRoot
				.findViewById(R.id.main_content_text);
		classifyContentText = (TextView) contentRoot
				.findViewById(R.id.classify_content_text);
		rankContentText = (TextView) contentRoot
				.findViewById(R.id.rank_content_text);
		gainPlayContentText = (TextView) contentRoot
				.findViewById(R.id.gain_and_play_content_text);
		gameContentText = (TextView) contentRoot
				.findViewById(R.id.game_content_text);

		mainImageView = (ImageView) contentRoot.findViewById(R.id.main_imageView);
		searchImageView = (ImageView) contentRoot.findViewById(R.id.search_imageView);
		mainContentImage = (ImageView) contentRoot
				.findViewById(R.id.main_content_img);
		classifyContentImage = (ImageView) contentRoot
				.findViewById(R.id.classify_content_img);
		rankContentImage = (ImageView) contentRoot
				.findViewById(R.id.rank_content_img);
		gainPlayContentImage = (ImageView) contentRoot
				.findViewById(R.id.gain_and_play_content_img);
		gameContentImage = (ImageView) contentRoot
				.findViewById(R.id.game_content_img);

		mainTabButton = (LinearLayout) contentRoot.findViewById(R.id.radio_button0);
		classifyTabButton = (LinearLayout) contentRoot.findViewById(R.id.radio_button1);
		rankTabButton = (LinearLayout) contentRoot.findViewById(R.id.radio_button2);
		gainPlayTabButton = (LinearLayout) contentRoot.findViewById(R.id.radio_button3);
		gameTabButton = (LinearLayout) contentRoot.findViewById(R.id.radio_button4);

		logoImageView = (ImageView) contentRoot.findViewById(R.id.logo);
		gotoDownloadImageView = (ImageView) contentRoot.findViewById(R.id.goto_download_imageView);
		
		mainImageView.setOnClickListener(this);
		searchImageView.setOnClickListener(this);
		mainTabButton.setOnClickListener(this);
		classifyTabButton.setOnClickListener(this);
		rankTabButton.setOnClickListener(this);
		gainPlayTabButton.setOnClickListener(this);
		gameTabButton.setOnClickListener(this);
		gotoDownloadImageView.setOnClickListener(this);

		menuSetImageView = (ImageView) menuRoot.findViewById(R.id.menu_set_imageView);
		sdTitleView = (TextView) findViewById(R.id.sdTitle_textView);
		phoneSizeText = (TextView) menuRoot.findViewById(R.id.phoneSize_textView);
		sdSizeText = (TextView) menuRoot.findViewById(R.id.sdSize_textView);
		packageManagementLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_packageManagement_relativeLayout);
		myGiftLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_mygift_layout);

		userLayout = (RelativeLayout) menuRoot.findViewById(R.id.user_layout);
		userScoreText = (TextView) menuRoot.findViewById(R.id.user_score);
		userGoldText = (TextView) menuRoot.findViewById(R.id.user_gold);
		payText = (TextView) menuRoot.findViewById(R.id.pay);
		buyWareText = (TextView) menuRoot.findViewById(R.id.buy_ware);
		menuPayPasswordLine = (TextView) menuRoot.findViewById(R.id.menu_pay_password_line);
		
		proposeLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_propose_friend_relativeLayout);
		payPasswordLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_pay_password_relativeLayout);
		userTaskLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_user_task_relativeLayout);
		menuUserTaskText = (TextView) menuRoot.findViewById(R.id.menu_user_task_text);
		userMessageLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_user_message_relativeLayout);
		menuUserMessageText = (TextView) menuRoot.findViewById(R.id.menu_user_message_text);
		helpLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_help_relativeLayout);
		signLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_sign_relativeLayout);
		menuSignText = (TextView) menuRoot.findViewById(R.id.menu_sign_text);
		favoriteLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_favorite_relativeLayout);
		feedbackLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_feedback_relativeLayout);
		aboutLayout = (RelativeLayout) menuRoot.findViewById(R.id.menu_about_relativeLayout);
		menuUpdateImage = (ImageView) menuRoot.findViewById(R.id.menu_update_image);
		menuUpdateText = (TextView) menuRoot.findViewById(R.id.menu_update_text);

		headImageView = (ImageView) findViewById(R.id.head_image);
						
		nickNameView = (TextView) findViewById(R.id.nick_name);
		
		// Badges are created here and attached to their target views; the badge fields stay null
		// until this runs.
		menuBadge = new BadgeView(this, mainImageView);
		downloadBadge = new BadgeView(this, gotoDownloadImageView);
		signBadge = new BadgeView(this, menuSignText);
		taskBadge = new BadgeView(this, menuUserTaskText);
		updateBadge = new BadgeView(this, menuUpdateText);
		messageBadge = new BadgeView(this, menuUserMessageText);
		
		packageManagementLayout.setOnClickListener(this);
		myGiftLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		menuUpdateImage.setOnClickListener(this);
		menuUpdateText.setOnClickListener(this);
		
		menuSetImageView.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);		
		payPasswordLayout.setOnClickListener(this);
		payText.setOnClickListener(this);
		buyWareText.setOnClickListener(this);
		userTaskLayout.setOnClickListener(this);
		userMessageLayout.setOnClickListener(this);

		helpLayout.setOnClickListener(this);
		proposeLayout.setOnClickListener(this);

		// The receiver listens for nine actions; each one is handled by a branch in
		// ActionReceiver. The goto_buy_ware action is also sent by this activity's own buy_ware
		// button.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendanix.gamecenter.login_success");
		intentFilter.addAction("com.zendanix.gamecenter.logout_success");
		intentFilter.addAction("com.zendanix.gamecenter.new_version");
		intentFilter.addAction("com.zendanix.gamecenter.userinfo_refresh");
		intentFilter.addAction("com.zendanix.gamecenter.goto_propose");
		intentFilter.addAction("com.zendanix.gamecenter.goto_buy_ware");
		intentFilter.addAction("com.zendanix.gamecenter.game_state_refresh");
		intentFilter.addAction("com.zendanix.gamecenter.menu_sliding");
		intentFilter.addAction("com.zendanix.gamecenter.usermessage_update");
		
		actionReceiver = new ActionReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(actionReceiver, intentFilter);
		
		imageLoader = ImageLoader.getInstance();
		// The image loader and options are used only in refreshUserInfo to load the user's head
		// icon.
		displayOptions = NetworkUtil.getDisplayOptions(this, 5);
	}

	/**
	 * Builds the five tabs in a fixed order, so "iHome" is the first tab and is current by
	 * default, matching the highlight of index 1 set here.
	 */
	private void setupTabs() {
		TabHighlighter.highlight(getApplicationContext(), mainContentImage,
				mainContentText, 1);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// The overload taking the LocalActivityManager is what lets the tabs below use Intents as
		// content and run their activities inside this group.
		tabHost.setup(this.getLocalActivityManager());

		mainIntent = new Intent(this, ContentMainActivity.class);
		// The tab tags are the keys used by onClick, ActionReceiver and shouldInterceptTouchEvent,
		// so a renamed tag must be changed in all of them.
		tabHost.addTab(tabHost.newTabSpec("iHome").setIndicator("推荐游戏")
				.setContent(mainIntent));

		singleGameIntent = new Intent(this, ContentSingleGameActivity.class);
		tabHost.addTab(tabHost.newTabSpec("iNews").setIndicator("单机游戏")
				.setContent(singleGameIntent));

		onlineGameIntent = new Intent(this, ContentOnlineGameActivity.class);
		tabHost.addTab(tabHost.newTabSpec("iInfo").setIndicator("网游游戏")
				.setContent(onlineGameIntent));

		gainPlayIntent = new Intent(this, ContentGainAndPlayActivity.class);
		tabHost.addTab(tabHost.newTabSpec("iGainAndPlay").setIndicator("边玩边赚")
				.setContent(gainPlayIntent));

		myGameIntent = new Intent(this, ContentMyGameActivity.class);
		tabHost.addTab(tabHost.newTabSpec("iMyGame").setIndicator("我的游戏")
				.setContent(myGameIntent));
	}

	/**
	 * Dispatches on the clicked view id. Each tab button sets the title, highlights its image and
	 * text with its index (1 to 5), switches the tab by tag, and shows the logo only on the first
	 * tab. Menu entries that need an account check isLoggedIn, and most also check for a non-null
	 * userInfo, falling back to login().
	 */
	@Override
	public void onClick(View v) {
		// Fetched once for all cases; it may be null when nobody is logged in, so the cases that
		// use it test it first.
		UserInfo userInfo = userSession.getUserInfo();
		
		switch (v.getId()) {
		case R.id.radio_button0:
			titleText.setText("推荐游戏");
			TabHighlighter.highlight(getApplicationContext(), mainContentImage,
					mainContentText, 1);
			tabHost.setCurrentTabByTag("iHome");
			logoImageView.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_button1:
			titleText.setText("单机游戏");
			TabHighlighter.highlight(getApplicationContext(),
					classifyContentImage, classifyContentText,
					2);
			tabHost.setCurrentTabByTag("iNews");
			logoImageView.setVisibility(View.GONE);
			break;
		case R.id.radio_button2:
			titleText.setText("网络游戏");
			TabHighlighter.highlight(getApplicationContext(), rankContentImage,
					rankContentText, 3);
			tabHost.setCurrentTabByTag("iInfo");
			logoImageView.setVisibility(View.GONE);
			break;
		case R.id.radio_button3:
			titleText.setText("边玩边赚");
			TabHighlighter.highlight(getApplicationContext(),
					gainPlayContentImage, gainPlayContentText,
					4);
			tabHost.setCurrentTabByTag("iGainAndPlay");
			logoImageView.setVisibility(View.GONE);
			break;
		// Opening the menu clears its badge. ActionReceiver's menu_sliding branch also hides the
		// badge while the menu is open.
		case R.id.main_imageView:
			toggleMenu();
			menuBadge.hide();
			break;
		// Switches to the same tab as radio_button4 but leaves the download badge visible.
		case R.id.goto_download_imageView:
			titleText.setText("我的游戏");
			TabHighlighter.highlight(getApplicationContext(),
					gameContentImage, gameContentText,
					5);
			tabHost.setCurrentTabByTag("iMyGame");
			logoImageView.setVisibility(View.GONE);
			break;
		case R.id.search_imageView:
			AppNavigator.openSearch(this);
			break;
		case R.id.radio_button4:
			titleText.setText("我的游戏");
			TabHighlighter.highlight(getApplicationContext(),
					gameContentImage, gameContentText,
					5);
			tabHost.setCurrentTabByTag("iMyGame");
			logoImageView.setVisibility(View.GONE);
			// Only this path clears the download badge; game_state_refresh re-shows it only while
			// another tab is current.
			downloadBadge.hide();
			break;
		case R.id.pay:
			if (userSession.isLoggedIn()) {
				new PayHelper().startPay(this, userInfo);
			} else {
				ToastUtil.show(this, getString(R.string.not_login));
			}
			break;
		// Does not switch tabs itself: the broadcast comes back through ActionReceiver, which
		// moves to the "iGainAndPlay" tab and closes the menu.
		case R.id.buy_ware:
			Intent intent = new Intent();
			intent.setAction("com.zendanix.gamecenter.goto_buy_ware");
			sendBroadcast(intent);
			break;
			
		case R.id.user_layout:
			if (userSession.isLoggedIn()) {
				AppNavigator.openUserCenter(this);
			} else {
				login();
			}
			break;
		case R.id.menu_favorite_relativeLayout:
			AppNavigator.openFavorite(this);
			break;

		case R.id.menu_packageManagement_relativeLayout:
			AppNavigator.openPackageManagement(this);
			break;

		// The image and the text start the same update check, and either one clears the update
		// badge.
		case R.id.menu_update_image:
		case R.id.menu_update_text:
			AppUpdateTask updateAp = new AppUpdateTask(1);
			updateAp.start(this); //检查新版本
			updateBadge.hide();
			break;
			
		case R.id.menu_about_relativeLayout:
			AppNavigator.openAbout(this);
			break;

		case R.id.menu_feedback_relativeLayout:
			AppNavigator.openFeedback(this);
			break;

		case R.id.menu_help_relativeLayout:
			AppNavigator.openWebPage(
					this,
					"帮助中心",
					"http://api.portal-one.example/phone/help.html", "");
			break;

		case R.id.menu_mygift_layout:
			AppNavigator.openMyGift(this);
			break;

		// For a logged-in user with a network connection, a user with an empty phone is sent to
		// phone binding first; otherwise the coin password screen opens. With no network a notice
		// is shown, and without a login the login flow starts.
		case R.id.menu_pay_password_relativeLayout:
			if (userSession.isLoggedIn() && userInfo != null) {
				if (NetworkUtil.isNetworkConnected(this)) {
					if (StringUtil.isEmpty(userInfo.getPhone())) {
						AppHelper.showBindPhoneActivity(this, userInfo, true);
					} else {
						AppNavigator.openSetCoinPassword(this, userInfo, false);
					}
				} else {
					ToastUtil.show(this, getString(R.string.no_network_notice));
				}
			} else {
				login();
			}

			break;
		case R.id.menu_sign_relativeLayout:
			if (userSession.isLoggedIn() && userInfo != null) {
				AppNavigator.openSign(this);
			} else {
				login();
			}
			// The sign badge is hidden even when the user is sent to login instead of the sign
			// screen.
			signBadge.hide();
			break;

		case R.id.menu_user_task_relativeLayout:
			// The query passes the login account, session id, page 1 and the channel parameter to
			// the task page as plain concatenated values.
			if (userSession.isLoggedIn() && userInfo != null) {
				String data = "login_account=" + userInfo.getLoginAccount()
						+ "&session_id=" + userInfo.getSessionId() + "&page=1&channel_param2=" + 
						NetworkUtil.getChannelParam(this);
				AppNavigator.openWebPage(
						this,
						"任务中心",
						"https://w.portal-two.example/phone/task.html?" + data, null);
			} else {
				login();
			}
			taskBadge.hide();
			break;
			
		case R.id.menu_user_message_relativeLayout:
			AppNavigator.openUserMessage(this);
			messageBadge.hide();
			break;
			
		case R.id.menu_propose_friend_relativeLayout:
			AppNavigator.openPropose(this);
			break;
			
		case R.id.menu_set_imageView:
			AppNavigator.openSettings(this);
			break;
		}
	}

	/**
	 * Starts login only when the network is connected. Both callbacks are empty, so the menu is
	 * refreshed only when a login_success or userinfo_refresh broadcast reaches ActionReceiver.
	 */
	public void login() {
		if (NetworkUtil.isNetworkConnected(this)) {
			userSession.login(this, new LoginCallback() {
				
				@Override
				public void onLoginFailed(int errorCode, String errorMessage) {
				}
				
				@Override
				public void onLoginSuccess(UserInfo userInfo) {
				}
			});
		} else {
			ToastUtil.show(this, getString(R.string.no_network_notice));
		}
	}
	
	/**
	 * Shows the pay-password entry, resets the task badge, then asks ScoreTaskManager for tasks.
	 * Any task in STATE_CAN_RECEIVE re-shows the task badge and recomputes the menu badge from
	 * inside the callback, so the result still reaches the menu badge if the callback runs after
	 * this method returns.
	 */
	private void refreshLoggedInState() {
		payPasswordLayout.setVisibility(View.VISIBLE);
		menuPayPasswordLine.setVisibility(View.VISIBLE);
		taskBadge.hide();

		ResultCallback<ArrayList<ScoreTask>> returnData = new ResultCallback<ArrayList<ScoreTask>>() {
			@Override
			public void onSuccess(int code, String msg, ArrayList<ScoreTask> scoreTasks) {
				for (int i = 0; i < scoreTasks.size(); i++) {
					if (scoreTasks.get(i).getState().equals(ScoreTask.STATE_CAN_RECEIVE)) {
						taskBadge.show();
						updateMenuBadge();
					}
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {					
			}
		};
		ScoreTaskManager scoreTaskData = ScoreTaskManager.getInstance(this);
		scoreTaskData.loadScoreTasks(returnData);
		
		// The sign badge shows whenever SignView.isSignedToday returns false.
		boolean bool = SignView.isSignedToday(this);
		if (!bool) {
			signBadge.show();
		} else {
			signBadge.hide();
		}
		
		// Recomputes the menu badge from the badges set above, before the user fields are
		// refreshed.
		updateMenuBadge();
		refreshUserInfo();
	}
	
	/**
	 * Reverses refreshLoggedInState: hides the pay-password entry and the sign and task badges,
	 * then shows the logged-out user fields. The update and message badges are left as they are.
	 */
	private void showLoggedOutState() {
		payPasswordLayout.setVisibility(View.GONE);
		menuPayPasswordLine.setVisibility(View.GONE);
		signBadge.hide();
		taskBadge.hide();
		refreshUserInfo();
	}
	
	/**
	 * Fills the menu header from AccountManager's current user: login account as the name, score
	 * and coin lines, and visible pay and buy buttons. When nobody is logged in it shows a fixed
	 * prompt, blanks the score and coin lines and hides both buttons.
	 */
	private void refreshUserInfo() {
		if (userSession.isLoggedIn()) {
			nickNameView.setText(userSession.getUserInfo().getLoginAccount());
			if (imageLoader != null)
				imageLoader.displayImage(userSession.getUserInfo()
						.getTotalIcon(), headImageView, displayOptions);
			headImageView.setImageResource(R.drawable.user_head_image_login);

			userScoreText.setText("积分：" + userSession.getUserInfo().getScore());
			userGoldText.setText("万游币：" + userSession.getUserInfo().getCoin());

			payText.setVisibility(View.VISIBLE);
			buyWareText.setVisibility(View.VISIBLE);
		} else {
			nickNameView.setText("您还没有登录");
			headImageView.setImageResource(R.drawable.user_head_image_logout);
			userScoreText.setText("");
			userGoldText.setText("");
			
			payText.setVisibility(View.GONE);
			buyWareText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The menu-button badge is hidden while the menu is open. Otherwise it shows only if at least
	 * one of the update, sign, task or message badges is shown; for example, with only the task
	 * badge visible and the menu closed, it shows. Nothing happens before bindViews has created
	 * the badges.
	 */
	private void updateMenuBadge() {
		if (menuBadge != null) {
			if (isMenuOpen()) {
				menuBadge.hide();
			} else {
				if (updateBadge.isShown() || signBadge.isShown() || taskBadge.isShown()
						|| (messageBadge != null && messageBadge.isShown())) {
					menuBadge.show();
				} else {
					menuBadge.hide();
				}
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
		
		StatisticsAgent.onPause(this);
		// Cleared here so that a login broadcast arriving while another screen is in front does
		// not pop the sign dialog.
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();		

		StatisticsAgent.onResume(this);
		resumed = true;
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending delayed service start or SDK start, so neither runs on a destroyed
		// activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		Intent intent = new Intent(this, NotificatService.class);
		stopService(intent);	
		
		SdkLifecycle.onAppStop(this);
		AccountManager.release();
		// unregisterReceiver throws if the receiver was never registered, for example when
		// onCreate failed before bindViews, so the failure is logged instead of aborting the
		// teardown.
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
		// Cleared before super.onDestroy, so isRunning reports false from here on.
		instance = null;
		super.onDestroy();
		MyApplication.getInstance().unregister(this);
	}

	/**
	 * True from onCreate until onDestroy of the most recent instance.
	 */
	public static boolean isRunning() {
		return instance != null;
	}

	private void toggleMenu() {
		if (this.contentView != null) {
			this.contentView.toggle();
		}
	}

	/**
	 * Reports false when the content view does not exist.
	 */
	public boolean isMenuOpen() {
		return this.contentView != null ? this.contentView.isOpened() : false;
	}

	/**
	 * A back press is handled on its down event alone, which is consumed in every case. It first
	 * closes an open menu. Otherwise it shows the exit confirmation, and only confirming it calls
	 * finish.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.isMenuOpen()) {
				this.toggleMenu();
				return true;
			}

			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog(this, "确定退出游戏大厅吗?");
				confirmDialog.setDialogListener(new DialogListener() {

					@Override
					public void onConfirm() {
						finish();
					}

					@Override
					public void onCancel() {
					}
				});
			}
			confirmDialog.show();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Forwards the question to the activity of the current tab, through that class's static
	 * instance, for "iMyGame", "iHome" and "iGainAndPlay". The other two tabs, and any of these
	 * whose instance is null, never intercept.
	 */
	@Override
	public boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect) {
		TouchInterceptor interceptor = null;
		String tag = tabHost.getCurrentTabTag();

		if (tag.equals("iMyGame")) {
			interceptor = ContentMyGameActivity.instance;
		} else if (tag.equals("iHome")) {
			interceptor = ContentMainActivity.instance;
		} else if (tag.equals("iGainAndPlay")) {
			interceptor = ContentGainAndPlayActivity.instance;
		}

		if (interceptor != null) {
			return interceptor.shouldInterceptTouchEvent(event, moveDirect);
		}

		return false;
	}

	/**
	 * Handles the nine actions registered in bindViews on the main thread. Each branch changes
	 * only this activity's views and badges, plus refresh calls to ScoreTaskManager.
	 */
	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zendanix.gamecenter.login_success")) {
				// This local shadows the userSession field and comes from the no-argument
				// getInstance.
				AccountManager userSession = AccountManager.getInstance();
				if (userSession.isLoggedIn()) {
					// The sign dialog pops only while this screen is resumed and its menu is
					// closed; the logged-in refresh below runs either way.
					if (resumed && !contentView.isOpened()) {
						showSignDialog();
					}

					ScoreTaskManager.getInstance(SlidingActivity.this).refresh();
					refreshLoggedInState();
				}
			} else if (action.equals("com.zendanix.gamecenter.new_version")) {
				// The update text changes at once; the badge and the menu badge follow only once
				// bindViews has created the badge.
				menuUpdateText.setText("有新版本，点击更新");
				if (updateBadge != null) {
					updateBadge.show();
					updateMenuBadge();
				}
			} else if (action.equals("com.zendanix.gamecenter.userinfo_refresh")) {
				AccountManager userSession = AccountManager.getInstance();
				if (userSession.isLoggedIn()) {
					refreshLoggedInState();
				}
			} else if (action.equals("com.zendanix.gamecenter.goto_propose")) {
				// Switches to the home tab like radio_button0 but sets a different title string,
				// then closes the menu if it is open.
				titleText.setText("首页");

				TabHighlighter.highlight(SlidingActivity.this.getApplicationContext(), mainContentImage,
						mainContentText, 1);
				tabHost.setCurrentTabByTag("iHome");
				logoImageView.setVisibility(View.VISIBLE);

				if (isMenuOpen()) {
					toggleMenu();
				}
			} else if (action.equals("com.zendanix.gamecenter.goto_buy_ware")) {
				titleText.setText("边玩边赚");
				TabHighlighter.highlight(SlidingActivity.this.getApplicationContext(),
						gainPlayContentImage, gainPlayContentText, 4);
				tabHost.setCurrentTabByTag("iGainAndPlay");
				if (isMenuOpen()) {
					toggleMenu();
				}
			} else if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {
				DownloadManager downloadData = DownloadManager.getInstance();
				// With one or more download tasks, the badge shows unless the "iMyGame" tab is
				// current; with none, it is hidden.
				if (downloadBadge != null && downloadData != null && downloadData.getDownloadTasks().size() > 0) {
					boolean isOnGameActivity = tabHost.getCurrentTabTag().equals("iMyGame");
					if (!isOnGameActivity) {
						downloadBadge.show();
					}
				} else {
					if (downloadBadge != null) {
						downloadBadge.hide();
					}
				}
			} else if (action.equals("com.zendanix.gamecenter.menu_sliding")) {
				// Keeps the menu-button badge off while the menu is open, matching the rule in
				// updateMenuBadge.
				if (isMenuOpen() && menuBadge != null && menuBadge.isShown()) {
					menuBadge.hide();
				}
			} else if (action.equals("com.zendanix.gamecenter.logout_success")) {
				// Score tasks are refreshed on logout as well as on login, so later task loads
				// reflect the new account state.
				ScoreTaskManager.getInstance(SlidingActivity.this).refresh();
				showLoggedOutState();
			} else if (action.equals("com.zendanix.gamecenter.usermessage_update")) {
				if (messageBadge != null) {
					// The extra defaults to 0 when missing, which hides the message badge; a count
					// of 1 or more shows it. In both cases the menu badge is then recomputed.
					if (intent.getIntExtra("NOT_READ_COUNT", 0) > 0) {
						messageBadge.show();
					} else {
						messageBadge.hide();
					}
					updateMenuBadge();
				}
			}
		}

	}
}
