/*
 * Renders the home header block, which combines a play area with two promotional tiles. setData
 * reads the play info's state. State 0 shows a single clickable ad image, and state 1 shows a
 * vertically scrolling list fed by an UpDownAdapter. The two tiles are bound to the home data's
 * now and score ads through MainHeadModuleViewHelper, which handles their clicks itself. The
 * scroller's adapter is created and started only on the first state-1 bind; later binds only
 * replace the adapter's data.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.object.PlayInfo;
import mobi.zendanix.gamecenter.object.PlayMoreInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.gamecenter.viewpager.IVAdapter;
import mobi.zendanix.gamecenter.viewpager.UpDownAdapter;
import mobi.zendanix.gamecenter.viewpager.UpDownScrollView;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class MainHeadModulesViewHelper extends ViewHelper {

	int resId = R.layout.item_main_head_modules;

	MainHeadModuleViewHelper newModeHelper;
	MainHeadModuleViewHelper scoreModeHelper;

	LinearLayout playLayout;
	FadeImageView playImageView;
	LinearLayout carouselLayout;
	UpDownScrollView upDownScrollView;

	/**
	 * False until the scroller has an adapter and has been started; it keeps start from being
	 * called more than once.
	 */
	boolean isFirst = false;
	/**
	 * The ad shown by the single-image play mode, which onClick reads.
	 */
	private AdInfo adInfo;

	UpDownAdapter upDownAdapter;
	private AdInfo adInfo1;
	private AdInfo adInfo2;
	private List<View> viewList;
	IVAdapter adapter;

	public MainHeadModulesViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.item_main_head_modules, viewSource);
		newModeHelper = new MainHeadModuleViewHelper(parentView, R.id.m_new, 0, viewSource);
		scoreModeHelper = new MainHeadModuleViewHelper(parentView, R.id.m_score, 1, viewSource);
		playLayout = (LinearLayout) getView(R.id.play);
		playImageView = (FadeImageView) getView(R.id.m_image);

		carouselLayout = (LinearLayout) getView(R.id.carousel_layout);
		upDownScrollView = (UpDownScrollView) getView(R.id.carousel_view);

		// Only the play image is wired here; the two tiles register their own listeners in their
		// constructors.
		playImageView.setOnClickListener(this);
	}

	public void setData(HomeInfo homeInfo) {
		PlayInfo playInfo = homeInfo.getPlayInfo();
		// homeInfo and its play info must not be null. A state other than 0 or 1 leaves the play
		// area's visibility as it was.
		if (playInfo.getStase() == 0) {
			List<AdInfo> adInfos = playInfo.getAdList();
			// With no ads the image is still made visible, and adInfo keeps whatever an earlier
			// bind stored.
			if (adInfos != null && adInfos.size() > 0) {
				adInfo = adInfos.get(0);
				ImageLoader.getInstance().displayImage(adInfo.getImageUrl(), playImageView);
			}
			playImageView.setVisibility(View.VISIBLE);
			carouselLayout.setVisibility(View.GONE);
		} else if (playInfo.getStase() == 1) {
			playImageView.setVisibility(View.GONE);
			carouselLayout.setVisibility(View.VISIBLE);
			List<PlayMoreInfo> list = playInfo.getList();
			// Example: the first state-1 bind creates the adapter and starts scrolling, and a
			// second bind calls setDatas on that same adapter.
			if (!isFirst) {
				isFirst = true;
				upDownAdapter = new UpDownAdapter(context, list);
				upDownScrollView.setAdapter(upDownAdapter);
				upDownScrollView.start();
			} else {
				upDownAdapter.setDatas(list);
			}
		}
		adInfo1 = homeInfo.getNowAdInfo();
		adInfo2 = homeInfo.getScoreAdInfo();
		newModeHelper.setData(homeInfo.getNowAdInfo());
		scoreModeHelper.setData(homeInfo.getScoreAdInfo());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == playImageView && adInfo != null) {
			// Reports the mainPage statistics source here instead of this helper's own viewSource.
			AppHelper.showAdActivity(context, adInfo, StatisticsConstant.mainPage);
		}
	}

}
