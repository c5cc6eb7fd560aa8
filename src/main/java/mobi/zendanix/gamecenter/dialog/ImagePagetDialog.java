/*
 * A full-screen dialog that pages through a caller-supplied list of ImageViews in a ViewPager,
 * with a row of dots beneath it marking the current page. The constructor builds the window,
 * installs the adapter and page listener, then creates one dot per image. A dot with enabled set
 * to false marks the current page, and currentIndex tracks which dot that is. Scroll callbacks and
 * setCurrentDot move that marker, while showImage moves the pager itself. The dialog, the adapter
 * and the dot array all read the same image list, so their sizes match.
 */
package mobi.zendanix.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.util.CommonUtils;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoadingListener;
import mobi.zendanix.wanjingyou.common.listener.PageListener;

/**
 * 大图浏览对话框
 *
 */
public class ImagePagetDialog extends Dialog implements ViewPager.OnPageChangeListener{

    private Context mContext;
    private ViewPager viewPager;

    private ImageLoadingListener imageCallback;
    private ImageLoader imageLoader;
    /**
     * The same list the adapter pages through; initDots takes the dot count from its size.
     */
    private List<ImageView> imageViews;

    /**
     * index is the page whose dot starts out selected, and it must lie in 0..size-1 because
     * initDots indexes the dot array with it. The constructor only marks that dot; showImage is
     * what moves the pager.
     */
    public ImagePagetDialog(Context context,ArrayList<ImageView> images,int index) {
        super(context, R.style.notice_dialog_style);
        mContext = context;
        this.imageViews = images;
        this.index = index;

        CommonUtils.init(context);
        // The window fills the screen in both directions over a dark background, and touches
        // outside it do not dismiss it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.background_dark);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.image_page_layout, null);
        viewPager = (ViewPager) layout.findViewById(R.id.view_page);
        viewPager.setAdapter(new ImagePagerAdapter(images));
        // The dialog listens to its own pager so that the dots follow the pages.
        viewPager.setOnPageChangeListener(this);
        setContentView(layout);

        initDots(layout);
    }

    /**
     * One dot per image, at the same index as its page.
     */
    private ImageView[] dotViews;//底部小点图片
    /**
     * index is the page last requested through scrollToPosition; currentIndex is the page whose
     * dot is disabled.
     */
    private int index,currentIndex;

    private void initDots(View layout){
        //加载数据
        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.ll);
        dotViews = new ImageView[imageViews.size()];
        //循环取得小点图片
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(5, 0, 5, 0);
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView dotView = new ImageView(mContext);
            dotView.setBackgroundResource(R.drawable.guide_dot_bold_line);
            dotView.setLayoutParams(params);
            ll.addView(dotView);
            dotViews[i] = dotView;
            // All dots start enabled; afterwards only the dot at the starting index is disabled.
            dotViews[i].setEnabled(true);
        }
        currentIndex = index;
        dotViews[currentIndex].setEnabled(false);
    }

    /**
     * 设置当前选中小点方法
     * @param position
     */
    public void setCurrentDot(int position) {
        // Ignores positions outside 0..size-1 and the position already current. Otherwise it moves
        // the disabled state: going from 1 to 3 re-enables dot 1 and disables dot 3.
        if (position < 0 || position > imageViews.size() - 1
                || currentIndex == position) {
            return;
        }
        dotViews[position].setEnabled(false);
        dotViews[currentIndex].setEnabled(true);
        currentIndex = position;
    }



    private LayoutInflater inflater;
    private PageListener listener;

    public void setListener(PageListener listener) {
        this.listener = listener;
    }
    /**
     * 带动画切换
     * @param indexTemp
     */
    private void scrollToPosition(int indexTemp) {
        // With an empty list nothing happens, which also avoids a modulo by zero.
        if (imageViews.size() > 0) {
            // Wraps the index modulo the count: with 4 images, -1 becomes (4-1)%4 = 3 and 5
            // becomes 1. setCurrentItem receives indexTemp itself, not the wrapped value.
            index = (imageViews.size() + indexTemp) % imageViews.size();
            viewPager.setCurrentItem(indexTemp);
        }
    }
    /**
     * 显示当前图片
     * @param position
     */
    public void showImage(int position){
        scrollToPosition(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // dismiss follows so the dialog closes even when it is not cancelable, because default
        // back handling cancels only cancelable dialogs.
        this.dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Runs on every scroll frame: all dots are re-enabled, then the dot for position, the page
        // at the left edge, is disabled. During a swipe from page 2 to page 3 the marker therefore
        // stays on 2 until page 3 fills the view.
        for(int i=0;i<this.imageViews.size();i++){
            dotViews[i].setEnabled(true);
        }
        currentIndex=position;
        dotViews[currentIndex].setEnabled(false);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<ImageView> images;

        public ImagePagerAdapter(ArrayList<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so if this ImageView is still attached somewhere,
            // that parent is emptied before the view goes into the pager.
            ImageView v=images.get(position);
            ViewGroup vg= (ViewGroup) v.getParent();
            if(vg!=null){
                vg.removeAllViews();
            }
            container.addView(images.get(position), 0);
            // The view itself is the page key, which isViewFromObject matches by identity.
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so instantiateItem can attach it again
            // later.
            container.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
