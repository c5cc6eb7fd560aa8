package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import mobi.zendanix.gamecenter.impl.Pullable;

/**
 * A list inside a PullToRefreshLayout: it can be pulled down when empty or scrolled to its top.
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}
}
