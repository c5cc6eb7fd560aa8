/*
 * Builds and keeps current the user tab of a pager: a profile header, four count tiles and seven
 * menu rows. The header and the score and coin tiles are filled by updateUserData, which is fed
 * from the SDK's cached user, from a fresh refresh, from a login callback or from a login
 * broadcast. Each resume also fires two server requests that fill the gift, coupon, message, task
 * and sign rows and raise red dots. Taps on tiles and rows go through OnClick, and taps on header
 * views go through onClick. The tiles, rows and header views all exist only after initView, so
 * resume, broadcast and callback handling assume it has already run.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.AboutActivity;
import mobi.zendanix.gamecenter.activity.CouponActivity;
import mobi.zendanix.gamecenter.activity.FeedbackActivity;
import mobi.zendanix.gamecenter.activity.MyGiftActivity;
import mobi.zendanix.gamecenter.activity.SetActivity;
import mobi.zendanix.gamecenter.activity.UserCoinActivity;
import mobi.zendanix.gamecenter.activity.UserGradeActivity;
import mobi.zendanix.gamecenter.activity.UserScoreActivity;
import mobi.zendanix.gamecenter.activity.view.helper.UserImageTextViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.UserViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.dialog.ShareDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.impl.IMainUserRed;
import mobi.zendanix.gamecenter.object.ShareInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UserMoreInfo;
import mobi.zendanix.gamecenter.object.UserNumberInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class UserPager extends BasePager implements ViewHelper.OnHelperClickListener,
		View.OnClickListener, LoginCallback {
	/**
	 * Optional listener set from outside through setiFragmentUserRed, so red dots can be shown
	 * beyond this page; while it is null, setUserRedShow does nothing.
	 */
	IMainUserRed iFragmentUserRed;

	private FadeImageView headPortraitView;
	private TextView nameView;
	private TextView levelView;
	private TextView noLoginView;
	private Button payView;

	private UserViewHelper messageViewHelper;
	private UserViewHelper settingViewHelper;
	private UserViewHelper signViewHelper;
	private UserViewHelper taskViewHelper;
	private UserViewHelper serviceViewHelper;
	private UserViewHelper shareViewHelper;

	private LinearLayout userLayout;
	private LinearLayout loginLayout;

	private UserViewHelper feedbackViewHelper;

	/**
	 * Menu rows in a fixed order; position i is paired with userNames[i] and userIcons[i], so
	 * reordering the list or either array mislabels rows.
	 */
	private List<UserViewHelper> userViewList;

	private Activity activity;

	/**
	 * Seven icons, one per entry of userViewList, matched by index with userNames.
	 */
	private static final int[] userIcons = { R.drawable.ic_user_1,
			R.drawable.ic_user_2, R.drawable.ic_user_3, R.drawable.ic_user_4,
			R.drawable.ic_user_5, R.drawable.ic_user_6, R.drawable.ic_user_7 };
	private static final String[] userNames = { "签到有礼", "我的任务", "我的消息",
			"联系我们", "系统设置", "反馈建议", "分享万精游" };

	/**
	 * Four icons matched by index with moduleNames and with the order of uitList: score, coin,
	 * gift, coupon.
	 */
	private static final int[] moduleIcons = { R.drawable.ic_grade,
			R.drawable.ic_coin, R.drawable.ic_gift, R.drawable.ic_coupon };
	private static final String[] moduleNames = { "积分", "万游币", "礼包", "代金券" };

	private UserImageTextViewHelper scoreHelper;
	private UserImageTextViewHelper coinHelper;
	private UserImageTextViewHelper giftHelper;
	private UserImageTextViewHelper couponHelper;
	private List<UserImageTextViewHelper> uitList;

	/**
	 * The layout and the statistics page constant go to BasePager; view, context and viewSource
	 * used below are inherited from it.
	 */
	public UserPager(Activity activity) {
		super(activity, R.layout.fragmeng_user,
				StatisticsConstant.userMainPage);
		this.activity = activity;
	}

	@Override
	public void initView() {
		signViewHelper = new UserViewHelper(view, R.id.i_user_sign, 1);
		taskViewHelper = new UserViewHelper(view, R.id.i_user_task, 2);
		messageViewHelper = new UserViewHelper(view, R.id.i_user_message, 3);

		// The message row shows only its name and red dot, never an intro text.
		messageViewHelper.hideIntro();

		serviceViewHelper = new UserViewHelper(view, R.id.i_user_service, 4);
		settingViewHelper = new UserViewHelper(view, R.id.i_user_setting, 5);
		feedbackViewHelper = new UserViewHelper(view, R.id.i_user_feedback, 6);

		shareViewHelper = new UserViewHelper(view, R.id.i_user_share, 7);

		userViewList = new ArrayList<UserViewHelper>();
		userViewList.add(signViewHelper);
		userViewList.add(taskViewHelper);
		userViewList.add(messageViewHelper);
		userViewList.add(serviceViewHelper);
		userViewList.add(settingViewHelper);
		userViewList.add(feedbackViewHelper);
		userViewList.add(shareViewHelper);

		// Gives each row its label, its icon and this pager as the click target, so every row tap
		// ends in OnClick.
		for (int i = 0; i < userViewList.size(); i++) {
			UserViewHelper helper = userViewList.get(i);
			helper.nameView.setText(userNames[i]);
			helper.iconView.setImageResource(userIcons[i]);
			helper.setOnHelperClickListener(this);
		}

		// Hidden until getUserData reports isFeedback == 1.
		feedbackViewHelper.getView().setVisibility(View.GONE);

		signViewHelper.signView.setOnClickListener(this);
		// The share row is last, so its divider line is removed.
		shareViewHelper.parentView.findViewById(R.id.line).setVisibility(
				View.GONE);

		signViewHelper.signView.setOnClickListener(this);
		signViewHelper.signView.setText("领积分");

		// Each tile is created with its own third argument; the tiles are then listed as score,
		// coin, gift, coupon to match moduleNames and moduleIcons.
		scoreHelper = new UserImageTextViewHelper(view, R.id.i_grade, 0);
		coinHelper = new UserImageTextViewHelper(view, R.id.i_coin, 2);
		giftHelper = new UserImageTextViewHelper(view, R.id.i_gift, 1);
		couponHelper = new UserImageTextViewHelper(view, R.id.i_coupon, 2);

		uitList = new ArrayList<UserImageTextViewHelper>();
		uitList.add(scoreHelper);
		uitList.add(coinHelper);
		uitList.add(giftHelper);
		uitList.add(couponHelper);
		for (int i = 0; i < uitList.size(); i++) {
			UserImageTextViewHelper helper = uitList.get(i);
			helper.setDatas(moduleNames[i], moduleIcons[i]);
			helper.setOnHelperClickListener(this);
		}

		// Header views; every tappable one routes to onClick below.
		userLayout = (LinearLayout) view.findViewById(R.id.user_info);
		headPortraitView = (FadeImageView) view.findViewById(R.id.head_portrait);
		loginLayout = (LinearLayout) view.findViewById(R.id.login_layout);
		noLoginView = (TextView) view.findViewById(R.id.on_login);
		nameView = (TextView) view.findViewById(R.id.name);
		levelView = (TextView) view.findViewById(R.id.level);
		payView = (Button) view.findViewById(R.id.pay);
		userLayout.setOnClickListener(this);
		noLoginView.setOnClickListener(this);
		payView.setOnClickListener(this);
		levelView.setOnClickListener(this);

		// Called last, once every view is wired.
		stopWait();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Shows the cached user at once, then starts the two count requests, and then a fresh
		// profile fetch whose success redraws the header again.
		updateUserData(null);
		getUserData();
		refreshUserInfo();
		// Red dot on the settings row comes from a locally stored flag that defaults to false.
		boolean isShowRed = LocalStorageMain.getInstance(context).getBoolean(
				"is_wanjingyou_update_key", false);
		settingViewHelper.setRedShow(isShowRed);
	}

	/**
	 * Guarded because settingViewHelper is null until initView runs.
	 */
	public void setSetRedShow(boolean isShowRed) {
		if (settingViewHelper != null) {
			settingViewHelper.setRedShow(isShowRed);
		}
	}

	/**
	 * Asks the SDK to refresh its current user; on success the header and tiles are redrawn, and
	 * on failure the cached view stays as it is.
	 */
	private void refreshUserInfo() {
		GameSDK sdk = GameSDK.getInstance(context);
		sdk.refreshUserInfo(new HttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				DebugSetting.toLog("reLogin userInfo " + userInfo);
				updateUserData(userInfo);
			}

			@Override
			public void onFailure(int code, String msg) {

			}
		}, sdk.getUserInfo(), false);
	}

	/**
	 * A null argument means using the SDK's cached user; if that is also null, the page switches
	 * to the logged-out state.
	 */
	private void updateUserData(UserInfo userInfo) {
		if (userInfo == null) {
			GameSDK sdk = GameSDK.getInstance(context);
			userInfo = sdk.getUserInfo();
		}

		if (userInfo != null) {
			loginLayout.setVisibility(View.VISIBLE);
			noLoginView.setVisibility(View.GONE);
			// Falls back to the login account when the nickname is empty, so the name never shows
			// blank for a logged-in user.
			if (StringUtil.isEmpty(userInfo.getNickname())) {
				nameView.setText(userInfo.getLoginAccount());
			} else {
				nameView.setText(userInfo.getNickname());
			}
			// Level is shown in italics with an Lv prefix, for example level 3 becomes "Lv3".
			levelView.setText(Html.fromHtml("<i>" + "Lv" + userInfo.getLevel()
					+ "</i>"));

			// Falls back to the default head image when the avatar cannot be shown.
			ImageLoader.getInstance().displayImage(userInfo.getTotalIcon(),
					headPortraitView, R.drawable.ic_default_head);
			scoreHelper.setValue("" + userInfo.getScore());
			coinHelper.setValue("" + userInfo.getCoin());
			// Only made visible here; the gift and coupon numbers themselves are set by
			// getUserData.
			giftHelper.valueView.setVisibility(View.VISIBLE);
			couponHelper.valueView.setVisibility(View.VISIBLE);

		} else {
			// Logged out: hide the name and level, show the login prompt, reset the avatar and
			// clear every tile and row so no earlier user's data stays on screen.
			loginLayout.setVisibility(View.GONE);
			noLoginView.setVisibility(View.VISIBLE);
			headPortraitView.setImageResource(R.drawable.ic_default_head);
			for (UserImageTextViewHelper helper : uitList) {
				helper.clear();
			}
			for (UserViewHelper helper : userViewList) {
				helper.clear();
			}
		}
	}

	/**
	 * Row and tile taps, matched by identity against the helpers built in initView; the four tiles
	 * open their screens through showMustLoginActivity.
	 */
	@Override
	public void OnClick(ViewHelper viewHelper, View view) {
		if (viewHelper == signViewHelper) {
			AppHelper.showSignWebActivity(context, viewSource);
		} else if (viewHelper == couponHelper) {// 代金券
			AppHelper.showMustLoginActivity(context, CouponActivity.class,
					viewSource);
		} else if (viewHelper == coinHelper) {// 万游币
			AppHelper.showMustLoginActivity(context, UserCoinActivity.class,
					viewSource);
		} else if (viewHelper == scoreHelper) {// 积分
			AppHelper.showMustLoginActivity(context, UserScoreActivity.class,
					viewSource);
		} else if (viewHelper == giftHelper) {// 礼包
			AppHelper.showMustLoginActivity(context, MyGiftActivity.class,
					viewSource);
		} else if (viewHelper == taskViewHelper) {// 我的任务
			AppHelper.showUserTaskWebActivity(context, viewSource);
		} else if (viewHelper == messageViewHelper) {// 我的消息
			AppHelper.showMessageWebActivity(context, viewSource);
		} else if (viewHelper == serviceViewHelper) {// 联系我们
			AppHelper.showActivity(context, AboutActivity.class, viewSource);
		} else if (viewHelper == settingViewHelper) {// 系统设置
			AppHelper.showActivity(context, SetActivity.class, viewSource);
		} else if (viewHelper == feedbackViewHelper) {// 反馈建议
			AppHelper.showActivity(context, FeedbackActivity.class, viewSource);
		} else if (viewHelper == shareViewHelper) {// 分享万精游
			shareWanjingyou();
		}
	}

	/**
	 * Header taps; the pay button and the user block need a logged-in user, otherwise login starts
	 * with this pager as its callback.
	 */
	@Override
	public void onClick(View view) {
		// The user is read from GameCenter here, while updateUserData reads it from GameSDK.
		UserInfo userInfo = GameCenter.getInstance(context).getUserInfo();
		if (view == noLoginView) {
			AppHelper.startLogin(context, this);
		} else if (view == payView) {
			if (userInfo != null) {
				new WanjingyouPay().sdkPayWithCheck((Activity) context,
						userInfo);
			} else {
				AppHelper.startLogin(context, this);
			}
		} else if (view == userLayout) {
			if (userInfo != null) {
				AppHelper.showUserCenterActivity(context, viewSource);
			} else {
				AppHelper.startLogin(context, this);
			}
		} else if (view == signViewHelper.signView) {// 领积分
			AppHelper.showSignWebActivity(context, viewSource);
		} else if (view == levelView) {
			AppHelper.showActivity(context, UserGradeActivity.class, viewSource);
		}
	}

	/**
	 * Two independent requests whose replies may arrive in either order; each only touches its own
	 * views. Non-zero codes and failures leave the views unchanged.
	 */
	private void getUserData() {
		HttpHelper.getUserMoreInfo(context,
				new mobi.zendanix.wanjingyou.common.http.base.HttpCallback<State<UserMoreInfo>>() {
					@Override
					public void onSuccess(State<UserMoreInfo> state) {
						// Only code 0 is handled; any other code leaves the tiles and rows as they
						// were.
						if (state.getCode() == 0) {
							boolean isGiftNew = false;// false不显示红点，true显示红点
							// An isNew value of 1 marks the gift count as new, which shows the
							// tile's dot and raises the outer red dot.
							if (state.getData().getUserGiftInfo().getIsNew() == 1) {
								isGiftNew = true;
								setUserRedShow(true);
							}
							giftHelper.setValue(""
									+ state.getData().getUserGiftInfo()
											.getNumber(), isGiftNew);

							boolean isNew = false;
							if (state.getData().getUserCouponInfo().getIsNew() == 1) {
								isNew = true;
								setUserRedShow(true);
							}
							couponHelper.setValue(""
									+ state.getData().getUserCouponInfo()
											.getNumber(), isNew);

							// Any unread message count above zero lights the message row, and zero
							// clears it. In this class, setUserRedShow is only ever called with
							// true, so the outer dot is never cleared here.
							if (state.getData().getMessageCount() > 0) {
								messageViewHelper.setRedShow(true);
								setUserRedShow(true);
							} else {
								messageViewHelper.setRedShow(false);
							}

							// Only isFeedback == 1 shows the feedback row; any other value hides
							// it.
							if (state.getData().getIsFeedback() == 1) {// 显示
								feedbackViewHelper.getView().setVisibility(
										View.VISIBLE);
							} else {
								feedbackViewHelper.getView().setVisibility(
										View.GONE);
							}

						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {

					}
				});
		// Task row shows today's claimable score in orange; the sign row switches between the sign
		// button and a "more" and intro display.
		HttpHelper.getTaskScoreData(context,
				new mobi.zendanix.wanjingyou.common.http.base.HttpCallback<State<UserNumberInfo>>() {

					@Override
					public void onSuccess(State<UserNumberInfo> state) {
						if (state.getCode() == 0) {
							taskViewHelper.introView.setVisibility(View.VISIBLE);
							taskViewHelper.introView.setText(Html
									.fromHtml("今日可领取"
											+ mobi.zendanix.wanjingyou.common.util.StringUtil.getOrangeText(state
													.getData().getScore())
											+ "积分"));
							// isSign == 0 means not yet signed: show the button and the red dots
							// and hide the intro. Any other value shows tomorrow's amount instead.
							if (state.getData().getIsSign() == 0) {// 未签到
								signViewHelper.setRedShow(true);
								setUserRedShow(true);
								signViewHelper.signView
										.setVisibility(View.VISIBLE);
								signViewHelper.introView
										.setVisibility(View.GONE);
								signViewHelper.moreView
										.setVisibility(View.GONE);
							} else {
								signViewHelper.setRedShow(false);
								signViewHelper.signView
										.setVisibility(View.GONE);
								signViewHelper.introView
										.setVisibility(View.VISIBLE);
								signViewHelper.moreView
										.setVisibility(View.VISIBLE);
							}
							// Set in both branches, though it is only visible when the user has
							// already signed.
							signViewHelper.introView.setText(Html
									.fromHtml("明日可领取"
											+ mobi.zendanix.wanjingyou.common.util.StringUtil.getOrangeText(state
													.getData()
													.getTomorrowSign()) + "积分"));
						}
					}

					@Override
					public void onFailure(int code, String msg) {

					}
				});
	}

	/**
	 * Reached after login is started from onClick with this pager as the callback.
	 */
	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		updateUserData(userInfo);
	}

	@Override
	public void onLoginFail(int errorCode, String errorMessage) {

	}

	/**
	 * On the login-success broadcast, redraws from the cached user and reloads the counts, without
	 * a fresh profile fetch.
	 */
	public void solveBroadcast(Context context, Intent intent) {
		if ("com.zendanix.gamecenter.login_success".equals(intent.getAction())) {
			updateUserData(null);
			getUserData();
		}
	}

	/**
	 * Fetches share data and opens a share dialog on the activity; a non-zero code is routed into
	 * onFailure with the server message, so both paths end in the same toast.
	 */
	public void shareWanjingyou() {
		HttpHelper.getShareWanjinyouData(context,
				new mobi.zendanix.wanjingyou.common.http.base.HttpCallback<State<ShareInfo>>() {

					@Override
					public void onSuccess(State<ShareInfo> state) {
						if (state.getCode() == 0) {
							ShareInfo shareInfo = state.getData();
							ShareDialog dialog = new ShareDialog(activity,
									shareInfo.getTitle(), shareInfo.getIntro(),
									shareInfo.getUrl(), shareInfo
											.getIcon_url(), 2, null);
							dialog.show();
						} else
							onFailure(state.getCode(), state.getMessage());
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						ToastUtil.showShortToast(context, "分享失败，"
								+ errorMessage);
					}
				});

	}

	public void setiFragmentUserRed(IMainUserRed iFragmentUserRed) {
		this.iFragmentUserRed = iFragmentUserRed;
	}

	/**
	 * Forwards to the outer listener only when one has been set.
	 */
	public void setUserRedShow(boolean isShowRed) {
		if (iFragmentUserRed != null) {
			iFragmentUserRed.setRedShow(isShowRed);
		}
	}

}
