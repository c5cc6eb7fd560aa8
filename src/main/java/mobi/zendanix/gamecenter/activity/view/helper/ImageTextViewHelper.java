/*
 * Shows an icon with a caption, bound to an existing layout by id and given no ViewSource; the
 * icon is set from a resource id or loaded from a URL.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;
import android.widget.TextView;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class ImageTextViewHelper extends ViewHelper {

	public FadeImageView iconView;
	public TextView nameView;

	int layoutId = R.layout.item_image_text;

	/**
	 * Static and shared by every instance; each constructor sets the same loading placeholder on
	 * it.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions();

	public ImageTextViewHelper(View contentView, int rid, int hotIndex) {
		super(contentView, rid, hotIndex, null);

		nameView = (TextView) getView(R.id.name);
		iconView = (FadeImageView) getView(R.id.icon);

		parentView.setOnClickListener(this);
		options.showImageOnLoading(R.drawable.loading_small);
	}

	public void setDatas(String imageText, int resId) {
		nameView.setText(imageText);
		iconView.setImageResource(resId);
	}

	public void setDatas(String imageText, String url) {
		nameView.setText(imageText);
		// With an empty URL nothing is loaded, and the previous image stays.
		if (!StringUtil.isEmpty(url))
			ImageLoader.getInstance().displayImage(url, iconView, options);
	}

	@Override
	public void onClick(View v) {
		// Taps are handled only by the base class.
		super.onClick(v);
	}
}
