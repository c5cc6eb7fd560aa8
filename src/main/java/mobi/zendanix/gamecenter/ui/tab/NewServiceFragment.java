package mobi.zendanix.gamecenter.ui.tab;

import android.content.Context;

import mobi.zendanix.gamecenter.viewpager.pager.NewServeGamePager;

/**
 * The new-servers tab: the main version's list of games opening servers (HttpHelper.NEW_SERVERS),
 * loaded when the tab is first shown.
 */
public class NewServiceFragment extends PagerTab {

	public NewServiceFragment(Context context) {
		super(new NewServeGamePager(context));
	}
}
