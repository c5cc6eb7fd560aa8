package mobi.zendanix.gamecenter.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager adapter over a list of ready-made page views (one page per view, in list order).
 * The list is kept by reference: change it and call notifyDataSetChanged.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	/**
	 * Whether a page's view is taken out of the pager when it leaves the off-screen range.
	 * False keeps every page attached once shown, so pages with their own state (lists, pagers)
	 * are never re-added.
	 */
	private boolean isDestroy;

	public ViewPagerAdapter(List<View> views) {
		this(views, true);
	}

	public ViewPagerAdapter(List<View> views, boolean isDestroy) {
		this.views = views;
		this.isDestroy = isDestroy;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if (view.getParent() != container) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A view no longer in the list is always taken out.
		if (isDestroy || views == null || !views.contains(object)) {
			container.removeView((View) object);
		}
	}

	/** A view still in the list keeps its page; a removed view is dropped by the pager. */
	@Override
	public int getItemPosition(Object object) {
		int index = views == null ? -1 : views.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
}
