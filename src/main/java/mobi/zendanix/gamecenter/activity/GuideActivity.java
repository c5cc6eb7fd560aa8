/*
 * Shows a three-page swipeable introduction, made of two full-screen images and an inflated final
 * layout, and then opens the main activity. onCreate builds the page list and adapter before
 * initIndicators reads one dot per page from the dot container, so the number of dots must match
 * the number of pages. Selecting a page moves the disabled state from one dot to another. The
 * guide is left in two ways: by tapping the last page, or by the pager settling on the last page a
 * second time. Either way the version code is stored and the main screen starts with a first-open
 * flag.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.lib.MainActivity;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager; // 滑动控件
    private List<View> pageViews; // 各个页面
    private ImageView[] indicators; // 底部小点图片
    private GuidePagerAdapter pagerAdapter;
    /**
     * Set once the pager comes to rest on the last page; a later idle event on that page, such as
     * after a drag past the end, makes the guide exit.
     */
    private boolean wasOnLastPage;
    private RelativeLayout pageLayout;
    /**
     * Filled in by recordVersionCode just before startMainActivity passes it on; stays false until
     * then.
     */
    private boolean isFirstOpened = false;

    /**
     * Index of the dot currently shown as disabled; kept equal to the pager's selected page.
     */
    private int currentIndex; // 记录当前选中位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        initIndicators();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<View>();

        pageViews.add(createPageImage(R.drawable.guide_img_01));
        pageViews.add(createPageImage(R.drawable.guide_img_02));
        // Inflated without a parent because the pager attaches it later; initViews also looks up
        // its page_layout now, so instantiateItem can put the exit listener on it.
        View view = inflater.inflate(R.layout.guide_view_last, null);
        pageViews.add(view);
        // The adapter shares this list, so the order pages are added here is both the swipe order
        // and the dot order.
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);
        pageLayout = (RelativeLayout) view.findViewById(R.id.page_layout);
    }

    /**
     * Wraps a drawable in a padding-free ImageView that uses FIT_XY, which stretches the image to
     * fill the page without keeping its aspect ratio.
     */
    private View createPageImage(int imgId) {
        ImageView image = new ImageView(this);
        image.setPadding(0, 0, 0, 0);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageDrawable(getResources().getDrawable(imgId));
        return image;
    }

    /**
     * Expects the dot container to hold at least as many ImageView children as there are pages
     * (three); each dot starts enabled.
     */
    private void initIndicators() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        indicators = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            indicators[i] = (ImageView) ll.getChildAt(i);
            indicators[i].setEnabled(true);
        }

        // Enabled is used inversely: the disabled dot marks the current page, so dot 0 starts as
        // the selected one.
        currentIndex = 0;
        // 进入默认设置成选中
        indicators[currentIndex].setEnabled(false);
    }

    /**
     * This method will be invoked when the current page is scrolled, either as
     * part of a programmatically initiated smooth scroll or a user initiated
     * touch scroll.
     */
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        ExceptionLogger.debug(getClass().getSimpleName() + "onPageScrolled");
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation
     * is not necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    public void onPageSelected(int position) {
        ExceptionLogger.debug(getClass().getSimpleName() + "onPageSelected,arg0="
                + position);
        setCurrentIndicator(position);
    }

    /**
     * Ignores positions outside the page list and re-selection of the current page. Otherwise it
     * disables the new dot and re-enables the old one; going from page 0 to page 2 leaves dot 2
     * disabled and dots 0 and 1 enabled.
     */
    private void setCurrentIndicator(int position) {
        if (position < 0 || position > pageViews.size() - 1
                || currentIndex == position) {
            return;
        }
        indicators[position].setEnabled(false);
        indicators[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the
     * user begins dragging, when the pager is automatically settling to the
     * current page, or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     */
    public void onPageScrollStateChanged(int state) {
        ExceptionLogger.debug(getClass().getSimpleName() + "state=" + state);
        // Only settled states are checked, and the three checks must run in this order. Example: a
        // swipe from page 1 to page 2 goes idle while the flag is false, so nothing launches and
        // the flag becomes true. A later drag past the end bounces back and goes idle on page 2
        // with the flag true, so the main activity opens. Idling on any other page clears the
        // flag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() != viewPager.getAdapter()
                    .getCount() - 1) {
                wasOnLastPage = false;
            }
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount()
                    - 1 && wasOnLastPage) {
                recordVersionCode();
                startMainActivity();
            }
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount()
                    - 1) {
                wasOnLastPage = true;
            }
        }
    }

    /**
     * Calls finish after starting the main screen so that Back from there does not return to the
     * guide.
     */
    private void startMainActivity() {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        // 标示是否第一次打开
        intent.putExtra("isFirstOpened", isFirstOpened);
        startActivity(intent);
        finish();
    }

    /**
     * Computes the first-open flag first, then stores the app's current version code under
     * version_code in local storage. Both callers run this immediately before startMainActivity.
     */
    private void recordVersionCode() {
        isFirstOpened = NetworkUtil.isFirstOpen(this);

        LocalStorageMain p = LocalStorageMain.getInstance(this);
        p.putInt("version_code", NetworkUtil.getVersionCode(this));
    }

    /**
     * Serves views from the shared page list; each page's key object is the view itself, which is
     * why isViewFromObject compares by reference.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> pageViews;
        private static final String FIRST_PREF_NAME = "first_pref";

        public GuidePagerAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        /**
         * Only detaches the view; it stays in the list and is added back when the pager
         * instantiates that position again.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            // A null list yields zero pages.
            return pageViews != null ? pageViews.size() : 0;
        }

        /**
         * Adds the page view at child index 0 and returns it as the page key. For the last page it
         * then searches the container for the enter button; if the button is found, one listener
         * goes on both the button and the whole page layout, so tapping anywhere on that page
         * leaves the guide.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            if (position == pageViews.size() - 1) {
                Button mStartImageButton = (Button) container
                        .findViewById(R.id.guide_view_four_btn_enter);
                if (mStartImageButton != null) {
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordVersionCode();
                            startMainActivity();
                        }
                    };
                    mStartImageButton.setOnClickListener(onClickListener);
                    pageLayout.setOnClickListener(onClickListener);
                }
            }

            return pageViews.get(position);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null gives the pager no adapter state to save, and restoreState ignores what
         * it receives.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
        }

    }

}
