/*
 * Binds a news entry found inside a parent view to a title and an optional image, loaded through
 * ImageLoader with a loading placeholder.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;
import android.widget.TextView;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class NewsViewHelper extends ViewHelper {

	public FadeImageView imageView;
	public TextView titleView;
	public View lineView;

	/**
	 * Static, so every NewsViewHelper shares one options object; each constructor sets the same
	 * placeholder on it again.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions();

	int layoutId = R.layout.item_news;

	public NewsViewHelper(View parentView, int parentId, int position) {
		super(parentView, parentId, position, null);
		imageView = (FadeImageView) getView(R.id.image);
		titleView = (TextView) getView(R.id.title);
		lineView = getView(R.id.line);
		options.showImageOnLoading(R.drawable.loading_module_top);
	}

	public void setDatas(String title, String imageUrl) {
		titleView.setText(title);
		// An empty URL skips loading, leaving whatever image the view showed before.
		if (!StringUtil.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					options);
		}
	}
}
