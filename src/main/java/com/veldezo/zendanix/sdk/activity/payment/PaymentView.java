/*
 * Lays out the main payment page. A pay button is pinned to the bottom, and a scroll view above it
 * holds the order details, an amount chooser (left out for pay type 1), the PayWayListView and a
 * tip footer. The amount starts at the order's money and changes through onAmountChoose, which
 * also updates the amount text. Pay-way selections from the list refresh the chooser's amounts and
 * the footer tip. A pay click checks that the amount is above zero and writes it into the order;
 * if a pay way is selected, it then hands both to the PayListener.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.object.OrderInfo;
import com.veldezo.zendanix.sdk.view.button.ColorButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 负责支付主页面的布局
 * 
 * 布局组成为
 * 
 * 最外层为relative，payButton在最下方， 其他的在scrollview里面，高度自适应
 * 
 * 
 */
public class PaymentView extends RelativeLayout implements View.OnClickListener,
		AmountChooseView.AmountChooseListener, PayWayListView.PayWayListener {

	/**
	 * 最下方点击按钮高度
	 */
	private static final int PAY_BUTTON_HEIGHT_DP = 50;

	private static final int BLACK_COLOR = Color.BLACK;

	private static final float MARGIN_DP = 5;

	protected static final float TITLE_TEXT_SIZE = 18;

	/**
	 * Set on the pay button so the scroll view can be placed above it and onClick can recognise
	 * it.
	 */
	private static final int PAY_BUTTON_ID = 0x10101;

	private static final int DIVIDER_COLOR = Color.parseColor("#d0d0d0");

	/**
	 * 支付列表
	 */
	private PayWayListView payWayView;

	/**
	 * 金额颜色
	 */
	private static final int AMOUNT_COLOR = Color.parseColor("#FF9900");

	private static final int PAY_BUTTON_START_COLOR = Color
			.parseColor("#FF9900");
	private static final int PAY_BUTTON_END_COLOR = Color.parseColor("#ffb23f");

	/**
	 * 注释view
	 */
	private PaymentTipView footerView;

	/**
	 * 当前金额
	 */
	private int amountValue = 0;
	/**
	 * Null when the pay type is special, so it is checked before use in onPayWaySelected.
	 */
	AmountChooseView amountInput;
	/**
	 * Shows the amount in yuan; createPaymentInfo sets it from the order and onAmountChoose
	 * changes it.
	 */
	private TextView amountText;

	/**
	 * 支付回调
	 */
	private PayListener listener;

	/**
	 * Read while the views are built; its money is overwritten with the chosen amount on each pay
	 * click that passes the amount check.
	 */
	private OrderInfo orderInfo;

	/**
	 * orderInfo must not be null, because getMoney is called on it right away. The starting amount is
	 * the order's money.
	 */
	public PaymentView(Context context, OrderInfo orderInfo, PayListener listener) {
		super(context);

		this.listener = listener;

		this.orderInfo = orderInfo;

		amountValue = orderInfo.getMoney();

		initViews(context);
	}

	private void initViews(Context context) {

		int margin = DisplayUtil.getDip(context, MARGIN_DP);
		// The button is bottom-aligned with 2 * margin at the sides and bottom. Its id must be set
		// for the scroll view's ABOVE rule to find it.
		ColorButton payBtn = new ColorButton(context, PAY_BUTTON_START_COLOR,
				PAY_BUTTON_END_COLOR);
		payBtn.setId(PAY_BUTTON_ID);
		payBtn.setText("立即支付");
		payBtn.setTextColor(Color.WHITE);
		payBtn.setTextSize(TITLE_TEXT_SIZE);
		LayoutParams payBtnLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, PAY_BUTTON_HEIGHT_DP));
		payBtnLayoutParams.setMargins(2 * margin, 0, 2 * margin, 2 * margin);
		payBtnLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		payBtn.setLayoutParams(payBtnLayoutParams);
		payBtn.setOnClickListener(this);

		addView(payBtn);

		ScrollView scrollView = new ScrollView(context);
		LayoutParams scrollViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Keeps the scrolling content above the bottom-aligned button, so the button does not
		// scroll away.
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, PAY_BUTTON_ID);
		scrollView.setLayoutParams(scrollViewLayoutParams);

		LinearLayout mainLayout = new LinearLayout(context);

		mainLayout.setOrientation(LinearLayout.VERTICAL);

		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		scrollView.addView(mainLayout);

		addView(scrollView);
		mainLayout.addView(createPaymentInfo(context));

		// The special pay type has no amount chooser. A divider takes its place, amountInput stays
		// null, and the amount stays at the order's money unless onAmountChoose is called.
		if (!isSpecialPayType()) {
			amountInput = new AmountChooseView(context, this);
			// Starts the chooser at the order's money, matching the initial amountValue.
			amountInput.setInputAmount(orderInfo.getMoney());
			mainLayout.addView(amountInput);
		} else {
			mainLayout.addView(createDivider());
		}

		mainLayout.addView(createPayWayView(context));
		mainLayout.addView(createDivider());
		mainLayout.addView(createFooterView(context));
	}

	private View createDivider() {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 0.5f)));

		textView.setBackgroundColor(DIVIDER_COLOR);
		return textView;
	}

	private boolean isSpecialPayType() {
		// A null order counts as the normal pay type.
		return orderInfo != null ? orderInfo.getPayType() == 1 : false;
	}

	/**
	 * 充值相关信息
	 */
	private View createPaymentInfo(Context context) {
		String productName = "";
		String loginAccount = "";
		String amount = "";
		String rate = "";

		if (orderInfo != null) {
			productName = orderInfo.getGameName();
			productName = orderInfo.getProductName();
			loginAccount = orderInfo.getLoginAccount();
			amount = orderInfo.getMoney() + "元";

			// With a getRate() of 10 this reads 1元人民币=10个 followed by the getGameGold() text.
			rate = "1元人民币=" + orderInfo.getRate() + "个"
					+ orderInfo.getGameGold();
		}

		int margin = DisplayUtil.getDip(context, MARGIN_DP);

		LinearLayout paymentInfoView = new LinearLayout(context);
		paymentInfoView.setOrientation(LinearLayout.VERTICAL);
		paymentInfoView.setBackgroundColor(Color.WHITE);
		paymentInfoView.setPadding(margin * 3, margin * 2, margin, margin * 2);

		// One params object is shared by the four rows, giving each a 5 dp top margin.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layoutParams.topMargin = margin;

		TextView textView2 = new TextView(context);
		textView2.setText("商品名称：" + productName);

		TextView textView3 = new TextView(context);
		textView3.setText("充值账号：" + loginAccount);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView textView4 = new TextView(context);
		textView4.setText("充值金额：");
		textLayout.addView(textView4);
		amountText = new TextView(context);
		// Shows the order's money at first; onAmountChoose rewrites it later.
		amountText.setText(amount);
		amountText.setTextColor(AMOUNT_COLOR);
		textLayout.addView(amountText);

		TextView textView5 = new TextView(context);
		textView5.setText("充值比例：" + rate);

		textView2.setTextColor(BLACK_COLOR);
		textView3.setTextColor(BLACK_COLOR);
		textView4.setTextColor(BLACK_COLOR);
		textView5.setTextColor(BLACK_COLOR);

		textView2.setLayoutParams(layoutParams);
		textView3.setLayoutParams(layoutParams);
		textLayout.setLayoutParams(layoutParams);

		textView5.setLayoutParams(layoutParams);

		paymentInfoView.addView(textView2);
		paymentInfoView.addView(textView3);
		paymentInfoView.addView(textLayout);
		paymentInfoView.addView(textView5);

		return paymentInfoView;
	}

	/**
	 * 支付列表
	 */
	private View createPayWayView(Context context) {

		int margin = DisplayUtil.getDip(context, MARGIN_DP);

		payWayView = new PayWayListView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(margin, margin, margin, margin);

		payWayView.setLayoutParams(layoutParams);

		// The list receives the same special-type flag that decides whether the amount chooser is
		// shown.
		payWayView.setPayType(isSpecialPayType());

		// Selections from the list arrive in onPayWaySelected.
		payWayView.setListener(this);

		return payWayView;
	}

	/**
	 * 注释view
	 */
	private View createFooterView(Context context) {
		footerView = new PaymentTipView(context);
		footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		return footerView;
	}

	@Override
	public void onClick(View v) {
		// 点击支付按钮
		if (v.getId() == PAY_BUTTON_ID && payWayView != null) {
			if (amountValue <= 0) {
				Toast.makeText(getContext(), "充值金额必须大于0", Toast.LENGTH_SHORT)
						.show();
			} else {
				PayWayInfo payway = payWayView.getSelectedPayWay();
				// The chosen amount is written into the order before the pay-way check, so it is
				// stored even when the no-pay-way message is shown.
				orderInfo.setMoney(amountValue);
				if (payway != null) {
					listener.onPay(payway, orderInfo);
				} else {
					Toast.makeText(getContext(), "请先选择充值方式",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onPayWaySelected(PayWayInfo payWay) {
		// footerView is built after the pay-way list, so a selection reported before
		// createFooterView runs changes nothing here.
		if (footerView != null) {
			// 特殊支付类型下没有金额选择
			if (amountInput != null) {
				amountInput.updateAmounts(payWay);
			}
			footerView.showTipFor(payWay);
		}
	}

	@Override
	public void onAmountChoose(int amount) {
		// The amount is stored as given; values of zero or less are rejected later, on the pay
		// click.
		this.amountValue = amount;
		if (amountText != null) {
			amountText.setText(amount + "元");
		}
	}

	/**
	 * Receives the chosen pay way and the order, whose money already holds the chosen amount.
	 */
	public static interface PayListener {
		public void onPay(PayWayInfo payWay, OrderInfo orderInfo);
	}
}
