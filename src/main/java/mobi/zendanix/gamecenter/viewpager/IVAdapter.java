package mobi.zendanix.gamecenter.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless adapter for the vertical "everyone is playing" carousel: page p shows view p % size,
 * so the carousel can keep advancing. A single view gives a single page.
 */
public class IVAdapter extends PagerAdapter {

	private List<View> views;

	public IVAdapter(List<View> views) {
		this.views = views;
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
		// With few views the same view serves several positions: move it to the newest one.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view may already serve another position; instantiateItem moves views as needed.
	}
}
