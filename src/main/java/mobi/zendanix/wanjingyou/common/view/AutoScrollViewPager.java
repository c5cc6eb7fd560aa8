/*
 * Moves a ViewPager forward with a Runnable that posts itself again on a main-thread Handler.
 * startAutoScroll sets a flag and schedules the task. Detaching from the window cancels it, and
 * attaching again reschedules it while the flag is set.
 */
package mobi.zendanix.wanjingyou.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves on to the next page every interval milliseconds once startAutoScroll is
 * called, going back to the first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private boolean autoScrolling;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// With four pages, page 3 goes to (3 + 1) % 4 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// The task posts itself again even when it did not move, so scrolling starts once the
			// adapter has a second page.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScrolling = true;
		// Removing the task first stops a repeated call from running two chains at once.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScrolling) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
