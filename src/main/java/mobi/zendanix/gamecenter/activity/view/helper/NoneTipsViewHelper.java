/*
 * Shows an empty-state message with an optional action button and an error image that starts
 * hidden. setData hides the image again on every call, so errorData must come after setData for
 * the image to stay visible.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;

public class NoneTipsViewHelper extends ViewHelper {
	
	final int resId=R.layout.item_none_tips;
	
	public ImageView errorView;
	public TextView tipsView;
	public Button button;

	public NoneTipsViewHelper(Context context) {
		super(context, R.layout.item_none_tips, null);
		
		tipsView = (TextView) getView(R.id.tips);
		button = (Button) getView(R.id.button);
		errorView = (ImageView) getView(R.id.error_img);
		errorView.setVisibility(View.GONE);
		button.setOnClickListener(this);
	}
	
	public void setData(String tips, String btText) {
		tipsView.setText(tips);
		errorView.setVisibility(View.GONE);
		// Empty text hides the button; non-empty text shows it again and sets the label.
		if (StringUtil.isEmpty(btText)) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
			button.setText(btText);
		}
	}
	
	/**
	 * Restores this helper as the button's listener, undoing any listener set on it elsewhere
	 * since construction.
	 */
	public void reOnClick() {
		button.setOnClickListener(this);
	}
	public void errorData(){
		errorView.setVisibility(View.VISIBLE);
	}

}
