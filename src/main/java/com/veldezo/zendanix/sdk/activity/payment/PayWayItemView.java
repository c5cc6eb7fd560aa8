/*
 * Draws one payment option tile: an icon chosen from the payway code, above a single-line label
 * showing the payway remark, on a rounded white background. setItemSelected switches the tile to
 * the selected background colour with white text, or back to white with black text. The PayWayInfo
 * passed in stays attached, so callers can read which payway a tile stands for.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.view.RoundRectDrawable;
import com.veldezo.zendanix.sdk.game.payway.PayWayIcons;
import com.veldezo.zendanix.sdk.model.PayWayInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;

/**
 * 支付选项item
 */
public class PayWayItemView extends RelativeLayout {

	private static final int TEXT_COLOR_SELECTED = Color.WHITE;
	private static final int TEXT_COLOR_NORMAL_LIGHT = Color.WHITE;
	private static final int TEXT_COLOR_NORMAL = Color.BLACK;
	private static final int BACKGROUND_SELECTED_COLOR = Color.parseColor("#FF9900");

	private PayWayInfo payWayInfo;
	private ImageView iconView;
	private TextView labelView;

	public PayWayItemView(Context context, PayWayInfo payWayInfo) {
		super(context);
		this.payWayInfo = payWayInfo;
		String img = PayWayIcons.getIconName(payWayInfo.getCode());
		String name = payWayInfo.getRemark();
		initViews(context, img, name);
	}

	private void initViews(Context context, String image, String text) {
		int margin = DisplayUtil.getDip(context, 5);
		// The label needs an id so the icon can be ruled ABOVE it.
		final int txtId = 0x00010101;
		{
			setBackgroundDrawable(new RoundRectDrawable(Color.WHITE, 5f));

			labelView = new TextView(context);
			LayoutParams txtLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The label is pinned to the bottom centre, so its height is reserved first and the
			// icon takes the rest.
			txtLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
			txtLayoutParams.addRule(CENTER_HORIZONTAL);
			txtLayoutParams.setMargins(margin, 0, margin, 0);
			labelView.setLayoutParams(txtLayoutParams);
			labelView.setSingleLine();
			labelView.setId(txtId);
			labelView.setTextColor(Color.BLACK);
			labelView.setText(text);
			labelView.setTextSize(12f);
			addView(labelView);
		}

		{
			iconView = new ImageView(context);
			iconView.setBackgroundDrawable(ResourceLoader.getBitmapDrawable(image));
			LayoutParams imgLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The icon is sized to match the parent but ruled ABOVE the label, so it fills all the
			// height the label leaves.
			imgLayoutParams.addRule(ABOVE, txtId);
			imgLayoutParams.setMargins(margin, margin, margin, 0);
			iconView.setLayoutParams(imgLayoutParams);
			addView(iconView);
		}
	}

	public PayWayInfo getPayWayInfo() {
		return payWayInfo;
	}

	public void setPayWayInfo(PayWayInfo payWayInfo) {
		this.payWayInfo = payWayInfo;
	}

	/**
	 * Each call installs a fresh rounded drawable and sets the matching label colour.
	 */
	public void setItemSelected(boolean select) {
		if (select) {
			setBackgroundDrawable(new RoundRectDrawable(BACKGROUND_SELECTED_COLOR, 5f));
			labelView.setTextColor(TEXT_COLOR_SELECTED);
		} else {
			setBackgroundDrawable(new RoundRectDrawable(Color.WHITE, 5f));
			labelView.setTextColor(TEXT_COLOR_NORMAL);
		}
	}
}
