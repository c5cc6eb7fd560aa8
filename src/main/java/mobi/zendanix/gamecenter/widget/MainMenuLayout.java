/*
 * A pop-up menu panel inflated from a layout resource, with eight rows that each close the panel
 * and then open a screen or start an update check. Two of the rows are badge layouts that share
 * one default BadgeConfig. The update badge appears when a new-version broadcast reaches
 * onReceive, and the game-manager badge appears through showGameManagerBadge; each badge is hidden
 * when its row is clicked. hasBadge lets the host ask whether either badge is up. A touch outside
 * the panel while it is visible hides the panel.
 */
package mobi.zendanix.gamecenter.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.ContentMyGameActivity;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.app.AppUpdateTask;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfig;
import mobi.zendanix.gamecenter.widget.badge.BadgeConfigs;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class MainMenuLayout extends RelativeLayout implements View.OnClickListener,
		BroadcastListener {
	/**
	 * These two rows can carry a badge; their isShown reports the badge flag, which hasBadge
	 * relies on.
	 */
	private BadgeRelativeLayout gameManagerLayout;
	private BadgeRelativeLayout updateLayout;
	private RelativeLayout favoriteLayout;
	private RelativeLayout packageManagementLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout settingsLayout;

	private TextView gameManagerText;
	private TextView updateText;

	public MainMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MainMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainMenuLayout(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates the menu into this view itself (attach is true), so the findViewById calls below
	 * search the inflated rows. The casts require the layout to declare the game-manager and
	 * update rows as BadgeRelativeLayout. All eight rows send their clicks to onClick.
	 */
	private void init() {

		LayoutInflater.from(getContext()).inflate(R.layout.main_menu_layout,
				this, true);

		gameManagerText = (TextView) findViewById(R.id.menu_game_manager_text);
		updateText = (TextView) findViewById(R.id.menu_update_text);

		gameManagerLayout = (BadgeRelativeLayout) findViewById(R.id.menu_game_manager_relativeLayout);
		favoriteLayout = (RelativeLayout) findViewById(R.id.menu_favorite_relativeLayout);
		packageManagementLayout = (RelativeLayout) findViewById(R.id.menu_packageManagement_relativeLayout);

		updateLayout = (BadgeRelativeLayout) findViewById(R.id.menu_update_relativeLayout);
		aboutLayout = (RelativeLayout) findViewById(R.id.menu_about_relativeLayout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.menu_feedback_relativeLayout);

		helpLayout = (RelativeLayout) findViewById(R.id.menu_help_relativeLayout);
		settingsLayout = (RelativeLayout) findViewById(R.id.menu_set_relativeLayout);

		gameManagerLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		packageManagementLayout.setOnClickListener(this);

		updateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);

		helpLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);

		// Both badges get the same config object, so a change to it affects both.
		BadgeConfig badgeConfig = BadgeConfigs.createDefaultConfig();

		updateLayout.setConfigOptions(badgeConfig);
		gameManagerLayout.setConfigOptions(badgeConfig);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Hide the menu when a touch lands outside of it
		if (this != null && this.getVisibility() == View.VISIBLE
				&& !NetworkUtil.isTouchInside(ev, this)) {
			this.setVisibility(View.GONE);
		}
		return super.onTouchEvent(ev);
	}

	private void resetState() {
	}

	private void refreshState() {
		this.hideMenu();
	}

	private void hideMenu() {
	}

	/**
	 * Each click first resets the AccountManager singleton and hides the menu, then acts on the id
	 * of the clicked row. An id not listed reaches default and does nothing beyond those two
	 * steps.
	 */
	@Override
	public void onClick(View v) {
		AccountManager accountManager = AccountManager.getInstance();
		accountManager.reset();
		MainMenuLayout.this.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.menu_game_manager_relativeLayout:

			Intent intent = new Intent(getContext(),
					ContentMyGameActivity.class);
			getContext().startActivity(intent);

			// The badge is cleared after the activity starts, so hasBadge stops counting this row
			// until showGameManagerBadge is called again.
			gameManagerLayout.hide();
			break;
		case R.id.menu_favorite_relativeLayout:
			AppNavigator.openFavorite(getContext());
			break;
		case R.id.menu_packageManagement_relativeLayout:
			AppNavigator.openPackageManagement(getContext());
			break;
		case R.id.menu_update_relativeLayout:
			// The update task is built with 1 and started with the menu's context, and then the
			// update badge is cleared.
			AppUpdateTask updateAp = new AppUpdateTask(1);
			updateAp.start(getContext());
			updateLayout.hide();
			break;
		case R.id.menu_about_relativeLayout:
			AppNavigator.openAbout(getContext());
			break;
		case R.id.menu_feedback_relativeLayout:
			AppNavigator.openFeedback(getContext());
			break;
		case R.id.menu_help_relativeLayout:
			// Opens a web page titled with the help-center string and an empty last argument.
			AppNavigator.openWebPage(getContext(), "帮助中心",
					"http://api.gamehub.example/phone/help.html", "");
			break;
		case R.id.menu_set_relativeLayout:
			AppNavigator.openSettings(getContext());
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a login only when a network is available. Both callbacks are empty, so nothing here
	 * reacts to the result. Without a network, the no-network toast is shown instead.
	 */
	public void loadUserInfo() {
		if (NetworkUtil.isNetworkAvailable(getContext())) {
			AccountManager.getInstance().login(getContext(),
					new LoginCallback() {

						@Override
						public void onLoginSuccess(UserInfo info) {

						}

						@Override
						public void onLoginFailed(int statusCode, String errorMsg) {

						}
					});
		} else {
			ToastUtil.showToast(getContext(),
					getContext().getString(R.string.no_network_notice));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the new-version action shows the update badge; any other action is ignored.
		if (intent.getAction().equals("com.zendanix.gamecenter.new_version")) {
			if (updateLayout != null) {
				updateLayout.show();
			}
		}
	}

	public boolean hasBadge() {
		// True when either badge flag is set. Because BadgeRelativeLayout overrides isShown, this
		// reflects the badges and not whether the rows are visible.
		return updateLayout.isShown() || gameManagerLayout.isShown();
	}

	public void onDismiss() {
	}

	public void showGameManagerBadge() {
		if (gameManagerLayout != null) {
			gameManagerLayout.show();
		}
	}
}
