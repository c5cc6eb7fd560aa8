/*
 * Builds the user-center tab. It inflates and binds the views, lists the installed games with
 * their counts, and fills the profile area from the SDK's current user. Clicks are dispatched by
 * view id to the pay, profile, gift, task, score-mall, message, game-list and grade pages, and the
 * task and message centers first ask for a login when there is no user. Broadcasts arriving
 * through onReceive refresh the profile, avatar, game counts and the two badge counts. The avatar
 * view's tag holds the last loaded icon URL or a marker string, so the same image is never loaded
 * twice in a row.
 */
package mobi.zendanix.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.activity.ContentMyGameActivity;
import mobi.zendanix.gamecenter.adapter.InstalledGameAdapter;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.app.InstalledGameManager;
import mobi.zendanix.gamecenter.app.PayHelper;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.BaseFragment;
import mobi.zendanix.gamecenter.listview.SimpleListView;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.gamecenter.view.BadgeView;
import mobi.zendanix.gamecenter.widget.BadgeLinearLayout;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfigs;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;
import mobi.zendanix.wanjingyou.common.entity.InstalledGame;

public class FragmentUserCenter extends BaseFragment implements View.OnClickListener {

	private BadgeLinearLayout giftLayout; // 新手礼包
	private BadgeLinearLayout taskLayout; // 任务中心
	private BadgeLinearLayout scoreLayout; // 积分商城
	private BadgeLinearLayout messageLayout; // 消息中心

	private TextView nickName; // 昵称
	private ImageView headImage; // 头像
	private TextView gradeText; // 等级
	private LinearLayout gradeInfoLayout;
	private LinearLayout nickNameLayout;// 昵称规格的
	private TextView scoreText; // 用户的积分
	private TextView goldText; // 用户的万游币
	private TextView payText; // 用户充值
	private TextView gamesCountNeedUpdate;// 需要更新的游戏数量
	private TextView gamesCountNeedUpdateComment;
	private TextView gamesCountAll;// 游戏总数量
	private TextView cutLine;

	/**
	 * Both badges are created hidden in initViews and shown only when an update broadcast carries
	 * a count above zero.
	 */
	private mobi.zendanix.gamecenter.view.BadgeView messageBadge;// 消息中心
	private mobi.zendanix.gamecenter.view.BadgeView taskBadge;// 任务中心

	private RelativeLayout mainLayout; // 整个页面布局
	private ScrollView scrollView;

	private SimpleListView gameListView;// 游戏列表View
	private InstalledGameAdapter gameListAdapter; // 游戏列表的适配器

	/**
	 * Last counts taken from the update broadcasts, kept even when the badge layout is missing;
	 * both stay 0 until the first broadcast arrives.
	 */
	private int newMsgCount;// 新消息的数量
	private int newTaskCount;// 新任务的数量

	/**
	 * Built once in onCreate, before onCreateView runs, and reused for every avatar load in
	 * refreshUserInfo and onReceive.
	 */
	private DisplayImageOptions displayOptions; // 加载用户头像的配置信息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The viewpager is passed only to supply layout params; attachToRoot is false, so the
		// returned view is attached by the caller, not here.
		rootView = inflater.inflate(R.layout.fragment_user_center,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		
			
		// init reads rootView, so it must run after the inflate above.
		init();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		displayOptions = NetworkUtil.getDisplayOptions(getActivity(), 5);
	}

	private void init() {
		// Views come first: loadGameList would fail on a null gameListView, and refreshUserInfo
		// would silently skip its work while mainLayout is still null.
		initViews();
		loadGameList();
		refreshUserInfo();
	}

	private void initViews() {
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
		ImageView gotoUserCenter = (ImageView) rootView
				.findViewById(R.id.goto_user_center);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		headImage = (ImageView) rootView.findViewById(R.id.head_image);
		nickNameLayout = (LinearLayout) rootView
				.findViewById(R.id.nick_name_layout);

		nickName = (TextView) rootView.findViewById(R.id.nick_name);
		gradeText = (TextView) rootView.findViewById(R.id.user_grade);

		scoreText = (TextView) rootView.findViewById(R.id.user_score);
		goldText = (TextView) rootView.findViewById(R.id.user_gold);
		payText = (TextView) rootView.findViewById(R.id.pay);

		gradeInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.grade_info_layout);

		// 区域layout
		giftLayout = (BadgeLinearLayout) rootView
				.findViewById(R.id.gift_layout);
		taskLayout = (BadgeLinearLayout) rootView
				.findViewById(R.id.task_layout);

		scoreLayout = (BadgeLinearLayout) rootView
				.findViewById(R.id.score_layout);
		messageLayout = (BadgeLinearLayout) rootView
				.findViewById(R.id.message_layout);

		BadgeConfigs.init();
		// Each badge is bound to its area layout and hidden until a count broadcast arrives.
		messageBadge = new mobi.zendanix.gamecenter.view.BadgeView(
				getActivity(), messageLayout);
		messageBadge.hide();
		taskBadge = new mobi.zendanix.gamecenter.view.BadgeView(getActivity(),
				taskLayout);
		taskBadge.hide();

		// 游戏management部分
		gamesCountAll = (TextView) rootView.findViewById(R.id.games_count_all);
		cutLine = (TextView) rootView.findViewById(R.id.cut_line);
		gamesCountNeedUpdate = (TextView) rootView
				.findViewById(R.id.games_count_need_update);
		gamesCountNeedUpdateComment = (TextView) rootView
				.findViewById(R.id.games_count_need_update_comment);
		TextView allGames = (TextView) rootView.findViewById(R.id.all_games);
		gameListView = (SimpleListView) rootView
				.findViewById(R.id.game_list_view);
		// Keeps the embedded list from taking focus inside the ScrollView.
		gameListView.setFocusable(false);

		// 注册点击事件
		gotoUserCenter.setOnClickListener(this);
		headImage.setOnClickListener(this);
		nickName.setOnClickListener(this);
		gradeText.setOnClickListener(this);
		payText.setOnClickListener(this);

		giftLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);

		allGames.setOnClickListener(this);
	}

	// 加载列表
	private void loadGameList() {
		InstalledGameManager installedGamesData = InstalledGameManager
				.getInstance(getActivity());
		ArrayList<InstalledGame> installedGames = installedGamesData.getInstalledGames();
		gameListAdapter = new InstalledGameAdapter(getActivity(),
				installedGames, R.layout.fragmeng_user_center_game_list_item);
		gameListView.setAdapter(gameListAdapter);
		// The counts are read again from the manager instead of from the adapter.
		updateGamesCount();
	}

	private void updateGamesCount() {
		// 更新游戏数量信息
		InstalledGameManager installedGamesData = InstalledGameManager
				.getInstance(getActivity());
		ArrayList<InstalledGame> installedGames = installedGamesData.getInstalledGames();
		// The total is read with no null check, so getInstalledGames must not return null; for
		// example, 3 games shows "共3个".
		int countAll = installedGames.size();
		if (gamesCountAll != null) {
			gamesCountAll.setText("共" + countAll + "个");
		}

		// A null updatable list leaves the update count text as it was.
		installedGames = installedGamesData.getUpdatableGames();
		if (gamesCountNeedUpdate != null && installedGames != null) {
			int countNeedUpdate = installedGames.size();
			// The int is turned into a String first, because setText(int) would treat it as a
			// resource id; 2 updatable games shows "2".
			gamesCountNeedUpdate.setText("" + countNeedUpdate);
		}
	}

	// 刷新用户信息
	public void refreshUserInfo() {
		// The profile is read from GameSDK here, while onClick reads the user from AccountManager.
		GameSDK sdk = GameSDK.getInstance(getActivity());
		UserInfo userInfo = sdk.getUserInfo();
		// A null mainLayout means the views are not bound yet, for example when a broadcast
		// arrives before onCreateView, and then the whole refresh is skipped.
		if (mainLayout != null) {
			if (userInfo != null) {
				gradeInfoLayout.setVisibility(View.VISIBLE);
				gradeText.setVisibility(View.VISIBLE);
				// Falls back to the login account when the nickname is empty.
				if (!StringUtil.isEmpty(userInfo.getNickname())) {
					nickName.setText(userInfo.getNickname());
				} else {
					nickName.setText(userInfo.getLoginAccount());
				}

				if (!StringUtil.isEmpty(userInfo.getIcon())) {
					// In no-image mode the avatar view is left showing whatever it had before.
					if (!SettingsManager.getInstance(getActivity()).isNoImageMode()) { // 是否显示用户头像
						if (!StringUtil.isEmpty(userInfo.getIcon())) {
							// The tag check stops reloads: after logout the tag is "logout", which
							// differs from any URL, so the icon loads; a second refresh with the
							// same URL skips the load.
							Object tag = headImage.getTag();
							if (tag == null
									|| !tag.equals(userInfo.getTotalIcon())) { // 防止重复加载
								ImageLoader.getInstance().displayImage(userInfo.getTotalIcon(),
										headImage, displayOptions);
								headImage.setTag(userInfo.getTotalIcon());
							}
						}
					}
				} else {
					// With no icon the login placeholder is shown, and the "login" tag makes sure
					// a later real URL still differs and loads.
					headImage.setImageResource(R.drawable.user_head_image_login);
					headImage.setTag("login");
				}
				// For example, a score of 120 shows "积分：120", and level 3 shows "Lv3".
				scoreText.setText("积分：" + userInfo.getScore());
				goldText.setText("万游币：" + userInfo.getCoin());
				gradeText.setText("Lv" + userInfo.getLevel());
			} else { // 未登陆的情况下
				// 任务中心、消息中心隐藏
				// 隐藏
				messageBadge.hide();
				taskBadge.hide();
				nickName.setText("请登录乐玩账号");
				headImage.setImageResource(R.drawable.user_head_image_logout);
				headImage.setTag("logout");
				gradeText.setVisibility(View.GONE); // 没有登陆的情况下等级不显示
				gradeInfoLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The user is read once per click; null means not logged in, and each branch below decides
		// whether that matters.
		int id = v.getId();
		UserInfo userInfo = null;
		UserInfo userInfo1 = null;
		AccountManager gameCenter = AccountManager.getInstance(getActivity());
		userInfo = gameCenter.getUserInfo();
		userInfo1 = userInfo;
		if (id == R.id.pay) { // 充值
			if (userInfo1 != null) {
				new PayHelper().startPay(getActivity(), userInfo1);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.not_login));
			}
		} else if (id == R.id.head_image || id == R.id.goto_user_center
				|| id == R.id.head_image || id == R.id.nick_name) { // 头像跳转到向我中心页面
			if (userInfo1 != null) {
				AppNavigator.openUserCenter(getActivity());
			} else {
				loginQuietly();
			}
		} else if (id == R.id.gift_layout) { // 新手礼包

			// The gift center opens whether or not a user is logged in.
			AppNavigator.openGiftCenter(getActivity());
		} else if (id == R.id.task_layout) { // 任务中心

			// The badge is hidden on tap, before any login result, even if the login later fails.
			taskBadge.hide();
			if (userInfo1 == null) {// 未登陆的情况下 弹出登陆框的登陆
				// On success the center opens with the user that login returned; a failure is
				// ignored without any message.
				LoginCallback loginCallback = new LoginCallback() {

					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						openTaskCenter(userInfo);
					}

					@Override
					public void onLoginFailed(int errCode, String errMessage) {
					}

				};
				login(loginCallback);
			} else {
				openTaskCenter(userInfo1);
			}
		} else if (id == R.id.score_layout) { // 积分商城

			// The score mall opens in both states; logged out, the query is only
			// "page=1&channel_param2=<channel>", and the account, session, score and icon are
			// added only when a user exists.
			String param = "page=1&channel_param2="
					+ NetworkUtil.getChannelParam(getActivity());
			if (userInfo1 != null) {
				param = param + "&login_account="
						+ userInfo1.getLoginAccount() + "&session_id="
						+ userInfo1.getSessionId() + "&score="
						+ userInfo1.getScore();
				String iconUrl = userInfo1.getTotalIcon();
				if (!StringUtil.isEmpty(iconUrl)) {
					param = param + "&icon=" + iconUrl;
				}
			}
			AppNavigator.openWebPage(
					getActivity(),
					"积分商城",
					"https://w.gamehub.example/phone/goods.html?"
							+ param);

		} else if (id == R.id.message_layout) { // 消息中心

			messageBadge.hide();
			if (userInfo1 == null) { // 没有登陆的情况下登陆

				LoginCallback loginCallback = new LoginCallback() {

					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						openMessageCenter(userInfo);
					}

					@Override
					public void onLoginFailed(int errCode, String errMessage) {
					}
				};
				login(loginCallback);
			} else {// 如果已经登陆的情况下直接跳转
				openMessageCenter(userInfo1);
			}
		} else if (id == R.id.all_games) {// 查看全部游戏
			Intent intent = new Intent(getActivity(),
					ContentMyGameActivity.class);
			intent.putExtra("SHOW_PAGE", ContentMyGameActivity.PAGE_INSTALLED);
			// The extra tells ContentMyGameActivity to open on its installed-games page.
			getActivity().startActivity(intent);
		} else if (id == R.id.user_grade) {// 显示等级
			AppNavigator.openGradeInfo(getActivity());
		}
	}

	// 打开消息中心

	private void openMessageCenter(UserInfo userInfo) {
		String param;
		String url;

		// The query carries the account, session id, score, page and channel; the icon is added
		// only when it is non-empty.
		param = "login_account=" + userInfo.getLoginAccount() + "&session_id="
				+ userInfo.getSessionId() + "&score=" + userInfo.getScore()
				+ "&page=1&channel_param2="
				+ NetworkUtil.getChannelParam(getActivity());
		String iconUrl = userInfo.getTotalIcon();
		if (!StringUtil.isEmpty(iconUrl)) {
			param = param + "&icon=" + iconUrl;
		}
		url = "https://w.gamehub.example/phone/info.html?" + param;
		// 只记录地址部分，不记录会话参数
		ExceptionLogger.log(getClass().getSimpleName() + "url="
				+ url.substring(0, url.indexOf('?')));
		// 消息中心
		AppNavigator.openUserWebPage(getActivity(), "消息中心", url);

	}

	// 打开任务中心

	private void openTaskCenter(UserInfo userInfo) {
		String param;
		String url;

		// Same query as the message center, but for the task page and with no logging.
		param = "login_account=" + userInfo.getLoginAccount() + "&session_id="
				+ userInfo.getSessionId() + "&score=" + userInfo.getScore()
				+ "&page=1&channel_param2="
				+ NetworkUtil.getChannelParam(getActivity());
		String iconUrl = userInfo.getTotalIcon();
		if (!StringUtil.isEmpty(iconUrl)) {
			param = param + "&icon=" + iconUrl;
		}
		url = "https://w.gamehub.example/phone/task.html?"
				+ param;
	
		AppNavigator.openUserWebPage(getActivity(), "任务中心", url);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass handler runs first, and then the action is matched against the cases
		// below.
		super.onReceive(context, intent);

		String action = intent.getAction();

		// An explicit refresh, a login and a logout all re-run refreshUserInfo, which picks the
		// logged-in or logged-out layout.
		if (action.equals("com.zendanix.gamecenter.userinfo_refresh")) { // 刷新用户信息
			refreshUserInfo();
		} else if (action.equals("com.zendanix.gamecenter.set_nopic_browse") && headImage != null) { // 设置无图浏览模式
			GameSDK sdk = GameSDK.getInstance(getActivity());
			UserInfo userInfo = sdk.getUserInfo();
			if (userInfo != null) {
				if (!SettingsManager.getInstance(getActivity()).isNoImageMode()) { // 是否显示用户头像
					if (!StringUtil.isEmpty(userInfo.getTotalIcon())) {
						Object tag = headImage.getTag();
						if (tag == null || !tag.equals(userInfo.getTotalIcon())) { // 防止重复加载
							ImageLoader.getInstance().displayImage(userInfo.getTotalIcon(),
									headImage, displayOptions);
							headImage.setTag(userInfo.getTotalIcon());
						}
					}
				}
			}
		} else if (action.equals("com.zendanix.gamecenter.login_success")) { // 登陆成功
			refreshUserInfo();
		} else if (action.equals("com.zendanix.gamecenter.logout_success")) { // 退出登陆成功
			refreshUserInfo();
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 监听网络变化
			// A network change starts a quiet login only while the fragment is visible and ready
			// and no account is logged in.
			if (isVisible() && !AccountManager.getInstance(getActivity()).isLoggedIn()
					&& isFragmentReady) {
				loginQuietly();
			}
		} else if (action.equals("com.zendanix.gamecenter.game_state_refresh")) { // 游戏状态变化，需要更新
			// Values 21 and 31 both redraw the list and recount the games; any other value,
			// including the default 0, is ignored.
			int actionChild = intent.getIntExtra("event_child", 0);
			if (actionChild == 21) {
				if (gameListAdapter != null) {
					gameListAdapter.notifyDataSetChanged();
				}
				updateGamesCount();
			} else if (actionChild == 31) {
				if (gameListAdapter != null) {
					gameListAdapter.notifyDataSetChanged();
				}
				updateGamesCount();
			}
		} else if (action.equals("com.zendanix.gamecenter.usermessage_update")) { // 更新未读消息i显示
			// The local variable shadows the field; the field is saved before the layout check, so
			// getNewMsgCount reports the value even if the badge cannot be updated. For example, 5
			// shows the badge with "5", and 0 hides it.
			int newMsgCount = intent.getIntExtra("NOT_READ_COUNT", 0);
			ExceptionLogger.log(getClass().getSimpleName() + "数目newMsgCount"
					+ newMsgCount);
			this.newMsgCount = newMsgCount;
			if (messageLayout != null) {
				if (newMsgCount > 0) {
					messageBadge.setText(newMsgCount + "");
					messageBadge.show();
				} else {
					messageBadge.hide();
				}
			}
		} else if (action.equals("com.zendanix.gamecenter.user_task_state_update")) { // 更新任务消息中心
			// The same handling as for messages, applied to the task badge and the newTaskCount
			// field.
			int newTaskCount = intent.getIntExtra("NOT_RECEIVING_COUNT", 0);
			ExceptionLogger.log(getClass().getSimpleName() + "数目newTaskCount"
					+ newTaskCount);
			this.newTaskCount = newTaskCount;
			if (taskLayout != null) {
				if (newTaskCount > 0) {
					taskBadge.setText(newTaskCount + "");
					taskBadge.show();
				} else {
					taskBadge.hide();
				}
			}
		}
	}

	/**
	 * 直接弹出登陆框
	 */
	public void loginQuietly() {
		// Both callbacks are empty, so this only opens the login flow, and nothing here reacts to
		// its result.
		LoginCallback loginCallback = new LoginCallback() {

			@Override
			public void onLoginSuccess(UserInfo userInfo) {
			}

			@Override
			public void onLoginFailed(int errCode, String errMessage) {

			}
		};
		login(loginCallback);

	}

	/**
	 * 弹出登陆框
	 */
	public void login(LoginCallback loginCallback) {
		// When offline, only a toast is shown and the callback is never invoked, so a caller's
		// success path does not run.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			AccountManager gameCenter = AccountManager.getInstance(getActivity());
			gameCenter.login(getActivity(), loginCallback);

		} else {
			ToastUtil.show(getActivity(), getString(R.string.no_network_notice));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns 0 until a message-count broadcast has been received.
	 */
	public int getNewMsgCount() {
		return newMsgCount;
	}

	public int getNewTaskCount() {
		return newTaskCount;
	}

	public boolean isTaskBadgeShown() {
		// Returns false before initViews has created the badge.
		return (taskBadge == null) ? false : taskBadge.isShown();
	}

	public boolean isMessageBadgeShown() {
		return (messageBadge == null) ? false : messageBadge.isShown();
	}

}
