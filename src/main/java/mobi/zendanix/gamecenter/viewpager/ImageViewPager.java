/*
 * Shows a row of images loaded from URLs in a full-screen pager, opening at a chosen index, with
 * page dots along the bottom. Each page is a black frame with 2dp padding around a FadeImageView
 * that ImageLoader fills asynchronously, using a loading placeholder until then. Scroll and
 * selection callbacks move the dots. A tap on any image finishes the host, so the context must be
 * an Activity.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class ImageViewPager extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private PointView pointView;
	private List<View> list = new ArrayList<View>();
	private int bottomMargins = 10;
	private int pointWH = 6;
	private int currentItem = 0;
	private DisplayImageOptions options;
	private String[] datas;

	/**
	 * currentItem is both the pager's starting page and the dots' starting position, so it should
	 * be a valid index into datas.
	 */
	public ImageViewPager(Context context, String[] datas, int currentItem) {
		super(context);
		this.datas = datas;
		this.currentItem = currentItem;
		initData();
		initView();
	}

	private void initData() {
		bottomMargins = MetricUtil.getDip(getContext(), bottomMargins);
		pointWH = MetricUtil.getDip(getContext(), pointWH);
	}

	private void initView() {
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xffffffff);

		options = new DisplayImageOptions();
		options.showImageOnLoading(R.drawable.loading_vertical_big);

		viewPager = new ViewPager(getContext());
		// The transformer is given the same 2dp value that addImageView uses for each frame's
		// padding, converted to pixels.
		viewPager.setPageTransformer(true, new TPageTransformer(MetricUtil.getDip(getContext(), 2.0F)));
		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(pagerParams);
		addView(viewPager);

		LinearLayout piontLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pointParams.setMargins(0, 0, 0, bottomMargins);

		piontLayout.setLayoutParams(pointParams);
		piontLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(piontLayout);

		// The dots are told the starting index too, so they show the right position before any
		// page callback fires.
		pointView = new PointView(getContext(), datas.length, currentItem);
		LinearLayout.LayoutParams pointvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pointWH);
		pointView.setLayoutParams(pointvParams);
		piontLayout.addView(pointView);

		for (String url : datas) {
			addImageView(url);
		}

		ViewPagerAdapter adapter = new ViewPagerAdapter(list, false);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Set after the adapter is attached, so the index refers to the pages just added.
		viewPager.setCurrentItem(currentItem);
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ViewPager在滑动的时候请求父容器不要拦截事件
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

	}

	private FadeImageView addImageView(String url) {

		// The adapter's pages are these wrapper layouts, not the image views. The black background
		// shows as a border through the 2dp padding.
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setBackgroundColor(0xff000000);
		int padding = MetricUtil.getDip(getContext(), 2.0F);
		linearLayout.setPadding(padding, padding, padding, padding);
		list.add(linearLayout);

		FadeImageView imageView = new FadeImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		linearLayout.addView(imageView);
		// The click listener is on the inner image, so the black border does not react to taps.
		imageView.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(url, imageView, options);
		return imageView;
	}

	/**
	 * Any tap leaves the screen, whatever page is shown.
	 */
	@Override
	public void onClick(View v) {
		((Activity) getContext()).finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Pages map one-to-one to datas here, so the raw position goes straight to the dots.
		pointView.scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		pointView.scroll(position, 0);
	}

}
