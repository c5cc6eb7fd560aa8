/*
 * Shows a full-screen pager of local drawable images, with page dots aligned to the top. ViewPager
 * page callbacks keep the dots and the stored page index in step. A tap on any image acts only
 * when the stored index is the last page: it clears the first-open flag in local storage, starts
 * StartActivity with a "time" extra of 0 and finishes the host. The context must therefore be an
 * Activity, because the click handler casts it to one.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.StartActivity;
import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

public class ImageFirstViewPager extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private PointView pointView;
	/**
	 * Pages in the same order as datas, filled by addImageView and handed to the adapter in
	 * initView.
	 */
	List<View> list = new ArrayList<View>();
	private int bottomMargins = 20;
	private int pointWH = 6;
	/**
	 * Last page reported by onPageSelected; it starts at 0 and is not updated during a drag, only
	 * once a page is selected.
	 */
	private int position = 0;
	private int[] datas;

	public ImageFirstViewPager(Context context, int[] datas) {
		super(context);
		this.datas = datas;
		initData();
		initView();
	}

	private void initData() {
		// The fields start as dp values and are converted to pixels once, before initView reads
		// them.
		bottomMargins = MetricUtil.getDip(getContext(), bottomMargins);
		pointWH = MetricUtil.getDip(getContext(), pointWH);
	}

	private void initView() {
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xffffffff);

		viewPager = new ViewPager(getContext());
		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(pagerParams);
		addView(viewPager);

		LinearLayout piontLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Despite the field's name, this is a top margin, because the dots layout is aligned to
		// the parent's top.
		pointParams.setMargins(0, bottomMargins, 0, 0);

		piontLayout.setLayoutParams(pointParams);
		piontLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(piontLayout);

		// The dots view is sized to the number of resource ids, so it stays in step with the pages
		// added below.
		pointView = new PointView(getContext(), datas.length);
		LinearLayout.LayoutParams pointvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pointWH);
		pointView.setLayoutParams(pointvParams);
		piontLayout.addView(pointView);

		for (int rid : datas) {
			addImageView(rid);
		}

		ViewPagerAdapter adapter = new ViewPagerAdapter(list, false);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Returning false leaves the pager's own touch handling in place. The call only stops
		// ancestors from stealing the rest of this gesture.
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ViewPager在滑动的时候请求父容器不要拦截事件
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

	}

	private ImageView addImageView(int rid) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setImageResource(rid);
		list.add(imageView);
		imageView.setOnClickListener(this);
		return imageView;
	}

	@Override
	public void onClick(View v) {
		// With 3 images, only taps while the selected index is 2 leave the pager; taps on earlier
		// pages do nothing.
		if (position == datas.length - 1) {
			LocalStorageMain.getInstance(getContext()).putBoolean("first_time_open", false);
			Intent intent = new Intent(getContext(), StartActivity.class);
			intent.putExtra("time", 0);
			getContext().startActivity(intent);
			((Activity) getContext()).finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes the fractional offset so the dots can follow a drag between pages, not only jump
		// on selection.
		pointView.scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Resets the dots to an exact page with offset 0 once a page is settled.
		this.position = position;
		pointView.scroll(position, 0);
	}

}
