/*
 * Hosts the game-management screen as four pages ("my games", "updates", "downloads",
 * "favourites") on the inherited multi-pager base. The tab index comes from the order in which the
 * pagers are added to pagerList, and initNav is called afterwards so its titles line up with those
 * indices. Tabs 1 and 2 show red dots driven by two stored booleans. onResume reads those flags,
 * and selecting the matching tab clears both the stored flag and the dot.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.NavigationView;
import mobi.zendanix.gamecenter.viewpager.pager.CollectGameListPager;
import mobi.zendanix.gamecenter.viewpager.pager.DownloadGameListPager;
import mobi.zendanix.gamecenter.viewpager.pager.UpdateGameListPager;
import mobi.zendanix.gamecenter.viewpager.pager.UserGameListPager;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

/**
 * 游戏管理
 */
public class GameManagerActivity extends XMultiPagerBaseActivity implements NavigationView.OnPageChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityTitle("游戏管理");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are re-read on every resume, so a flag set while this screen was in the
        // background shows its dot on return.
        navigationView.setRedShow(1, LocalStorageMain.getInstance(this).getBoolean("is_game_update_key", false));
        navigationView.setRedShow(2, LocalStorageMain.getInstance(this).getBoolean("is_has_new_game_dowmload", false));
    }

    private UserGameListPager userGameListPager;
    private UpdateGameListPager updateGameListPager;
    private DownloadGameListPager downloadGameListPager;
    private CollectGameListPager collectGameListPager;

    private void initView() {

        userGameListPager = new UserGameListPager(this);
        updateGameListPager = new UpdateGameListPager(this);
        downloadGameListPager = new DownloadGameListPager(this);
        collectGameListPager = new CollectGameListPager(this);

        // The order of these adds fixes the indices that onResume and onPageSelected use: 1 is
        // updates and 2 is downloads.
        pagerList.add(userGameListPager);
        pagerList.add(updateGameListPager);
        pagerList.add(downloadGameListPager);
        pagerList.add(collectGameListPager);
        
        initNav(new String[]{"我的游戏", "游戏更新", "游戏下载", "我的收藏"});

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The stored flag is cleared together with the dot; otherwise the next onResume would read
        // true and show the dot again.
        if (position == 1) {
            // 已经进入更新游戏界面
            LocalStorageMain.getInstance(this).putBoolean("is_game_update_key", false);
            navigationView.setRedShow(1, false);
        }

        if (position == 2) {
            // 已经进入游戏下载界面
            LocalStorageMain.getInstance(this).putBoolean("is_has_new_game_dowmload", false);
            navigationView.setRedShow(2, false);
        }
    }


}
