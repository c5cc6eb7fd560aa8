/*
 * Wraps one navigation tab: a title whose colour shows selection, and a red marker view, hidden at
 * construction, that setRedShow toggles.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;

public class NavigationItemViewHelper extends ViewHelper {

	public TextView textView;
	public View redView;

	public NavigationItemViewHelper(Context context) {
		super(context, R.layout.item_navigation, null);
		textView = (TextView) getView(R.id.text);
		redView = getView(R.id.red);
		redView.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		textView.setText(title);
	}

	/**
	 * Selected tabs use the base colour and others the black text colour; each call sets one
	 * explicitly, so the previous state never matters.
	 */
	public void setSelect(boolean isSelect) {
		if (isSelect) {
			textView.setTextColor(context.getResources().getColor(
					R.color.base_color));
		} else {
			textView.setTextColor(context.getResources().getColor(
					R.color.black_text));
		}
	}

	public void setRedShow(boolean b) {
		if (b) {
			redView.setVisibility(View.VISIBLE);
		} else {
			redView.setVisibility(View.GONE);
		}
	}

}
