package mobi.zendanix.gamecenter.ui.tab;

import android.view.View;

import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.viewpager.pager.BasePager;

/**
 * A tab that shows one of the main version's pagers: loaded when the tab is first shown, and
 * following the hosting screen's resume, pause and destroy.
 */
public class PagerTab extends BaseRankPage {

	private final BasePager pager;

	protected PagerTab(BasePager pager) {
		this.pager = pager;
	}

	@Override
	public View getView() {
		return pager.getView();
	}

	@Override
	public void load() {
		pager.dynamicLoad();
	}

	@Override
	public void onActivityResume() {
		pager.onResume();
	}

	@Override
	public void onActivityPause() {
		pager.onPause();
	}

	@Override
	public void onActivityDestroy() {
		pager.onDestroy();
	}
}
