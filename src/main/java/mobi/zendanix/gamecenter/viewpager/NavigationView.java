/*
 * Builds a horizontal tab strip from a list of titles, with one NavigationItemViewHelper per title
 * at equal width, and draws an indicator bar along its bottom edge. Once setViewPager is called,
 * pager scroll callbacks move the bar through position and offset, page selection moves the
 * highlight, and every pager callback is passed on to an optional listener. A tab click goes the
 * other way: it sets the pager's current item and highlights that tab. Titles come from a
 * comma-separated attribute, a constructor array or refresh, and each of these builds the tabs
 * through initView.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.NavigationItemViewHelper;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;

public class NavigationView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Fraction of the way from the page at position to the next, as the pager reports it; together
     * with position it places the indicator bar.
     */
    private float offset;
    private int position;
    private int heigth = 48;
    private OnPageChangeListener onPageChangeListener;
    private Paint paint;
    private int lineHeigth = 2;//线宽度
    private String color = "#F57D28";
    private float translationX = 0;
    private ViewPager viewPager;
    private boolean isTabClick = false;
    private List<NavigationItemViewHelper> itemHelpers;
    private String[] datas;//标题内容

    public NavigationView(Context context) {
        super(context);
        init();
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initData(context, attrs);
        initView();
    }

    public NavigationView(Context context, String[] datas) {
        super(context);
        init();
        this.datas = datas;
        initView();
    }

    private void init() {
        itemHelpers = new ArrayList<>();

        // Sizes are given in dip and converted to pixels here; init runs once per constructor, so
        // the conversion happens only once.
        heigth = MetricUtil.getDip(getContext(), heigth);
        lineHeigth = MetricUtil.getDip(getContext(), lineHeigth);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    private void initData(Context context, AttributeSet attrs) {
        // The first attribute of the indicator styleable holds the titles as one comma-separated
        // string, so "A,B,C" gives three tabs; an empty value leaves datas null and no tabs are
        // built.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.indicator);
        String data = array.getString(0);
        array.recycle();
        if (!StringUtil.isEmpty(data)) {
            datas = data.split(",");
        }
    }

    private void initView() {
        if (datas == null || datas.length == 0) {
            return;
        }

        // Drops helpers from any earlier build; refresh removes the old child views before calling
        // this.
        itemHelpers.clear();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heigth);
        setLayoutParams(params);

        // Zero width with weight 1 makes all tabs share the strip's width equally.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < datas.length; i++) {
            NavigationItemViewHelper helper = new NavigationItemViewHelper(getContext());
            helper.setTitle(datas[i]);
            itemHelpers.add(helper);
            addView(helper.getView(), itemParams);
            // onClick finds the clicked tab by comparing this view against each helper's view.
            helper.getView().setOnClickListener(this);
        }

        // 默认高亮第一项
        setItemHighlight(0);
    }

    /**
     * 获取组件
     */
    private TextView getTextView(String data) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(data);
        return textView;
    }

    /**
     * 刷新数据
     */
    public void refresh(String[] datas) {
        removeAllViews();
        this.datas = datas;
        initView();
    }

    /**
     * 设置哪项高亮
     */
    public void setItemHighlight(int position) {
        for (int i = 0; i < itemHelpers.size(); i++) {
            itemHelpers.get(i).setSelect(false);
        }
        // position must be a valid index into itemHelpers.
        itemHelpers.get(position).setSelect(true);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < itemHelpers.size(); i++) {
            View view = itemHelpers.get(i).getView();
            if (view == v) {
                // setViewPager must have been called first, since the viewPager field starts out
                // null.
                viewPager.setCurrentItem(i);
                setItemHighlight(i);
                isTabClick = true;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (datas == null || datas.length == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The bar is drawn before the children, so the tab views paint over it.
        canvas.save();
        // The bar starts at one tab width times the fractional page: a 300-pixel strip with three
        // titles, position 1 and offset 0.5 gives 100 * 1.5 = 150, so the bar spans 150 to 250.
        // The tab width uses integer division.
        translationX = getWidth() / datas.length * (position + offset);

        // 绘制线
        canvas.drawRect(translationX, getHeight() - lineHeigth, translationX + getWidth() / datas.length,
                getBottom(), paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    /**
     * 设置是否显示红点
     */
    public void setRedShow(int position, boolean isShow) {
        itemHelpers.get(position).setRedShow(isShow);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager keeps this view as its listener, so other code gets pager events through
        // setOnPageChangeListener, which receives each forwarded call.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        setItemHighlight(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        scroll(position, positionOffset);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the pager's idle state, which ends any scroll started by a tab click.
        if (state == 0) {
            isTabClick = false;
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void scroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        // Invalidating redraws the strip, so dispatchDraw moves the bar.
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Moves the highlight and the bar straight to the item, with no offset and without
        // changing the pager; items past the last tab are ignored.
        if (item < datas.length) {
            isTabClick = true;
            setItemHighlight(item);
            scroll(item, 0);
        }
    }
}
