package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.view.View;

/**
 * A page that loads its data the first time its tab is shown (load), and not again while it
 * stays loaded; a page may clear loaded (a failed request) so that the next load asks again.
 */
public abstract class LoadOncePage extends BaseRankPage {

	protected Context context;
	protected View view;
	protected boolean loaded = false;

	protected LoadOncePage(Context context) {
		this.context = context;
	}

	@Override
	public View getView() {
		return view;
	}

	/** Loads the first page once. */
	@Override
	public void load() {
		if (!loaded) {
			loaded = true;
			loadFirst();
		}
	}

	/** Asks for the page's data (called once, by the first load). */
	protected abstract void loadFirst();
}
