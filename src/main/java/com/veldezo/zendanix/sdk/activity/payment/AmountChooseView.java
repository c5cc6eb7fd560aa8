/*
 * Builds a grid of preset recharge amounts plus a free-entry row, and reports the chosen amount as
 * an int to an AmountChooseListener. The constructor builds eight buttons from
 * PRESET_AMOUNTS_DEFAULT and keeps them in amountButtons. updateAmounts and bindAmounts later
 * relabel those same buttons in place rather than rebuilding them. A preset tap and any edit of
 * amountInputEdit both end at onAmountChoose, and selectedButton tracks the highlighted preset.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.game.payway.PayWayIcons;
import com.veldezo.zendanix.sdk.util.StringUtils;
import com.veldezo.zendanix.sdk.util.log.GameLog;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 金额选择与填写模块
 **/
public class AmountChooseView extends TableLayout implements OnClickListener {
	protected EditText amountInputEdit;
	protected int COUNT = 4;
	// 默认的预设金额
	int[][] PRESET_AMOUNTS_DEFAULT = { { 10, 20, 30, 50 }, { 100, 200, 300, 500 } };
	/**
	 * A zero cell yields a blank, unclickable button, so this grid shows six amounts;
	 * updateAmounts picks it for card payways.
	 */
	int[][] PRESET_AMOUNTS_ALT = { { 10, 20, 30, 50 }, { 100, 200, 0, 0 } };
	/**
	 * Chosen by updateAmounts for payways that PayWayIcons.isNowWxOrQqPay accepts.
	 */
	int[][] PRESET_AMOUNTS_HIGH = { { 10, 20, 50, 100 }, { 500, 1000, 2000, 3000 } };

	/**
	 * 用户选择充值金额的回调接口
	 **/
	public interface AmountChooseListener {
		void onAmountChoose(int money);
	}

	private static final int DIVIDER_COLOR = Color.parseColor("#cccccc");
	protected int defaultAmount = 10;
	protected AmountChooseListener amountListener;
	/**
	 * The preset currently marked chosen; it is null until a tap, and updateAmounts clears it.
	 */
	protected SelectableButton selectedButton;
	/**
	 * Preset buttons in row-major order, so the index is row times four plus column; bindAmounts
	 * relies on this order to relabel them.
	 */
	protected List<SelectableButton> amountButtons;

	public AmountChooseView(Context context, AmountChooseListener amountListener) {
		super(context);
		this.amountListener = amountListener;
		amountButtons = new ArrayList<>();
		init(context);
	}

	
	public void setOnAmountChooseListener(AmountChooseListener onAmountChooseListener) {
		this.amountListener = onAmountChooseListener;
	}
	
	
	public void setInputAmountEdit(EditText inputAmountEdit) {
		this.amountInputEdit = inputAmountEdit;
	}
	
	protected void init(Context context) {
		buildLayout(context);
	}

	@SuppressLint("SetTextI18n")
	private void buildLayout(Context context) {
		int margin = 1;

		LinearLayout.LayoutParams tableRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 显示预设金额 按钮
		for (int i = 0; i < PRESET_AMOUNTS_DEFAULT.length; i++) {
			int[] line = PRESET_AMOUNTS_DEFAULT[i];
			LinearLayout row1 = new LinearLayout(context);
			row1.setLayoutParams(tableRowParams);
			row1.setBackgroundColor(DIVIDER_COLOR);
			addView(row1);
			for (int j = 0; j < line.length; j++) {
				int amount = line[j];
				SelectableButton button10 = new SelectableButton(context);
				LinearLayout.LayoutParams buttonParams10 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
				buttonParams10.setMargins(0, margin, margin, 0);
				button10.setLayoutParams(buttonParams10);
				// The hook runs before the label and click listener are set, so an override that
				// sets text or a listener here is overwritten by the lines below.
				onAmountButtonBound(button10, amount);
				row1.addView(button10);
				amountButtons.add(button10);
				// A non-positive amount becomes a blank cell with no click listener, which keeps
				// the grid shape.
				if(amount <= 0){
					button10.setText("");
					button10.setOnClickListener(null);
				}else{
					button10.setText(amount+"元");
					button10.setOnClickListener(this);
				}
			}
		}

		LinearLayout row3 = new LinearLayout(context);
		row3.setLayoutParams(tableRowParams);
		row3.setBackgroundColor(DIVIDER_COLOR);
		addView(row3);

		// Serves only as a label: it is made non-clickable and is not added to amountButtons.
		SelectableButton buttonInputAmount = new SelectableButton(context);
		buttonInputAmount.setText("其他金额:");
		LinearLayout.LayoutParams buttonInputAmountParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 3f);
		buttonInputAmountParams.setMargins(0, margin, 0, margin);
		buttonInputAmount.setLayoutParams(buttonInputAmountParams);
		buttonInputAmount.setClickable(false);
		row3.addView(buttonInputAmount);
		

		{
			LinearLayout inputLayout = new LinearLayout(context);
			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			inputLayout.setLayoutParams(inputParams);
			inputLayout.setOrientation(LinearLayout.HORIZONTAL);
			row3.addView(inputLayout);
			amountInputEdit = new EditText(context);
			LinearLayout.LayoutParams inputAmountEditParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			inputAmountEditParams.setMargins(margin, margin, margin, margin);
			amountInputEdit.setBackgroundColor(0xFFFFFFFF);
			amountInputEdit.setLayoutParams(inputAmountEditParams);
			amountInputEdit
					.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
			amountInputEdit.setHint("请输入整数");
			// The initial text is set before the watcher below is attached, so it does not reach
			// the listener.
			amountInputEdit.setText("10000");
			amountInputEdit.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
			inputLayout.addView(amountInputEdit);
			SelectableButton unitView = new SelectableButton(context);
			unitView.setText("元");
			LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			unitParams.setMargins(margin, margin, margin, margin);
			unitView.setLayoutParams(unitParams);
			unitView.setClickable(false);
			inputLayout.addView(unitView);
		}

		amountInputEdit
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence c, int start, int before, int count) {
						// Empty text is replaced by "0". That setText re-enters this callback,
						// which reports 0, and then this outer call also reports 0.
						int amount = 0;
						if (c == null || StringUtils.isEmpty(c.toString())) {
							amountInputEdit.setText("0");
						}else{
							try {
								amount = Integer.parseInt(c.toString());
							} catch (NumberFormatException e) {
								if(GameLog.ENABLE)e.printStackTrace();
								amount = 0;
								amountInputEdit.setText("0");
							}
						}
						if (amountListener != null)
							amountListener.onAmountChoose(amount);

						// Puts the caret back at the end after the setText calls above, so typing
						// continues after the last digit.
						Spannable text = amountInputEdit.getText();
						Selection.setSelection(text, text.length());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}

	/** 设置输入的充值金额 */
	public void setInputAmount(int amount) {
		// Writing the field fires the text watcher, so the listener is notified of this amount.
		if (amountInputEdit != null)
			amountInputEdit.setText("" + amount);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof SelectableButton) {
			final SelectableButton button = (SelectableButton) v;
			String text = button.getText().toString();
			if (StringUtil.isEmpty(text)) {
				return;
			}
			// A tap on the already selected preset does nothing.
			if (button != selectedButton) {
				// The highlight swap is posted to run later on this thread's looper, while the
				// amount below is applied straight away.
				Handler handler=new Handler();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						button.setChosen(true);
						if (selectedButton != null) {
							selectedButton.setChosen(false);
						}
						selectedButton = button;
					}
				});
				try {
					// Strips the unit suffix, so "50元" gives 50. The setText below fires the
					// watcher, so the listener hears 50 from there and again from the direct call.
					int amount = Integer.parseInt(button.getText().toString().replace("元", ""));
					if (amountInputEdit != null) {
						amountInputEdit.setText("" + amount);
					}
					if (amountListener != null) {
						amountListener.onAmountChoose(amount);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public void reset(){
	}
	

	/**
	 * Card payways get the six-amount grid, payways accepted by isNowWxOrQqPay get the high grid,
	 * and all others get the default grid.
	 */
	public void updateAmounts(PayWayInfo payway) {
		selectedButton = null;
		if (PayWayIcons.isCardPayway(payway.getCode())) {
			bindAmounts(PRESET_AMOUNTS_ALT);
		} else {
			if(PayWayIcons.isNowWxOrQqPay(payway)){
				bindAmounts(PRESET_AMOUNTS_HIGH);
			}else{
				bindAmounts(PRESET_AMOUNTS_DEFAULT);
			}
		}

	}

	/**
	 * Maps cell (i, j) to button line.length * i + j, so each row must be four long and the grid
	 * must fit the eight built buttons, or get throws IndexOutOfBoundsException. For example,
	 * PRESET_AMOUNTS_ALT cell (1, 2) is button 6, which turns blank. Every touched button is
	 * unchosen first.
	 */
	public void bindAmounts(int[][] amounts) {
		for (int i = 0; i < amounts.length; i++) {
			int[] line = amounts[i];
			for (int j = 0; j < line.length; j++) {
				int amount = line[j];
				amountButtons.get(line.length * i + j).setChosen(false);
				if(amount <= 0){
					amountButtons.get(line.length * i + j).setText("");
					amountButtons.get(line.length * i + j).setOnClickListener(null);
				}else{
					amountButtons.get(line.length * i + j).setText(amount+"元");
					amountButtons.get(line.length * i + j).setOnClickListener(this);
				}
			}
		}
	}
	
	
	
	public void onAmountButtonBound(View view, int money){
		
	}
	
}
