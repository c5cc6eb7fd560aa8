package mobi.zendanix.gamecenter.ui.tab;

import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.viewpager.pager.NewServeGamePager;

/**
 * The new-servers tab: the main version's list of games opening servers (HttpHelper.NEW_SERVERS),
 * loaded when the tab is first shown.
 */
public class NewServiceFragment extends BaseRankPage {

	private NewServeGamePager pager;

	public NewServiceFragment(Context context) {
		pager = new NewServeGamePager(context);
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
