/*
 * Builds a two-page screen on the multi-pager base: one page for newly launched games and one for
 * the newest servers. The pagers are added before initNav in the same order as the titles. The
 * navigation view is then hidden.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.View;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.NewGamePager;
import mobi.zendanix.gamecenter.viewpager.pager.NewServeGamePager;

/**
 * 新游最新开服Activity
 */
public class NewGameActivity extends XMultiPagerBaseActivity {

    private NewGamePager newGamePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBaseActivityTitle("新游");
        initView();
    }

    private void initView() {
        // Only this pager is kept in a field. The server pager is reachable only through
        // pagerList.
        newGamePager = new NewGamePager(this);

        pagerList.add(newGamePager);
        pagerList.add(new NewServeGamePager(this));

        initNav(new String[] { "新游上线", "最新开服" });
        // The tab bar is hidden, so the two titles are never shown.
        navigationView.setVisibility(View.GONE);
    }

}
