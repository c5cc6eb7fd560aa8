package mobi.zendanix.gamecenter.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless adapter for the home banner: page p shows view p % size, so the pager can be swiped
 * (or advanced) in either direction without end. Needs at least 4 views, so that the pages kept
 * on both sides of the current one never need the same view; ImageSlideView doubles short lists
 * for that reason. A single view gives a single page.
 */
public class IAdapter extends PagerAdapter {

	private List<View> views;
	private ViewPager viewPager;

	public IAdapter(List<View> views, ViewPager viewPager) {
		this.views = views;
		this.viewPager = viewPager;
	}

	@Override
	public int getCount() {
		return views.size() > 1 ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position % views.size());
		// A view may still hang in the pager from an earlier position: move it.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are reused for later positions; instantiateItem moves them, so nothing to do here.
	}

	/**
	 * Should the pager ever reach the first or last page, it jumps (without animation) to the
	 * page showing the same view near the start, so it can go on in both directions.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		int size = views.size();
		if (size <= 1 || viewPager == null) {
			return;
		}
		int position = viewPager.getCurrentItem();
		if (position == 0) {
			viewPager.setCurrentItem(size, false);
		} else if (position == getCount() - 1) {
			viewPager.setCurrentItem(size + position % size, false);
		}
	}
}
