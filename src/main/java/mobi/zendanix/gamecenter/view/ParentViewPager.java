package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a tab screen whose pages may hold their own horizontal views; it pages like a
 * ViewPager (the screen's TouchInterceptor tells the sliding panel around it when to let go).
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context) {
		super(context);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
