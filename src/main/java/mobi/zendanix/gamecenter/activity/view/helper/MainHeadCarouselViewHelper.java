/*
 * Hosts the home banner carousel. The constructor finds the carousel container in the inflated
 * layout, and setData builds an ImageSlideView from the home data's banner list and places it
 * there.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.widget.LinearLayout;

import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.gamecenter.viewpager.ImageSlideView;
import mobi.zendanix.wanjingyou.R;

public class MainHeadCarouselViewHelper extends ViewHelper {

	LinearLayout carouselLayout;

	public MainHeadCarouselViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.item_main_head_carousel, viewSource);
		carouselLayout = (LinearLayout) getView(R.id.carousel);
	}

	public void setData(HomeInfo homeInfo) {

		// homeInfo must not be null; a new slide view is built on every call, even when the banner
		// list is unchanged.
		ImageSlideView imageSlideView = new ImageSlideView(parentView.getContext(), homeInfo.getBannerList());
		// Each call replaces any children already in carouselLayout with a new
		// ImageSlideView.
		carouselLayout.removeAllViews();
		carouselLayout.addView(imageSlideView);
	}

}
