/*
 * Shows an auto-scrolling banner of advert images with a row of indicator dots. loadAd stores the
 * request parameters, and requestAd fetches the adverts through HttpDataHelper with this object as
 * callback. onSuccess rebuilds up to five page views and dots, then loadImages fills each page's
 * image. PageChangeListener highlights the dot of the selected page, and ImageClickListener opens
 * either a web page or a game detail screen for the tapped advert. A connectivity broadcast
 * retries the request until one load has succeeded.
 */
package mobi.zendanix.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;
import mobi.zendanix.wanjingyou.common.entity.AdvertImage;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.view.AutoScrollViewPager;

/**
 * @ClassName: SlidingViewPager
 * @Description:滚动广告 viewPager
 * 
 */
public class SlidingViewPager extends FrameLayout implements BroadcastListener,
		ResultCallback<ArrayList<AdvertImage>> {

	private Context mContext;
	private AutoScrollViewPager viewPager;

	private DisplayImageOptions imageOptions;

	private ViewPagerAdapter pagerAdapter;
	private List<View> viewList;

	private LinearLayout dotsLayout;

	private int currentPosition = 0;

	private Map<String, Object> params;
	private ArrayList<AdvertImage> advertImageList;

	private List<ImageView> dotViews;

	/**
	 * Set by onSuccess; while true, requestAd sends nothing. setIfDataLoad(false) allows a new
	 * request.
	 */
	private boolean ifDataLoad = false;

	private View rootView;

	/**
	 * One listener is shared by all page images; it tells them apart by the index stored in each
	 * image's tag.
	 */
	ImageClickListener clickListener = new ImageClickListener();

	public SlidingViewPager(Context context) {
		this(context, null);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		advertImageList = new ArrayList<AdvertImage>();
		dotViews = new ArrayList<ImageView>();
		viewList = new ArrayList<View>();

		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.main_slidingimage_view, this, true);

		viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.viewPager);
		viewPager.setInterval(1000 * 5);
		viewPager.startAutoScroll();
		imageOptions = NetworkUtil.getDisplayOptions(mContext, 2);

		dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots_layout);

		// The adapter shares viewList, so adding or removing views there and then calling
		// notifyDataSetChanged changes the pages.
		pagerAdapter = new ViewPagerAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setFocusable(true);
		// 禁止父 view 拦截触摸事件
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asking the parent not to intercept keeps a vertically scrolling container from
				// taking horizontal swipes; returning false still lets the pager handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	public SlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * 
	 * 请求广告数据
	 */
	public void loadAd(Map<String, Object> params) {
		this.params = params;
		requestAd();
	}
 
	/**
	 * 请求滑动广告数据
	 */
	public void requestAd() {
		if (!ifDataLoad && params != null) {
			// All three values are cast to String, so each must be stored as a String or be
			// absent.
			String adClassId = (String) params.get("ad_class_id");
			String size = (String) params.get("size");
			String page = (String) params.get("page");

			HttpDataHelper httpDataHelper = HttpDataHelper
					.getInstance(mContext);
			httpDataHelper.loadAdvertImages(mContext, adClassId, size, page,
					this);
		}
	}

	/**
	 * 
	 * 加载广告数据成功
	 */
	@Override
	public void onSuccess(int code, String msg,
			ArrayList<AdvertImage> listTemp) {
		ifDataLoad = true;

		// Old adverts, pages and dots are cleared first, so a second success replaces the banner
		// rather than appending to it.
		advertImageList.removeAll(advertImageList);

		advertImageList.addAll(listTemp);

		viewList.removeAll(viewList);
		pagerAdapter.notifyDataSetChanged();

		dotViews.removeAll(dotViews);
		dotsLayout.removeAllViews();
		int dotPadding = NetworkUtil.dip2px(mContext, 1.0F);
		// At most five adverts become pages: with 8 adverts, pages 0 to 4 are built and the rest
		// are ignored.
		for (int i = 0; i < advertImageList.size() && i < 5; i++) {
			AdvertImage image = advertImageList.get(i);

			// The cast requires this view to have been created with an Activity context.
			View view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.main_slidingimage_viewpager_pic, null);
			ImageView iv = (ImageView) view.findViewById(R.id.advert_image);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Keyed: ImageLoader keeps the address it loads in the plain tag.
			iv.setTag(R.id.advert_image, i);
			iv.setOnClickListener(clickListener);

			ImageView imageDot = new ImageView(mContext);

			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(NetworkUtil.dip2px(
					mContext, 10.0F), NetworkUtil.dip2px(mContext, 10.0F));
			imageDot.setLayoutParams(param);
			imageDot.setImageResource(R.drawable.dot_normal);

			imageDot.setPadding(dotPadding, dotPadding, dotPadding, dotPadding);

			viewList.add(view);
			pagerAdapter.notifyDataSetChanged();

			dotViews.add(imageDot);
			dotsLayout.addView(imageDot);
		}
		// The pages exist now, so loadImages can look up each page's image by index.
		loadImages();// 显示图片
	}

	@Override
	public void onFailure(int code, String msg) {
		// 加载信息失败-----------未处理
	}

	public ArrayList<AdvertImage> getAdvertImageList() {
		return advertImageList;
	}

	public List<View> getViewList() {
		return viewList;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&& !ifDataLoad) {
			requestAd();
		}
	}

	public boolean isDataLoaded() {
		return ifDataLoad;
	}

	/**
	 * 是否加载过数据
	 * 
	 * @param ifDataLoad
	 */
	public void setIfDataLoad(boolean ifDataLoad) {
		this.ifDataLoad = ifDataLoad;
	}

	/**
	 * 
	 * 滑动改变事件
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Called repeatedly during a drag, so the parent stays blocked for the whole swipe.
			viewPager.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int pos) {
			currentPosition = pos;

			// Exactly one dot shows as focused: with 5 dots and pos 2, dot 2 gets dot_focused and
			// the others get dot_normal.
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == pos) {
					dotViews.get(pos)
							.setImageResource(R.drawable.dot_focused);
				} else {
					dotViews.get(i)
							.setImageResource(R.drawable.dot_normal);
				}
			}
		}
	}

	/**
	 * 
	 * 加载图片
	 */
	public void loadImages() {
		// Walks the same first five adverts as onSuccess, so index i matches page i in viewList.
		if (advertImageList != null && advertImageList.size() > 0) {
			for (int i = 0; i < advertImageList.size() && i < 5; i++) {
				AdvertImage advertImage = advertImageList.get(i);
				ImageView imageView = (ImageView) viewList.get(i).findViewById(
						R.id.advert_image);

				// In no-image mode a local placeholder drawable is shown instead of downloading
				// the advert.
				if (SettingsManager.getInstance(mContext).isNoImageMode()) {
					imageView.setImageResource(R.drawable.loading_page_top);
				} else {
					ImageLoader.getInstance().displayImage(advertImage.getImageUrl(),
							imageView, imageOptions);
				}
			}
		}
	}

	class ImageClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The index was set in onSuccess, so it maps back to the advert at that position in
			// advertImageList.
			int position = (Integer) v.getTag(R.id.advert_image);
			AdvertImage advertImage = advertImageList.get(position);
			// Class id "4" marks a web link: the link gets the channel parameter appended, plus
			// account and session when AccountManager returns user info.
			if( advertImage.getClassId()!=null && advertImage.getClassId().equals("4")){
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("channel_param2", NetworkUtil.getChannelParam(v.getContext()));
				UserInfo userInfo = AccountManager.getInstance(v
						.getContext()).getUserInfo();
				if (userInfo != null) {
					data.put("login_account", userInfo.getLoginAccount());
					data.put("session_id", userInfo.getSessionId());
				}
				AppNavigator.openWebPage(v.getContext(), " ",
						advertImage.getLink()
								+ NetworkUtil.buildParamString(NetworkUtil.PARAM_KEY, data),null);
			}else{
				// Any other advert carries an app id in its link; a non-numeric link throws, and
				// the exception is logged and a toast is shown instead of opening the detail
				// screen.
				try {
					GameInfo gameInfo = new GameInfo();
					gameInfo.setAppId(Integer.parseInt(advertImage
							.getLink()));
					AppNavigator.startGameDetail(v.getContext(), gameInfo,
							"main_sliding_image");
				} catch (Exception e) {
					ExceptionLogger.log(e);
                    ToastUtil.show(v.getContext(), "连接已失效");
				}	
			}
		}
	}
}
