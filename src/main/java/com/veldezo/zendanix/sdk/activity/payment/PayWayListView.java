/*
 * Builds a titled panel that fetches the available pay ways from the server and shows them as a
 * five-column grid of selectable items. The constructor lays out the title, a divider and a
 * content area holding a loading indicator, then starts the query. The response handler either
 * switches the content area to an error layout with a refresh action or renders the returned list.
 * Loading, error and grid layouts share one content container, and each switch leaves only one of
 * them visible. Item clicks keep a single selected item and report it to the PayWayListener; a
 * card-group item re-renders the grid from another list and reveals a button that shows
 * otherPayWays.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.model.PayWaysResponse;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageUtil;
import com.veldezo.zendanix.sdk.util.log.PayLog;
import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.game.payway.PaymentApi;

import mobi.zendanix.sdk.server.ServerCallback;

public class PayWayListView extends LinearLayout implements View.OnClickListener {

	private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

	/**
	 * 一行个数
	 */
	private static final int GRID_COLUMNS = 5;

	/** 每行高度与单个格子宽度的比例 */
	private static final float ITEM_ASPECT_RATIO = 0.89f;

	/**
	 * 加载中整个区域的高度 DP
	 */
	private static final int LOADING_HEIGHT_DP = 100;

	/**
	 * 特殊代码：点选时显示“其他充值方式”
	 */
	public static final String CARD_GROUP = "card_group";

	/**
	 * Padding around the title and content area, in dp, converted to pixels with
	 * DisplayUtil.getDip before use; the title uses double this vertically.
	 */
	private static final float MARGIN_DP = 5f;
	private static final int DIVIDER_COLOR = Color.parseColor("#d0d0d0");

	/**
	 * 加载图标
	 */
	private ImageView loadingIcon;

	/**
	 * Holds the loading, error and grid layouts. The loading and error layouts are added once,
	 * when first built, and then toggled by visibility; the grid is replaced on every render.
	 */
	private LinearLayout contentLayout;

	/**
	 * 网格视图
	 */
	private LinearLayout payWayGrid;

	/**
	 * 错误信息布局
	 */
	private LinearLayout errorLayout;

	/**
	 * 正在加载布局
	 */
	private LinearLayout loadingLayout;

	/**
	 * The item shown as selected. It is null before any render and is reset to null when a
	 * card-group item is clicked, so getSelectedPayWay then returns null.
	 */
	private PayWayItemView selectedItem = null;

	private PayWayListener listener;

	/**
	 * Rendered when a card-group item is clicked; cleared on every successful load.
	 */
	private List<PayWayInfo> allPayWays = new ArrayList<PayWayInfo>();

	/**
	 * Rendered when otherPayButton is clicked; also cleared on every successful load.
	 */
	private List<PayWayInfo> otherPayWays = new ArrayList<PayWayInfo>();

	/**
	 * Hidden until a card-group item is clicked; clicking it renders otherPayWays and hides the
	 * button again.
	 */
	private TextView otherPayButton;

	private boolean payType = false;

	/**
	 * Item views of the current grid, in list order. Each render clears and refills it, then
	 * auto-selects its first entry.
	 */
	private List<PayWayItemView> payWayItems = new ArrayList<PayWayItemView>();

	/**
	 * Passed to PaymentApi.queryPayways by loadPayWays; only queries started after setAppId see
	 * the value set there.
	 */
	private String appId;

	public void setAppId(String appid) {
		this.appId = appid;
	}

	public void setPayType(boolean payType) {
		this.payType = payType;
	}

	/**
	 * initViews must run before loadPayWays, because the response handler writes into
	 * contentLayout and hides loadingLayout, both of which initViews builds.
	 */
	public PayWayListView(Context context) {
		super(context);

		initViews(context);

		loadPayWays();
	}

	/**
	 * A full-width bar 0.5 dp high, used as a horizontal line under the title.
	 */
	private View createDivider() {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 0.5f)));

		textView.setBackgroundColor(DIVIDER_COLOR);
		return textView;
	}

	public void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		addView(createTitleView(context));
		addView(createDivider());
		addView(createPayWayPanel(context));
	}

	private LinearLayout createPayWayPanel(Context context) {
		int margin = DisplayUtil.getDip(context, MARGIN_DP);
		contentLayout = new LinearLayout(context);

		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentLayout.setPadding(margin, margin, margin, margin);

		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setVisibility(View.VISIBLE);
		contentLayout.setBackgroundColor(Color.WHITE);

		// Builds the loading layout into contentLayout right away, so the panel shows the spinner
		// until the first response arrives.
		showLoading(context);

		return contentLayout;
	}

	private View createTitleView(Context context) {

		int margin = DisplayUtil.getDip(context, MARGIN_DP);

		RelativeLayout layout = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layout.setPadding(margin, margin * 2, margin, margin * 2);
		layout.setLayoutParams(layoutParams);

		TextView textView = new TextView(context);
		textView.setText("充值方式");
		textView.setTextSize(18);
		layout.addView(textView);

		otherPayButton = new TextView(context);
		otherPayButton.setText("其他充值方式");
		otherPayButton.setTextSize(18);
		otherPayButton.setVisibility(View.GONE);

		otherPayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPayWays(otherPayWays);
				otherPayButton.setVisibility(View.GONE);
			}
		});
		RelativeLayout.LayoutParams otherPayLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		otherPayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(otherPayButton, otherPayLayoutParams);
		return layout;
	}

	/**
	 * 显示“正在请求支付列表”布局
	 * 
	 * @param context
	 *            上下文
	 */
	private void showLoading(Context context) {
		// Built only once; later calls reuse it and just restart the animation and hide the other
		// layouts.
		if (loadingLayout == null) {
			loadingLayout = new LinearLayout(context);
			loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(
					MATCH_PARENT, DisplayUtil.getDip(context, LOADING_HEIGHT_DP)));

			loadingLayout.setGravity(Gravity.CENTER);
			loadingLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(context, 25), DisplayUtil.getDip(context, 25));
			layoutParams.rightMargin = DisplayUtil.getDip(context, 8);

			loadingIcon = new ImageView(context);
			loadingIcon.setLayoutParams(layoutParams);

			loadingLayout.addView(loadingIcon);

			TextView textView = new TextView(context);

			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
			textView.setText("正在请求支付列表...");

			loadingLayout.addView(textView);

			// Added to contentLayout before any error layout or grid, so it sits at the top of the
			// content area.
			contentLayout.addView(loadingLayout);

		}

		// Runs on every call, which also makes loadingLayout visible again after hideLoading set
		// it to GONE.
		startLoadingAnimation();

		if (payWayGrid != null) {
			payWayGrid.setVisibility(View.GONE);
		}

		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 把payWays按每行GRID_COLUMNS个加入到网格布局里， 每个PayWay是一个Item， 存储到payWayItems列表中。
	 */
	private void renderPayWays(Context context, List<PayWayInfo> payWays) {
		// The previous grid is removed rather than hidden, so only the newest grid stays in
		// contentLayout.
		if (payWayGrid != null) {
			contentLayout.removeView(payWayGrid);
		}
		payWayItems.clear();

		payWayGrid = new LinearLayout(context);
		payWayGrid.setOrientation(LinearLayout.VERTICAL);
		payWayGrid.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,
				MATCH_PARENT));

		// Shared by every cell. Weight 1 splits each row evenly, and the height comes from the
		// current width with integer division first: width 500 gives 500 / 5 = 100, times 0.89 =
		// 89 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				MATCH_PARENT,
				(int) (getWidth() / GRID_COLUMNS * ITEM_ASPECT_RATIO), 1f);

		PayLog.logDebug("list size" + payWays.size());

		for (PayWayInfo list : payWays) {
			PayLog.logDebug("PayWayInfo " + list.getName());
		}

		// Full rows only. For 12 pay ways this runs 12 / 5 = 2 times and takes indexes 0 to 9 as i
		// * 5 + j.
		for (int i = 0; i < payWays.size() / GRID_COLUMNS; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < GRID_COLUMNS; j++) {
				PayWayInfo info = payWays.get(i * GRID_COLUMNS + j);
				PayWayItemView view = new PayWayItemView(context, info);
				layout.addView(view, layoutParams);

				view.setOnClickListener(this);
				payWayItems.add(view);
			}
			payWayGrid.addView(layout);
		}

		// Counts the items past the last full row: 12 % 5 = 2, taken from index 12 - 2 = 10
		// onward.
		int leftover = payWays.size() % GRID_COLUMNS;

		if (leftover > 0) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			for (int i = 0; i < leftover; i++) {
				PayWayInfo info = payWays.get(payWays.size() - leftover + i);
				PayWayItemView view = new PayWayItemView(context, info);
				layout.addView(view, layoutParams);

				view.setOnClickListener(this);
				payWayItems.add(view);
			}

			// Empty weighted placeholders fill the rest of the row (3 for a leftover of 2), so the
			// last row's items keep the same width as items in full rows.
			for (int i = 0; i < GRID_COLUMNS - leftover; i++) {
				LinearLayout subLayout = new LinearLayout(context);
				layout.addView(subLayout, layoutParams);
			}

			payWayGrid.addView(layout);
		}

		contentLayout.addView(payWayGrid);

		// Auto-selects the first item through the same click path, which also notifies the
		// listener. An empty list leaves selectedItem unchanged.
		if (payWayItems != null && payWayItems.size() > 0) {
			onClick(payWayItems.get(0));
		}
	};

	/**
	 * 显示支付列表
	 */
	public void showPayWays(List<PayWayInfo> payways) {

		// loadingLayout is null only if showLoading never ran, and hideLoading needs it.
		if (loadingLayout != null) {
			hideLoading();
		}
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}

		Context context = getContext();

		renderPayWays(context, payways);
	}

	/**
	 * 显示等待动画
	 */
	private final void startLoadingAnimation() {
		loadingLayout.setVisibility(View.VISIBLE);

		ImageUtil.setImage(loadingIcon,
				ResourceLoader.getBitmapDrawable("progress_loading.png"));

		// Turns the icon one full circle about its centre every 1000 ms, repeating without end
		// (count -1) at constant speed, until hideLoading clears it.
		RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		localRotateAnimation.setRepeatCount(-1);
		localRotateAnimation.setDuration(1000L);
		localRotateAnimation.setInterpolator(new LinearInterpolator());
		loadingIcon.setAnimation(localRotateAnimation);
	}

	/**
	 * 隐藏等待动画
	 */
	public final void hideLoading() {
		// Requires showLoading to have built loadingLayout and loadingIcon; callers check
		// loadingLayout first.
		loadingLayout.setVisibility(View.GONE);
		loadingIcon.clearAnimation();
	}

	/**
	 * 显示错误提示信息布局
	 * 
	 * @param context
	 *            上下文
	 */
	private void showError(Context context) {
		// Built on the first failure; later failures only toggle its visibility.
		if (errorLayout == null) {
			errorLayout = new LinearLayout(context);
			errorLayout.setLayoutParams(new LayoutParams(MATCH_PARENT, DisplayUtil
					.getDip(context, LOADING_HEIGHT_DP)));

			errorLayout.setOrientation(LinearLayout.VERTICAL);
			errorLayout.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			TextView textView = new TextView(context);
			textView.setText("哎呀，网络请求失败");
			errorLayout.addView(textView, layoutParams);

			LinearLayout refreshLayout = new LinearLayout(context);
			refreshLayout.setGravity(Gravity.CENTER);

			ImageView refreshImg = new ImageView(context);
			refreshImg.setLayoutParams(new LayoutParams(DisplayUtil.getDip(context, 50),
					DisplayUtil.getDip(context, 50)));
			refreshImg.setImageDrawable(ResourceLoader.getBitmapDrawable("refresh.png"));
			refreshLayout.addView(refreshImg);

			TextView refreshText = new TextView(context);
			refreshText.setText("刷新试试");
			refreshLayout.addView(refreshText);
			// Refresh restarts the cycle: the loading layout replaces this one and a new query
			// runs.
			refreshLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading(getContext());
					loadPayWays();

				}
			});
			errorLayout.addView(refreshLayout, layoutParams);

			contentLayout.addView(errorLayout);
		}

		if (payWayGrid != null) {
			payWayGrid.setVisibility(View.GONE);
		}

		if (loadingLayout != null) {
			hideLoading();
		}

		errorLayout.setVisibility(View.VISIBLE);
	}

	public void loadPayWays() {

		// A null response or any non-zero code shows the error layout; code 0 passes the list on
		// to be rendered.
		PaymentApi.queryPayways(getContext(), appId,
				new ServerCallback<PayWaysResponse>() {

					@Override
					public void onResonse(PayWaysResponse resp) {
						if (resp == null) {
							showError(getContext());

						} else if (resp.getCode() != 0) {
							showError(getContext());
						} else {
							onPayWaysLoaded(resp.getPayways());
						}
					}
				});
	}

	/**
	 * 得到当前选择的充值方式
	 */
	public PayWayInfo getSelectedPayWay() {
		// Null before any selection and after a card-group click; otherwise the info of the
		// highlighted item.
		return selectedItem == null ? null : selectedItem.getPayWayInfo();
	};

	/**
	 * Both alternate lists are emptied before the newly loaded list is shown.
	 */
	private void onPayWaysLoaded(List<PayWayInfo> payWays) {
		allPayWays.clear();
		otherPayWays.clear();

		showPayWays(payWays);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof PayWayItemView) {
			PayWayItemView view = (PayWayItemView) v;

			// A card-group item is reported to the listener but not kept selected. The current
			// highlight is cleared, the other-ways button appears and the grid is re-rendered from
			// allPayWays.
			if (view.getPayWayInfo().getCode() == CARD_GROUP) {
				notifySelected(view);
				if (selectedItem != null) {
					selectedItem.setItemSelected(false);
					selectedItem = null;
				}

				otherPayButton.setVisibility(View.VISIBLE);
				showPayWays(allPayWays);

			} else {
				// First selection: highlight the view and notify. The check below then sees the
				// same view and does nothing, and clicking an item that is already selected never
				// notifies again.
				if (selectedItem == null) {
					selectedItem = view;
					selectedItem.setItemSelected(true);
					notifySelected(selectedItem);
				}

				// Moves the highlight from the old item, which may belong to a grid that has
				// already been replaced, to the clicked one, then notifies.
				if (selectedItem != view) {
					selectedItem.setItemSelected(false);
					selectedItem = view;
					selectedItem.setItemSelected(true);
					notifySelected(selectedItem);
				}
			}
		}
	}

	private void notifySelected(PayWayItemView view) {
		// The listener is optional; nothing is reported while it is unset or when the item carries
		// no info.
		if (listener != null && view != null
				&& view.getPayWayInfo() != null) {
			listener.onPayWaySelected(view.getPayWayInfo());
		}
	}

	public PayWayListView.PayWayListener getListener() {
		return listener;
	}

	public void setListener(PayWayListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by PaymentView, which refreshes its amount choices and tip for each reported pay
	 * way.
	 */
	public static interface PayWayListener {

		public void onPayWaySelected(PayWayInfo payWay);
	}

}
