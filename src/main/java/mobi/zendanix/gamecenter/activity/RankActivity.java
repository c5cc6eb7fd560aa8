/*
 * Shows game rankings in three tabs: new games, online games and single-player games. Each tab is
 * a RankGameListPager built with a different category constant. The pagers are added to pagerList
 * in the same order as the titles given to initNav.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.RankGameListPager;

/**
 * 排行榜游戏列表
 * 
 */
public class RankActivity extends XMultiPagerBaseActivity {

    private RankGameListPager newGamePager;
    private RankGameListPager netGamePager;
    private RankGameListPager singleGamePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBaseActivityTitle("排行榜");
        initView();
    }

    private void initView() {
        // The three pagers differ only in the category constant passed to the constructor.
        newGamePager = new RankGameListPager(this, RankGameListPager.NEW_GAME);
        netGamePager = new RankGameListPager(this, RankGameListPager.NET_GAME);
        singleGamePager = new RankGameListPager(this,
                RankGameListPager.SINGLE_GAME);

        pagerList.add(newGamePager);
        pagerList.add(netGamePager);
        pagerList.add(singleGamePager);

        initNav(new String[] { "新游榜", "网游榜", "单机榜" });
    }

}
