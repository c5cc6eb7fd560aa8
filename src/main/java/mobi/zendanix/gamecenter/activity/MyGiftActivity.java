/*
 * Shows the user's gift packs in two tabs on top of the multi-pager base: one for unexpired packs
 * and one for expired packs. Both tabs use MyGiftListPager and differ only by the int passed to
 * its constructor. The pagers are added to pagerList in the same order as the titles handed to
 * initNav.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.MyGiftListPager;

/**
 * 我的礼包Activity
 */
public class MyGiftActivity extends XMultiPagerBaseActivity {

    private MyGiftListPager myGiftListPager;// 未过期
    private MyGiftListPager unMyGiftListPager;// 已过期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBaseActivityTitle("我的礼包");
        initView();
    }

    private void initView() {
        // Type 1 is added first, under "未过期", and type 2 second, under "已过期", matching the field
        // comments.
        myGiftListPager = new MyGiftListPager(this, 1);
        unMyGiftListPager = new MyGiftListPager(this,
                2);

        pagerList.add(myGiftListPager);
        pagerList.add(unMyGiftListPager);

        initNav(new String[] { "未过期", "已过期" });
    }

}
