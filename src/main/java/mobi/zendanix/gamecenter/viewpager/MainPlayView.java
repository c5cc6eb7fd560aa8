/*
 * Builds the "everyone is playing" block on the home page in one of two modes, chosen by
 * playInfo.getStase(). Mode 0 shows a single banner image whose click opens the first ad. Mode 1
 * shows a title above a vertical pager of entries built by MainHeadPlayViewHelper. That pager is
 * advanced by a Handler timer every 10 seconds, and the timer is stopped on detach and restarted
 * on attach.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.MainHeadPlayViewHelper;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.PlayInfo;
import mobi.zendanix.gamecenter.object.PlayMoreInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * 首页的大家都在玩的轮播
 */
public class MainPlayView extends LinearLayout implements View.OnClickListener {
	private FadeImageView imageView;
	private VerticalViewPager viewPager;
	private PlayInfo playInfo;
	private IVAdapter adapter;
	private List<View> viewList;
	private boolean autoCut = true;
	private int time = 10 * 1000;
	/**
	 * Next page for the timer to show. It only counts up and is not reset by user swipes.
	 */
	private int position;// 当前的页数
	private AdInfo adInfo;

	public MainPlayView(Context context, PlayInfo playInfo) {
		super(context);
		this.playInfo = playInfo;
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Any other state value leaves this layout empty, with no pager and no timer.
		if (playInfo.getStase() == 0) {
			imageView = new FadeImageView(getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageView.setImageResource(R.drawable.loading_page_top);
			addView(imageView);
			// The placeholder image stays and no click listener is set when there are no ads. This
			// matters because onClick uses adInfo.
			if (playInfo.getAdList() != null && playInfo.getAdList().size() > 0) {
				adInfo = playInfo.getAdList().get(0);
				ImageLoader.getInstance().displayImage(adInfo.getImageUrl(), imageView);
				imageView.setOnClickListener(this);
			}
		} else if (playInfo.getStase() == 1) {

			int padding = MetricUtil.getDip(getContext(), 8.0F);
			this.setPadding(padding, padding, padding, padding);

			List<PlayMoreInfo> list = playInfo.getList();
			viewList = new ArrayList<View>();

			// Returning here leaves viewPager null, so onAttachedToWindow never starts a timer for
			// an empty list.
			if (list == null || list.size() <= 0) {
				return;
			}

			TextView textView = new TextView(getContext());
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(textParams);
			textView.setText("大家都在玩");
			textView.setTextSize(16);
			textView.setTextColor(getResources().getColor(R.color.base_color));
			addView(textView);

			viewPager = new VerticalViewPager(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			viewPager.setLayoutParams(params);

			MainHeadPlayViewHelper helper;
			for (PlayMoreInfo info : list) {
				helper = new MainHeadPlayViewHelper(getContext(), StatisticsConstant.mainPage);
				helper.setData(info);
				viewList.add(helper.getView());
			}
			adapter = new IVAdapter(viewList);
			viewPager.setAdapter(adapter);
			// Started before the pager is added to the layout; onAttachedToWindow later replaces
			// this post with a fresh one.
			handler.postDelayed(runnable, time);
			viewPager.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Passing false lets ancestors intercept this pager's touches again, unlike
					// the horizontal pagers, which block interception.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			});
			addView(viewPager);
		}
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Post-increment shows the old value and then advances. The first tick selects item 0
			// and leaves position at 1, and the next selects item 1.
			viewPager.setCurrentItem(position++);
			handler.postDelayed(this, time);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the mode-0 banner has this listener, so adInfo is set whenever this branch runs.
		if (v == imageView) {// 点击了轮播
			AppHelper.showAdActivity(getContext(), adInfo, StatisticsConstant.mainPage);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null && autoCut) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, time);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

}
