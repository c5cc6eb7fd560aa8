/*
 * Popup window that shows a two-item menu beside a floating view and runs its slide-in and
 * slide-out animations. A click from the floating view opens the menu on a side chosen by the
 * view's status and moves state from CLOSED to OPENING. Controller callbacks then move it to OPEN,
 * or, after close(), from CLOSING to CLOSED. dismiss() removes the popup only when the state is
 * CLOSED and otherwise starts the closing animation. Every state change stamps lastOperateTime.
 */
package mobi.zendanix.gamecenter.sdk.game.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.sdk.game.floatview.FloatMenuController.MenuItem;
import mobi.zendanix.gamecenter.sdk.game.floatview.FloatMenuController.OnMenuItemClickListener;

public class FloatMenuView extends PopupWindow implements OnMenuItemClickListener {

	/**
	 * Lifecycle of the menu animation: only CLOSED lets a click open the menu, and only OPEN or
	 * OPENING lets close() run.
	 */
	private static final int STATE_OPENING = 1;
	private static final int STATE_CLOSING = 2;
	private static final int STATE_OPEN = 3;
	private static final int STATE_CLOSED = 4;

	private FloatMenuLayout menuView = null;
	private int state = STATE_CLOSED;
	/**
	 * Remembers the side last shown, so close() slides the menu out toward that same side.
	 */
	private boolean fromRight = true;
	private FloatMenuController menu = null;
	private OnMenuItemClickListener itemClickListener = null;
	private long lastOperateTime = System.currentTimeMillis();

	/**
	 * Run by the controller when the hide animation ends: hides the layout and marks CLOSED, but
	 * leaves the popup window showing.
	 */
	private FloatMenuController.AnimationFinishListener closedListener = new FloatMenuController.AnimationFinishListener() {

		@Override
		public void onAnimationFinished() {
			FloatMenuView.this.menuView.setVisibility(View.GONE);
			FloatMenuView.this.setState(STATE_CLOSED);
		}
	};

	private FloatMenuController.AnimationFinishListener openedListener = new FloatMenuController.AnimationFinishListener() {

		@Override
		public void onAnimationFinished() {
			FloatMenuView.this.setState(STATE_OPEN);
		}
	};

	public FloatMenuView(Context context) {
		super(context);
		initMenu(context);
	}

	/**
	 * Skips initMenu, so menu and menuView stay null in popups built this way.
	 */
	public FloatMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemClickListener(OnMenuItemClickListener menuItemClickListener) {
		this.itemClickListener = menuItemClickListener;
	}

	private void initMenu(Context context) {

		List<MenuItem> items = new ArrayList<MenuItem>();
		items.add(MenuItem.ITEM_CHAT_ROOM);
		items.add(MenuItem.ITEM_MORE);

		menu = new FloatMenuController(context, items);
		menu.setOnMenuItemClickListener(this);

		menuView = new FloatMenuLayout(context, menu.getMenuItemViews());
		setContentView(menuView);

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(false);

		setAnimationStyle(android.R.style.Animation_Toast);

		final ColorDrawable mColorDrawable = new ColorDrawable(
				Color.TRANSPARENT);
		setBackgroundDrawable(mColorDrawable);

		setOutsideTouchable(true);

	}

	private void showOnLeft(View parent, int locationX, int locationY) {

		fromRight = false;

		this.showAtLocation(parent, Gravity.NO_GRAVITY, locationX, locationY);
		menu.animateShowFromLeft(menuView.getMenuItemWidth());

		menuView.startShowFromLeft();

	}

	private void showOnRight(View parent, int locationX, int locationY) {

		fromRight = true;

		this.showAtLocation(parent, Gravity.NO_GRAVITY, locationX, locationY);
		menu.animateShowFromRight(menuView.getMenuItemWidth());
		menuView.startShowFromRight();
	}

	/**
	 * Status 1 shows the menu at x equal to the parent's width, and status 2 at x equal to minus
	 * the menu width. y centres one item against the parent height, e.g. (120 - 40) / 2 = 40.
	 */
	public void onMenuItemClick(FloatView parent) {

		if (state == STATE_CLOSED) {

			menuView.setVisibility(View.VISIBLE);
			menu.setOpenListener(openedListener);

			if (parent.getStatu() == 1) {

				showOnRight(parent, parent.getWidth(),
						(parent.getHeight() - menuView.getMenuItemHeight()) / 2);

			} else if (parent.getStatu() == 2) {
				showOnLeft(parent, -menuView.getMenuWidth(),
						(parent.getHeight() - menuView.getMenuItemHeight()) / 2);
			}

			setState(STATE_OPENING);
		}
	}

	/**
	 * Ignored while CLOSING or CLOSED, so repeated calls don't restart the hide animation.
	 */
	public void close() {

		if (state == STATE_OPEN || state == STATE_OPENING) {

			menu.setCloseListener(closedListener);

			if (fromRight) {

				menuView.startHideToRight();

				menu.animateHideToRight(menuView.getMenuItemWidth());
			} else {

				menuView.startHideToLeft();

				menu.animateHideToLeft(menuView.getMenuItemWidth());
			}

			setState(STATE_CLOSING);

		}

	}

	/**
	 * Forcing CLOSED first makes the overridden dismiss() remove the window at once instead of
	 * animating.
	 */
	public void onPause() {

		setState(STATE_CLOSED);
		dismiss();
	}

	/**
	 * In CLOSING nothing happens, so a dismiss that arrives during the hide animation is dropped.
	 */
	@Override
	public void dismiss() {

		if (state == STATE_OPEN || state == STATE_OPENING) {

			close();// 先执行关闭动画
		} else if (state == STATE_CLOSED) {

			super.dismiss();
		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		this.lastOperateTime = System.currentTimeMillis();
	}

	/**
	 * Forwards controller item clicks to the listener set by setItemClickListener, if one is set.
	 */
	@Override
	public void onItemClick(MenuItem menuItem) {

		if (this.itemClickListener != null) {
			itemClickListener.onItemClick(menuItem);
		}
	}

	public long getLastOperateTime() {
		return lastOperateTime;
	}

	/**
	 * True in every state except CLOSED.
	 */
	public boolean isActive() {

		return state == STATE_CLOSING || state == STATE_OPEN
				|| state == STATE_OPENING;
	}

}
