/*
 * Binds one promotional tile inside a parent layout to an AdInfo and opens the ad screen when the
 * tile is tapped. setData chooses between two layouts based on the ad's show type, either text
 * with an icon or a single large image, and toggles visibility so only one shows. onClick reads
 * the ad that setData stored. After setData(null), or before any setData call, a tap opens
 * nothing.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class MainHeadModuleViewHelper extends ViewHelper {

	int resId = R.layout.item_main_head_module;

	public FadeImageView iconView;
	public TextView nameView;
	public TextView intro1View;
	public TextView intro2View;

	public View mainLayout;
	public FadeImageView bigImageView;

	private AdInfo adInfo;

	/**
	 * Static, so all tiles share it; the show-type-1 branch sets its loading placeholder on every
	 * bind.
	 */
	static DisplayImageOptions options = new DisplayImageOptions();

	public MainHeadModuleViewHelper(View contentView, int parentId, int index, ViewSource viewSource) {
		super(contentView, parentId, index, viewSource);
		iconView = (FadeImageView) getView(R.id.icon);
		nameView = (TextView) getView(R.id.name);
		intro1View = (TextView) getView(R.id.intro_1);
		intro2View = (TextView) getView(R.id.intro_2);
		mainLayout = getView(R.id.main_layout);
		bigImageView = (FadeImageView) getView(R.id.big_image);
		// The whole tile is clickable; onClick then checks that the clicked view is parentView.
		parentView.setOnClickListener(this);
	}

	public void setData(AdInfo adInfo) {
		this.adInfo = adInfo;
		// A null ad clears the stored ad but leaves the views as an earlier bind drew them.
		if (adInfo != null) {
			// Show type 1 uses the icon, name and two intro lines; any other value uses
			// bigImageView alone.
			if (adInfo.getShowType() == 1) {
				options.showImageOnLoading(R.drawable.loading_small);
				nameView.setText(adInfo.getTitle());
				intro1View.setText(adInfo.getDemo());
				intro2View.setText(adInfo.getAward());
				ImageLoader.getInstance().displayImage(adInfo.getImageUrl(), iconView, options);
				// Colours are applied only when non-empty, and Color.parseColor throws
				// IllegalArgumentException for a string it cannot parse. Both intro lines take
				// colorTwo. A colour from an earlier bind stays when the new ad leaves its colour
				// empty.
				if (!StringUtil.isEmpty(adInfo.getColorOne())) {
					nameView.setTextColor(Color.parseColor(adInfo.getColorOne()));
				}
				if (!StringUtil.isEmpty(adInfo.getColorTwo())) {
					intro1View.setTextColor(Color.parseColor(adInfo.getColorTwo()));
				}
				if (!StringUtil.isEmpty(adInfo.getColorTwo())) {
					intro2View.setTextColor(Color.parseColor(adInfo.getColorTwo()));
				}
				mainLayout.setVisibility(View.VISIBLE);
				bigImageView.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage(adInfo.getImageUrl(), bigImageView, R.drawable.loading_page_top);
				mainLayout.setVisibility(View.GONE);
				bigImageView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		DebugSetting.toLog("adInfo " + adInfo);
		if (v == parentView && adInfo != null) {
			AppHelper.showAdActivity(context, adInfo, viewSource);
		}
	}

}
