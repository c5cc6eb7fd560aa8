/*
 * Shows a grey panel holding a single text line that explains the selected payment way. The
 * constructor runs buildLayout, which creates tipView, and every show method writes its text
 * through setTipText. Those methods therefore work only after construction. showTipFor picks one
 * text by testing the payway's kind in a fixed order and falls back to the default text.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.payway.PayWayIcons;
import com.veldezo.zendanix.sdk.game.payway.PayWayType;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.log.PayLog;

public class PaymentTipView extends LinearLayout {
	/**
	 * Base spacing in dip. buildLayout converts it to pixels once and uses three times the result
	 * as the padding on every side.
	 */
	private static final float DIP_PADDING = 5f;

	private static final int BACKGROUND_COLOR = Color
			.parseColor("#efefef");

	private static final int TEXT_COLOR = 0xff996c11;

	private LinearLayout container;
	/**
	 * Created only inside buildLayout and null until it runs. setTipText depends on it.
	 */
	TextView tipView;

	public PaymentTipView(Context context) {
		super(context);
		buildLayout();
	}

	/**
	 * 显示tip.方法知道各支付方式调用
	 * @param payway
	 */
	public void showTipFor(PayWayInfo payway) {
		PayLog.logDebug("onSelect -- " + payway.getCode());
		// The checks run in this order and the first match wins, so a payway that passes two tests
		// gets the earlier text. Anything unmatched gets showDefaultTip.
		if (PayWayIcons.isAlipayPay(payway)) {
			showAlipayTip();
		} else if (PayWayIcons.isUnionOrPaypalmPay(payway)) {
			showBankCardTip();
		} else if (PayWayIcons.isCardPayway(payway.getCode())) {
			showRechargeCardTip();
		}  else if (PayWayIcons.isWxPay(payway)) {
			showWeChatTip();
		}
		// QQ支付方式
		else if (payway.getCode().equals(PayWayType.NOWQQPAY.getValue())) {
			showQqTip();
		} else{
			showDefaultTip();
		}
	}

	public void buildLayout() {
		// Worked example: if getDip turns 5 dip into 10 pixels, each side of the panel gets 30
		// pixels of padding.
		int dip = DisplayUtil.getDip(getContext(), DIP_PADDING);

		// Layout Background
		setBackgroundColor(BACKGROUND_COLOR);

		// Layout Padding.
		setPadding(dip * 3, dip * 3, dip * 3, dip * 3);

		// ---------------- Container View --------------------

		if (container == null) {
			// Reached only on the first call, because container is assigned below. A later
			// buildLayout call only reapplies the background and padding and adds no second text
			// view.
			Context context = getContext();

			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);

			LayoutParams containerParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			containerParams.topMargin = dip;

			// Buiding container
			{
				// Tip TextView
				{
					tipView = new TextView(context);

					String text =  "如有问题可拨打：4000000000咨询客服。";
					tipView.setText(text);
					// The size is given in dip, so it scales with screen density but ignores the
					// user's font-scale setting.
					tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					tipView.setTextColor(TEXT_COLOR);

					container.addView(tipView);
				}
			}

			// Adds container
			LayoutParams canLp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// The container takes the full width of this panel and only as much height as its text
			// needs.
			addView(container, canLp);
		}
	}
	/**
	 * 默认
	 *  
	 */
	public void showDefaultTip(){
		String text = "如有问题可拨打：4000000000咨询客服。";
		setTipText(text, TEXT_COLOR);
	}
	/**
	 * 设置提示文字及颜色
	 * @param text
	 * @param color
	 */
	public void setTipText(String text, int color) {
		// The color is set together with the text on each call. All show methods here pass
		// TEXT_COLOR, so switching tips keeps one color.
		tipView.setText(text);
		tipView.setTextColor(color);
	}
	
	/**
	 * 银行卡支付额度说明
	 */
	public void showBankCardTip() {
		// Each specific tip ends with the same contact line as the default text, so switching
		// payment ways never drops it.
		String text = "银行卡支付方式的默认交易限额为每张银行卡每日累计2000元。如果当天需要支付超过2000元以外的金额，可以换一张银行卡继续支付。\n"
			+ "支持工行、建行、中行、农行、招商等主流银行。\n" + "如有问题可拨打：4000000000咨询客服。";
		setTipText(text, TEXT_COLOR);
	}

	/**
	 * 充值卡说明
	 */
	public void showRechargeCardTip() {
		String text = "请选择使用与充值卡金额相同的充值金额进行充值，以防充值失败或者卡内资金损失。\n" + "如有问题可拨打：4000000000咨询客服。";
		setTipText(text, TEXT_COLOR);
	}

	/**
	 * 微信支付方式额度说明
	 */
	public void showWeChatTip() {
		String text = "微信支付方式的默认交易限额为微信帐号绑定的每张银行卡单日累计3000元，\n"
			+ "如果当天需要支付3000元以上的金额，可换一张卡继续支付，或先从绑定的各银行卡中\n"
			+ "将钱转账至微信账户中，再做支付来避免金额限制。\n" + "如没有微信帐号，可以通过微信客户端申请。\n"
			+ "如有问题可拨打：4000000000咨询客服。";
		setTipText(text, TEXT_COLOR);
	}

	/**
	 * 显示QQ钱包支付方式额度说明
	 */
	public void showQqTip() {
		String text = "QQ钱包支付方式的默认交易限额为QQ帐号绑定的每张银行卡单日累计3000元，\n"
			+ "如果当天需要支付3000元以上的金额，可换一张卡继续支付，或先从绑定的各银行卡中\n"
			+ "将钱转账至QQ账户中，再做支付来避免金额限制。\n" + "如没有QQ账号，可以登录im.qq.com申请。\n"
			+ "如有问题可拨打：4000000000咨询客服。\n";
		setTipText(text, TEXT_COLOR);
	}

	/**
	 * 支付宝额度说明
	 */
	public void showAlipayTip() {
		String text = "支付宝银行卡支付方式的默认限额为每月500元，但可以通过先把现金转"
			+ "账进入支付宝账号然后再作支付来避免金额限制。\n如果您没有支付宝账号，可以登录www.alipay.com申请。\n"
			+ "如有问题可拨打：4000000000咨询客服。";
		setTipText(text, TEXT_COLOR);
	}

}
