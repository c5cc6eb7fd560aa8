/*
 * Shows a scrollable card recharge form: card number and password fields, a pay button, a divider
 * and a notice text, stacked in one vertical layout. buildLayout runs once in the constructor and
 * creates the two LabeledEditText fields that submit later reads. A click on the pay button
 * reaches onClick, which checks the view id and calls submit. submit requires both fields to be
 * non-empty, shows a toast for the first missing one, and passes both strings to the
 * CardPayListener.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.view.button.ColorButton;
import com.veldezo.zendanix.sdk.view.edit.LabeledEditText;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtils;
import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;

/**
 * 充值卡充值模块
 **/
@SuppressLint({ "NewApi", "RtlHardcoded" })
public class CardPayView extends ScrollView implements OnClickListener{
	
	/**
	 * 充值卡充值回调接口
	 **/
	public interface CardPayListener{
		void onCardPay(String cardNo, String cardPass);
	}
	
	// Base spacing in dp; the form uses three times this value, 15 dp, around each field and the
	// button.
	private static final float MARGIN_DP = 5;
	private static final int BUTTON_HEIGHT_DP = 45;
	protected static final float BUTTON_TEXT_SIZE = 18f;
	// Fixed view id that onClick uses to recognise the pay button.
	private static final int PAY_BUTTON_ID = 0x00010101;
	private static final int GRADIENT_START_COLOR = Color.parseColor("#FF9900");
	private static final int GRADIENT_END_COLOR = Color.parseColor("#ffb23f");
	private static final int DIVIDER_COLOR = Color.parseColor("#d0d0d0");
	
	private LabeledEditText cardNumberEdit;
	private LabeledEditText cardPasswordEdit;
	private CardPayListener cardPayListener;

	public CardPayView(Context context) {
		super(context);
		buildLayout(context);
	}

	public CardPayListener getCardPayListener() {
		return cardPayListener;
	}

	public void setCardPayListener(CardPayListener cardPayListener) {
		this.cardPayListener = cardPayListener;
	}

	private void buildLayout(Context context) {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView holds a single child, so every section goes into this one vertical layout.
		this.addView(mainLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mainLayout.addView(buildForm(context));
		mainLayout.addView(buildDivider());
		mainLayout.addView(buildReminder(context));
	}

	private View buildForm(Context context) {
		int margin = DisplayUtil.getDip(context, MARGIN_DP);
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		cardNumberEdit = new LabeledEditText(context);
		cardNumberEdit.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_background.9.png"));
		LinearLayout.LayoutParams cardNumberEditLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context,BUTTON_HEIGHT_DP));
		cardNumberEdit.setLayoutParams(cardNumberEditLayoutParams);
		// Setting margins after setLayoutParams still takes effect, because the view holds this
		// same params object.
		cardNumberEditLayoutParams.setMargins(margin * 3, margin * 3, margin * 3, 0);
		cardNumberEdit.setHint("请输入充值卡卡号");
		cardNumberEdit.setTitle("卡号:");
		contentLayout.addView(cardNumberEdit);

		cardPasswordEdit = new LabeledEditText(context);
		cardPasswordEdit.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_background.9.png"));
		LinearLayout.LayoutParams cardPasswordEditLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context,BUTTON_HEIGHT_DP));
		cardPasswordEditLayoutParams.setMargins(margin * 3, margin * 3, margin * 3, 0);
		cardPasswordEdit.setLayoutParams(cardPasswordEditLayoutParams);
		cardPasswordEdit.setHint("请输入充值卡密码");
		cardPasswordEdit.setTitle("卡密:");
		contentLayout.addView(cardPasswordEdit);
		
		ColorButton payBtn = new ColorButton(context,GRADIENT_START_COLOR, GRADIENT_END_COLOR);
		payBtn.setId(PAY_BUTTON_ID);
		payBtn.setText("立即支付");
		payBtn.setTextColor(Color.WHITE);
		payBtn.setTextSize(BUTTON_TEXT_SIZE);
		LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context,BUTTON_HEIGHT_DP));
		// These margins are overwritten by the setMargins call below on the same object, so the
		// button ends with 15 dp on every side.
		loginLayoutParams.setMargins(margin * 2, 0, 0, 0);
		payBtn.setLayoutParams(loginLayoutParams);
		loginLayoutParams.setMargins(margin * 3, margin *3, margin * 3, margin * 3);
		payBtn.setOnClickListener(this);
		contentLayout.addView(payBtn);
		return contentLayout;
	}

	private View buildDivider() {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,DisplayUtil.getDip(getContext(), 0.5f)));
		textView.setBackgroundColor(DIVIDER_COLOR);
		return textView;
	}
    @SuppressLint("SetTextI18n")
	private View buildReminder(Context context) {
		int margin = DisplayUtil.getDip(context, MARGIN_DP);
    	LinearLayout remindLayout = new LinearLayout(context);
    	LinearLayout.LayoutParams remindLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        remindLayout.setOrientation(LinearLayout.VERTICAL);
        remindLayout.setPadding(margin * 3, margin * 3, margin * 3, margin * 3);
        remindLayout.setLayoutParams(remindLayoutParams);
        
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams tv1Lp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tv1Lp);
        tv.setTextColor(Color.BLACK);
        tv.setText("温馨提示：");
        remindLayout.addView(tv);
        
        TextView tv1 = new TextView(context);
        tv1.setLayoutParams(tv1Lp);
        tv1.setTextColor(Color.RED);
        String s = "请选择使用与充值卡金额相同的充值金额进行充值，以防充值失败或者卡内资金损失。\n如有问题可拨打：4000000000咨询客服。";
        tv1.setText(s);
        remindLayout.addView(tv1);
        return remindLayout;
    }

	private void submit() {
		// With no listener set, nothing happens and no validation toast is shown.
		if (cardPayListener != null) {
			String cardNumber = cardNumberEdit.getText();
			String cardPass = cardPasswordEdit.getText();
			// The card number is checked first, so when both fields are empty only the number
			// prompt appears.
			if (StringUtils.isEmpty(cardNumber)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtils.isEmpty(cardPass)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			cardPayListener.onCardPay(cardNumber, cardPass);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by id, so only the pay button triggers submit.
		int id = v.getId();
		if (id == PAY_BUTTON_ID) {
			submit();
		}
	}
}
