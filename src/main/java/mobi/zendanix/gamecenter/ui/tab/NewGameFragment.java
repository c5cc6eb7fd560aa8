package mobi.zendanix.gamecenter.ui.tab;

import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.viewpager.pager.NewGameListPager;

/**
 * The new-games tab: the main version's new-game list (HttpHelper.NEW_GAMES, paged), loaded when
 * the tab is first shown.
 */
public class NewGameFragment extends BaseRankPage {

	private NewGameListPager pager;

	public NewGameFragment(Context context) {
		pager = new NewGameListPager(context);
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
