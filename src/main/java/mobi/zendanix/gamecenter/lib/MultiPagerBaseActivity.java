/*
 * Activity that shows a list of BasePager pages in a ViewPager. Subclasses fill pagerList and set
 * viewPager, and optionally navigationView, then call initViewPager once. That call collects each
 * pager's view, opens the page named by the intent's "position" extra (default 0) and loads it.
 * Later selections load the chosen page through onPageSelected. Resume, pause, destroy, activity
 * results and download updates are each forwarded to every pager in list order.
 */
package mobi.zendanix.gamecenter.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.viewpager.NavigationView;
import mobi.zendanix.gamecenter.viewpager.pager.BasePager;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class MultiPagerBaseActivity extends BaseActivity implements NavigationView.OnPageChangeListener {
    protected ArrayList<BasePager> pagerList;
    protected ViewPagerAdapter adapter;
    protected List<View> viewList;
    protected NavigationView navigationView;
    protected ViewPager viewPager;

    /**
     * Index of the first page shown; it must be below pagerList's size when initViewPager runs.
     */
    protected int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    /**
     * Runs inside onCreate, so pagerList and viewList are non-null for the lifecycle loops below
     * even if initViewPager is never called.
     */
    private void initData() {
        pagerList = new ArrayList<>();
        viewList = new ArrayList<>();
        position  =getIntent().getIntExtra("position",0);
    }

    /**
     * Needs a non-empty pagerList and a position below its size, or pagerList.get throws. For
     * example, with three pagers and extra position 2, the third page is shown and its dynamicLoad
     * runs. A second call would append every view to viewList again.
     */
    public void initViewPager() {
        for (BasePager basePager : pagerList) {
            viewList.add(basePager.getView());
        }
        adapter = new ViewPagerAdapter(viewList, false);
        viewPager.setAdapter(adapter);
        DebugSetting.toLog("position "+position);
        viewPager.setCurrentItem(position);
        // The first page is loaded directly; the listener set below covers later selections.
        pagerList.get(position).dynamicLoad();
        if(navigationView != null){
            navigationView.setCurrentItem(position);
            navigationView.setViewPager(viewPager);
            navigationView.setOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        for (BasePager pager: pagerList) {
            pager.onDownload(downloadInfo);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every selection, including a return to an earlier page, so dynamicLoad is asked
        // each time; whether it loads again is up to the pager.
        pagerList.get(position).dynamicLoad();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
