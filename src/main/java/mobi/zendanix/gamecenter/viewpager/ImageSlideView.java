/*
 * Rotates the advertisement images on the main page. Nothing is built for an empty list, and a
 * single ad becomes one static image. Two or more ads become a ViewPager whose pages advance on a
 * Handler timer every time milliseconds. autoCut, shared by touch dispatch, scroll callbacks and
 * the timer, pauses advancing while the user is touching or a page is mid-scroll. Page indices are
 * mapped back to ads and dots with modulo datas.size(), and page callbacks are forwarded to an
 * optional PageChangeListener.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 主页顶部的图片轮播
 */
public class ImageSlideView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private PointView pointView;
	private PageChangeListener onPageChangeListener;
	private List<View> viewLlist = new ArrayList<View>();
	private IAdapter adapter;
	private List<AdInfo> datas;
	private int time = 5 * 1000;// 轮播时间
	private int bottomMargins = 10;// 轮播的点离底边的距离
	private int pointWH = 6;// 轮播的点的宽高
	private int position;// 当前的页数
	private boolean autoCut = true;// 自动滚动的开关
	private DisplayImageOptions options;

	public ImageSlideView(Context context, List<AdInfo> datas) {
		super(context);
		// Stored before initView because setViewPagerScrollSpeed builds its scroller from this
		// field.
		this.context=context;
		this.datas = datas;
		initData();
		initView();
	}

	private void initData() {
		bottomMargins = MetricUtil.getDip(getContext(), bottomMargins);
		pointWH = MetricUtil.getDip(getContext(), pointWH);
		DebugSetting.toLog("urls.size() " + datas.size());
	}

	private void initView() {
		// No pager, dots or timer are created for an empty list, so viewPager stays null;
		// onAttachedToWindow checks for that.
		if (datas.size() == 0) {
			return;
		}

		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xffffffff);

		options = new DisplayImageOptions();
		options.showImageOnLoading(R.drawable.loading_module_top);

		// One ad is shown as a plain clickable image, with no pager, dots or timer. onClick still
		// maps index 0 to that ad.
		if (datas.size() == 1) {
			addView(addImageView(datas.get(0).getImageUrl()));
			return;
		}

		viewPager = new ViewPager(getContext());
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

		pointView = new PointView(getContext(), datas.size());
		LinearLayout.LayoutParams pointvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pointWH);
		pointView.setLayoutParams(pointvParams);
		piontLayout.addView(pointView);

		// Two or three ads are added twice, so 3 ads give 6 page views. onClick recovers the ad
		// with i % datas.size().
		if (datas.size() > 1 && datas.size() < 4) {
			for (int i = 0; i < 2; i++) {
				for (AdInfo adInfo : datas) {
					addImageView(adInfo.getImageUrl());
				}
			}
		} else {
			for (AdInfo adInfo : datas) {
				addImageView(adInfo.getImageUrl());
			}
		}

		adapter = new IAdapter(viewLlist, viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Starts on a multiple of the ad count, so the dots begin on ad 0. With 3 ads the start
		// page is 300, and 300 % 3 = 0.
		viewPager.setCurrentItem(datas.size() * 100);
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		setViewPagerScrollSpeed();
		// This first post is removed and re-posted by onAttachedToWindow, so only one timer runs
		// at a time.
		handler.postDelayed(runnable, time);
	}
    
	private FadeImageView addImageView(String url) {
		FadeImageView imageView = new FadeImageView(getContext());
		 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		imageView.setLayoutParams(params);
		viewLlist.add(imageView);
		imageView.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(url, imageView, options);
		return imageView;
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// When autoCut is false, the tick is skipped but the timer is still re-posted, so
			// rotation resumes on a later tick.
			if (autoCut) {
				viewPager.setCurrentItem(position+1);
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// viewPager is null when there were zero or one ads, and then no timer should run.
		// Removing first keeps a re-attach from queuing a second copy.
		if (viewPager != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, time);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	public void onClick(View v) {
		for (int i = 0; i < viewLlist.size(); i++) {
			if (v == viewLlist.get(i)) {
				// Each click is matched to its page view by identity, and the index is folded back
				// into the ad list. With 2 ads shown as 4 views, view 3 maps to ad 1.
				AdInfo adInfo = datas.get(i % datas.size());
				AppHelper.showAdActivity(getContext(), adInfo, StatisticsConstant.mainPage);
			}
		}
	}

	public interface PageChangeListener {
		public void onPageSelected(int page);

		public void onPageScrolled(int page, float offset, int offsetPixels);

		public void onPageScrollStateChanged(int state);
	}
	
	public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	public void onPageSelected(int position) {
		this.position = position;
		// The dots only know datas.size() positions, so the large page index is reduced. Page 301
		// of 3 ads lights dot 1.
		pointView.scroll(position % datas.size(), 0);
		autoCut = true;
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(position);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// Auto-advance is allowed only when the pager rests exactly on a page. Any partial offset
		// during a drag or animation pauses it.
		autoCut = offset == 0;
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	public void onPageScrollStateChanged(int state) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before the children see the event, so autoCut is off from finger down through any
		// move, and back on after lift or cancel.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			autoCut = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			autoCut = true;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private Context context;

	private void setViewPagerScrollSpeed() {
		try {
			Field mScroller;
			// Swaps ViewPager's private scroller by reflection to change page-animation speed. If
			// the field lookup or assignment fails, the exception is swallowed and the default
			// scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(context);
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}
}
