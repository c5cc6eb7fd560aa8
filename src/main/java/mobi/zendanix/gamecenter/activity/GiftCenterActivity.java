/*
 * Two-page gift centre built on the multi-pager base. The gift-hall pager is added first and the
 * all-gifts pager second, and then initNav labels them, so index 0 is the hall and index 1 the
 * full list.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.AllGiftPager;
import mobi.zendanix.gamecenter.viewpager.pager.GiftHallPager;

/**
 * 礼包中心
 */
public class GiftCenterActivity extends XMultiPagerBaseActivity {

    private GiftHallPager giftHallPager;
    private AllGiftPager allGiftPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityTitle("礼包中心");
        initView();
    }

    private void initView() {
        giftHallPager = new GiftHallPager(this);
        allGiftPager = new AllGiftPager(this);

        // The insertion order must match the title order passed to initNav below.
        pagerList.add(giftHallPager);
        pagerList.add(allGiftPager);
        
        initNav(new String[]{"礼包大厅", "所有礼包"});
    }
}
