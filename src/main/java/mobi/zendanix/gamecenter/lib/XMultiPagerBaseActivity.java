/*
 * Multi-page screen on the shared activity_common_pager layout; onCreate sets that layout and
 * binds its navigation and pager views. Subclasses fill pagerList, then call initNav with tab
 * titles, which refreshes the navigation before building the pages.
 */
package mobi.zendanix.gamecenter.lib;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import mobi.zendanix.gamecenter.viewpager.NavigationView;
import mobi.zendanix.wanjingyou.R;

public class XMultiPagerBaseActivity extends MultiPagerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pager);
        initView();
    }

    private void initView() {
        navigationView = (NavigationView) findViewById(R.id.navigation);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        navigationView.setViewPager(viewPager);
        navigationView.setOnPageChangeListener(this);
    }

    /**
     * pagerList must already hold more than position pagers, because initViewPager indexes it at
     * position.
     */
    public void initNav(String[] navDatas) {
        navigationView.refresh(navDatas);
        initViewPager();
    }
}
