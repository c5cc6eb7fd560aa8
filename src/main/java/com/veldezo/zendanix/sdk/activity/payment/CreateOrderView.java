/*
 * Shows a web page in a scroll area above a fixed bottom bar that holds an amount field and a
 * create-order button. A valid entered amount is reported to a CreateOrderListener. The
 * WebViewClient shows a LoadingOverlay when a page starts and closes it when the page finishes or
 * fails. Nothing loads until loadPayPage is called, and setAmount pre-fills the field. A button
 * click goes through readAmount, which forwards only positive integers.
 */
package com.veldezo.zendanix.sdk.activity.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.view.button.ColorButton;
import com.veldezo.zendanix.sdk.loading.LoadingOverlay;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 创建订单模块
 **/
public class CreateOrderView extends RelativeLayout implements OnClickListener {
	
	public interface CreateOrderListener {
		void onCreateOrder(int amount);
	}
	
	private static final int BUTTON_HEIGHT_DP = 55;
	private static final int GRADIENT_START_COLOR = Color.parseColor("#FF9900");
	private static final int GRADIENT_END_COLOR = Color.parseColor("#ffb23f");
	
	private ColorButton createOrderButton;
	private EditText amountEdit;
	private CreateOrderListener createOrderListener;
    WebView webView;

	public void setCreateOrderListener(CreateOrderListener createOrderListener) {
		this.createOrderListener = createOrderListener;
	}

	public CreateOrderView(Context context) {
		super(context);
		init(context);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void init(Context context){
		LinearLayout mainLayout = new LinearLayout(context);
        LayoutParams mainLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.rgb(212, 212, 212));
		mainLayoutParams.topMargin = DisplayUtil.getDip(context, 1f);
		addView(mainLayout, mainLayoutParams);
		int margin = DisplayUtil.getDip(context, 5);
		ScrollView mScrollView = new ScrollView(context);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 makes the scroll area take all the height left over after the 55 dp bottom bar.
		scrollViewLayoutParams.weight = 1;
		mScrollView.setLayoutParams(scrollViewLayoutParams);
		mainLayout.addView(mScrollView,scrollViewLayoutParams);

		this.webView = new WebView(context);
		RelativeLayout.LayoutParams mWebViewLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(mWebViewLp);
        // One overlay is shared by every page load of this WebView.
        final LoadingOverlay progressView = new LoadingOverlay(context);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every navigation is loaded inside this same WebView rather than handed to
                // another app.
                webView.loadUrl(url);
                return true;
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				if(progressView != null){
					progressView.close();
				}
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(progressView != null){
					progressView.show();
		        }
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if(progressView != null){
					progressView.close();
		        }
			}
        });
		//设置Web视图
		mScrollView.addView(webView);

		RelativeLayout editLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams editLayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, BUTTON_HEIGHT_DP));
		// This is one raw pixel, unlike the dp values elsewhere, and it leaves a thin line of the
		// grey background above the bar.
		editLayoutparams.topMargin = 1;
		editLayout.setPadding(margin, margin, margin, margin);
		editLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(editLayout, editLayoutparams);

		final int payId = 0x00000101;
		createOrderButton = new ColorButton(context,GRADIENT_START_COLOR, GRADIENT_END_COLOR);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		buttonParams.setMargins(margin * 2, 0, 0, margin);
		// The button is pinned to the right and the field is placed LEFT_OF its id, so the field
		// fills the remaining width.
		buttonParams.addRule(ALIGN_PARENT_RIGHT);
		createOrderButton.setId(payId);
		createOrderButton.setLayoutParams(buttonParams);
		createOrderButton.setText("创建订单");
		createOrderButton.setOnClickListener(this);
		editLayout.addView(createOrderButton);

		amountEdit = new EditText(context);
		LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editParams.setMargins(margin * 2, 0, 0, 0);
		amountEdit.setLayoutParams(editParams);
		amountEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		amountEdit.setHint("请输入充值金额并创建订单");
		// The rule is added after setLayoutParams, but it lands on the same params object, so it
		// still applies.
		editParams.addRule(LEFT_OF, payId);
		editLayout.addView(amountEdit);
	}

	/** 设置充值金额 */
	public void setAmount(int amount){
		if(amountEdit!= null) amountEdit.setText(amount+"");
	}

	/**
	 * 加载要显示的官方支付页面
	 */
	public void loadPayPage() {
		webView.loadUrl("https://pay.example/payment/pay_html/bank");
	}

	/**
	 * 从 输入框 中读取金额数据
	 */
	private int readAmount(){
		// Returns -1 when there is no field. Returns 0 after a toast when the text is empty, not
		// an int, or not above zero, for example "0" or a value above Integer.MAX_VALUE. Otherwise
		// returns the amount.
		if(amountEdit == null){
			return -1;
		}else{
			try {
				int i = Integer.valueOf(amountEdit.getText().toString());
				if(i > 0){
					return i;
				}
			} catch (NumberFormatException e) {
			}
			makeToast("金额输入错误，请输入正确的金额");
			return 0;
		}
	}

	private void makeToast(String s){
		Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		if(v == createOrderButton){
			int i = readAmount();
			// Only positive amounts reach the listener; -1 and 0 stop here.
			if(i>0 && createOrderListener != null)
				createOrderListener.onCreateOrder(i);
		}
	}
}
