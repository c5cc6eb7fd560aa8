/*
 * Shows an icon with a caption and a mark badge, bound to an existing layout by id and given no
 * ViewSource. The badge starts hidden and setMarkShow toggles it. The icon comes either from a
 * local resource or from a URL through the shared image loader.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class ImageTextMarkViewHelper extends ViewHelper {

	public ImageView markView;
	public FadeImageView iconView;
	public TextView nameView;

	int layoutId = R.layout.item_image_text_mark;

	private static DisplayImageOptions options = new DisplayImageOptions();

	public ImageTextMarkViewHelper(View contentView, int rid, int hotIndex) {
		super(contentView, rid, hotIndex, null);

		nameView = (TextView) getView(R.id.name);
		markView = (ImageView) getView(R.id.mark);
		iconView = (FadeImageView) getView(R.id.icon);

		parentView.setOnClickListener(this);
		options.showImageOnLoading(R.drawable.loading_small);
		// The badge starts invisible rather than gone, so it still takes up its layout space.
		markView.setVisibility(View.INVISIBLE);

	}

	public void setDatas(String imageText, int resId) {
		nameView.setText(imageText);
		iconView.setImageResource(resId);
	}

	public void setDatas(String imageText, String url) {
		nameView.setText(imageText);
		// An empty URL skips loading, so the icon keeps whatever image it showed before.
		if (!StringUtil.isEmpty(url))
			ImageLoader.getInstance().displayImage(url, iconView, options);
	}

	@Override
	public void onClick(View v) {
		// Only the base class handles taps; nothing extra happens here.
		super.onClick(v);
	}

	public void setMarkShow(boolean isShow) {
		if (isShow) {
			markView.setVisibility(View.VISIBLE);
		} else {
			markView.setVisibility(View.INVISIBLE);
		}
	}
}
