/*
 * Hosts the payment screens as a stack of pages under an orange title bar with a back button.
 * pushView hides and detaches the current top page, then attaches the new one to the content
 * container, so only the top of pageStack is attached at any time. popView reverses this and
 * re-shows the previous page. The back button first tries to pop a page; when only the first page
 * is left, it hands the back action to the BackListener instead.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Stack;

import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;

/**
 * 充值界面可以有多个页面， 本View的实现为了处理充值界面的切换
 * 
 * 所有的view可以当成页面，最初的页面为主页面
 * 
 */
public class PaymentPageView extends LinearLayout implements View.OnClickListener {

	/**
	 * title高度DP
	 */
	private static final int TITLE_HEIGHT_DP = 50;

	private static final int ICON_HEIGHT_DP = 24;

	private static final int SPACING_DP = 8;

	private static final int FIRST_VIEW_ID = 0x101;
	private static final int SECOND_VIEW_ID = 0x102;

	private static final int TITLE_TEXT_SIZE = 18;

	private static final float MARGIN_DP = 5;

	private static final int CONTENT_BG_COLOR = Color.parseColor("#efefef");
	private static final int DIVIDER_COLOR = Color.parseColor("#f2f2f2");

	private static final int TITLE_BG_COLOR = Color.parseColor("#F57D27");

	private RelativeLayout contentContainer;

	/**
	 * Pages in push order; the last element is the one attached to contentContainer. popView never
	 * removes the first page pushed.
	 */
	private Stack<View> pageStack = new Stack<View>();

	ImageView backButton;

	/**
	 * Called from onClick when back is pressed with no earlier page. It is also a PayListener, so
	 * it must implement onPay as well.
	 */
	private BackListener listener;

	public PaymentPageView(Context context, BackListener listener) {
		super(context);

		this.listener = listener;
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		setBackgroundColor(Color.WHITE);

		createTitleBar(context);
		addView(createDivider());
		createContentContainer(context);
	}

	/**
	 * A null view is ignored. The previous page stays only in pageStack until popView attaches it
	 * again.
	 */
	public void pushView(View view) {
		if (view != null) {

			if (!pageStack.isEmpty()) {
				// 隐藏上一页并移除父View
				View currentView = pageStack.lastElement();
				currentView.setVisibility(View.GONE);
				contentContainer.removeView(currentView);
			}

			// 添加新的页面并推入Stack
			contentContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			pageStack.push(view);
		}
	}

	/**
	 * Returns true when there is no earlier page (an empty stack or only the first page), telling
	 * the caller to leave the payment screen. Otherwise it shows the previous page and returns
	 * false.
	 */
	public boolean popView() {
		if (pageStack.isEmpty() || pageStack.size() == 1) {
			return true;
		}

		// 回到上一页面
		View currentView = pageStack.pop();
		contentContainer.removeView(currentView);

		View view = pageStack.lastElement();
		// pushView set the re-shown page to GONE, so its visibility is reset before it is attached
		// again.
		view.setVisibility(View.VISIBLE);
		contentContainer.addView(view);

		return false;

	}

	private View createDivider() {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 1)));

		textView.setBackgroundColor(DIVIDER_COLOR);
		return textView;
	}

	/**
	 * 创建标题栏
	 * 
	 * @param context
	 *            上下文
	 */
	private void createTitleBar(Context context) {

		int margin = DisplayUtil.getDip(context, MARGIN_DP);
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, TITLE_HEIGHT_DP));
		titleLayout.setBackgroundColor(TITLE_BG_COLOR);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setLayoutParams(titleLayoutParams);

		// The back arrow is 32 x 44 dp with 5 dp padding; this view handles its clicks in onClick.
		backButton = new ImageView(context);
		LinearLayout.LayoutParams backToGameButtonLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 32),
				DisplayUtil.getDip(context, 44));
		backButton.setPadding(margin, margin, margin, margin);
		backButton.setOnClickListener(this);

		backButton.setImageDrawable(ResourceLoader
				.getBitmapDrawable("ic_back.png"));

		titleLayout.addView(backButton, backToGameButtonLayoutParams);

		TextView titleTextView = new TextView(context);
		titleTextView.setText("万游币充值");
		titleTextView.setTextColor(Color.parseColor("#ffffff"));
		titleTextView.setTextSize(TITLE_TEXT_SIZE);

		LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextView.setLayoutParams(titleTextLayoutParams);

		titleLayout.addView(titleTextView);

		addView(titleLayout);
	}

	/**
	 * 创建主要内容
	 * 
	 * @param context
	 *            上下文
	 */
	private void createContentContainer(Context context) {
		// Added last, below the title bar and divider; pushView and popView place pages inside it.
		contentContainer = new RelativeLayout(context);
		contentContainer.setBackgroundColor(CONTENT_BG_COLOR);
		contentContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		addView(contentContainer);
	}

	@Override
	public void onClick(View v) {
		// 返回键
		if (v == backButton) {
			// 返回到上一页面
			if (popView()) {
				// Reached only when popView found no page to go back to.
				listener.onBack();
			}
		}
	}

	public static interface BackListener extends PaymentView.PayListener {

		public void onBack();
	}
}
