/*
 * Builds a modal tip card in code: a dimmed full-size backdrop with a centred card holding a
 * message, one action button and an optional close icon. The constructors that take text store
 * their arguments and then call init, which runs title, foot and body setup in that order; only
 * the body builds anything. The close icon starts hidden, and showCloseView reveals it. Tapping it
 * calls the finish callback, so setOnFinishActivity must be called first.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;

public class BigTipsView extends SubareaBasicView {
	/**
	 * Text for the centre message, applied once when the body is built.
	 */
	private String tipsStr;
	private String btnStr;
	private View.OnClickListener onClickListener;
	private boolean showContextDesc;
	private ImageView closeView;
	/**
	 * Callback fired by the close icon; tapping that icon while this is null throws a
	 * NullPointerException.
	 */
	private BigCertificationView.OnFinishActivity onFinishActivity;

	public void setOnFinishActivity(BigCertificationView.OnFinishActivity onFinishActivity) {
		this.onFinishActivity = onFinishActivity;
	}

	/**
	 * Has an effect only after the body is built; with the context-only constructor, init is not
	 * called and closeView stays null.
	 */
	public void showCloseView() {
		if (closeView != null) {
			closeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds nothing; no child views are added.
	 */
	public BigTipsView(Context context) {
		super(context);
	}

	public BigTipsView(Context context, String tipsStr, String btnStr,
			View.OnClickListener onClickListener, boolean showContextDesc) {
		super(context);
		this.tipsStr = tipsStr;
		this.btnStr = btnStr;
		this.onClickListener = onClickListener;
		this.showContextDesc = showContextDesc;
		init(context);
	}

	public BigTipsView(Context context, String tipsStr, String btnStr,
			View.OnClickListener onClickListener) {
		super(context);
		this.tipsStr = tipsStr;
		this.btnStr = btnStr;
		this.onClickListener = onClickListener;
		init(context);
	}

	@Override
	protected void init(Context context) {
		initTitle(context);
		initFoot(context);
		initBody(context);
	}

	@Override
	protected void initTitle(Context context) {
	}

	@Override
	protected void initBody(Context context) {
		LinearLayout backgroundLayout = new LinearLayout(context);
		// Fills the whole view so the translucent backdrop covers the screen behind the card.
		RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);

		// swallow clicks on the dimmed background
		backgroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		addView(backgroundLayout, bParams);
		
		RelativeLayout layout = new RelativeLayout(context);
		// The card is a fixed 230 by 130 dip, so long tip text can be cut off rather than growing
		// the card.
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
		MetricUtil.getDip(context, 230), MetricUtil.getDip(context, 130));
		Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setBackgroundResource(R.drawable.login_bg);
		layout.setPadding(MetricUtil.getDip(context, 20),0,
				MetricUtil.getDip(context, 20) , MetricUtil.getDip(context, 20));
		
		// Same empty-listener trick, so taps on the card's empty area do not reach the backdrop.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		addView(layout, Params);
		
		Button okButton = new Button(context);
		okButton.setText(btnStr);
		// The button is 26 dip tall and pinned to the card's bottom edge.
		RelativeLayout.LayoutParams bokButtonBuyParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 26));
		okButton.setBackgroundResource(R.drawable.zendanix_orange_press);
		okButton.setTextSize(12);
		bokButtonBuyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		okButton.setTextColor(Color.WHITE);
		okButton.setOnClickListener(onClickListener);
		layout.addView(okButton, bokButtonBuyParams);
		
		TextView tips=new TextView(context);
		RelativeLayout.LayoutParams tipsParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// The 26 dip bottom margin equals the button height, so the centred text sits above the
		// button instead of under it.
		tipsParams.setMargins(0, MetricUtil.getDip(context, 10),
		0, MetricUtil.getDip(context, 26));
		
		tips.setGravity(Gravity.CENTER);
		tips.setTextSize(12);
		tips.setTextColor(0xff343434);
		tips.setText(tipsStr);
		
		layout.addView(tips, tipsParams);
		
		closeView=new ImageView(context);
		closeView.setImageResource(R.drawable.close_3);
		RelativeLayout.LayoutParams closeViewParams=new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 30),
				MetricUtil.getDip(context, 30));
		// -1 is RelativeLayout.TRUE, pinning the icon to the card's right edge.
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		// The negative right margin shifts the icon 8 dip into the card's 20 dip right padding,
		// and the 8 dip inner padding enlarges its touch area beyond the drawn image.
		closeViewParams.setMargins(0, MetricUtil.getDip(context,6), MetricUtil.getDip(context,-8), 0);
		closeView.setPadding(MetricUtil.getDip(context, 8),MetricUtil.getDip(context, 8), MetricUtil.getDip(context, 8), MetricUtil.getDip(context, 8));
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 onFinishActivity.onFinish();
			}
		});
		layout.addView(closeView, closeViewParams);
		// Hidden by default; callers reveal it through showCloseView.
		closeView.setVisibility(View.GONE);
	}

	@Override
	protected void initFoot(Context context) {

	}

}
