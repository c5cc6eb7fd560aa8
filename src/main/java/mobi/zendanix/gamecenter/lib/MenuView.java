package mobi.zendanix.gamecenter.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.zendanix.wanjingyou.R;

/**
 * The menu under the sliding panel (ContentView): it shows the sliding menu's entries until
 * setView puts another view in their place.
 */
public class MenuView extends RelativeLayout {

	public MenuView(Context context) {
		super(context);
		init();
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu, this, true);
	}

	public void setView(View view) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		addView(view);
	}
}
