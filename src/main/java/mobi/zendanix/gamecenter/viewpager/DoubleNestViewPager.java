/*
 * Hands horizontal drags to nested scrollable children instead of paging this ViewPager. An inner
 * ViewPager takes the drag unless it is already at its first or last page in the drag's direction,
 * and a HorizontalScrollView child always takes it.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class DoubleNestViewPager extends ViewPager {

	public DoubleNestViewPager(Context context) {
		super(context);
	}

	public DoubleNestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * ViewPager asks this for each child under the touch, and true lets the child keep the drag. A
	 * positive dx is a drag to the right, which on page 0 of the inner pager has nowhere to go, so
	 * the normal check decides. A negative dx on the last page is handled the same way. With no
	 * adapter, count stays 0 and the last index is -1, which no current item matches.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean canScroll;
		if (v != this && v instanceof ViewPager) {
			ViewPager pager = (ViewPager) v;
			int count = 0;
			if (pager.getAdapter() != null) {
				count = pager.getAdapter().getCount();
			}
			if (dx > 0 && pager.getCurrentItem() == 0) {
				canScroll = super.canScroll(v, checkV, dx, x, y);
			} else if (dx < 0 && pager.getCurrentItem() == (count - 1)) {
				canScroll = super.canScroll(v, checkV, dx, x, y);
			} else {
				canScroll = true;
			}
		} else if (v != this && v instanceof HorizontalScrollView) {
			canScroll = true;
		} else {
			canScroll = super.canScroll(v, checkV, dx, x, y);
		}
		return canScroll;
	}

}
