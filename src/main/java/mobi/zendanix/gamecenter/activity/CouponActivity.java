package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.XMultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.CouponListPager;

/**
 * 我的代金券Activity: unused coupons (type 1) and used coupons (type 2).
 */
public class CouponActivity extends XMultiPagerBaseActivity {

    private CouponListPager noUsePager;// 未使用
    private CouponListPager usedPager;// 已使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBaseActivityTitle("我的代金券");
        initView();
    }

    private void initView() {
        // The order of the pagers must match the tab titles given to initNav.
        noUsePager = new CouponListPager(this, 1);
        usedPager = new CouponListPager(this, 2);

        pagerList.add(noUsePager);
        pagerList.add(usedPager);

        initNav(new String[] { "未使用", "已使用" });
    }

}
