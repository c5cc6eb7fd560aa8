package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller for a ViewPager that always takes the same time to scroll to the next page, however
 * far it is, so an automatic banner glides at a steady pace. Set into the pager's mScroller
 * field by reflection.
 */
public class FixedSpeedScroller extends Scroller {

	/** Duration of every page scroll, in ms. */
	private int duration = 800;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
