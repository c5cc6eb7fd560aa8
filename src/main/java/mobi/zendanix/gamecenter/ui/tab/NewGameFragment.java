package mobi.zendanix.gamecenter.ui.tab;

import android.content.Context;

import mobi.zendanix.gamecenter.viewpager.pager.NewGameListPager;

/**
 * The new-games tab: the main version's new-game list (HttpHelper.NEW_GAMES, paged), loaded when
 * the tab is first shown.
 */
public class NewGameFragment extends PagerTab {

	public NewGameFragment(Context context) {
		super(new NewGameListPager(context));
	}
}
