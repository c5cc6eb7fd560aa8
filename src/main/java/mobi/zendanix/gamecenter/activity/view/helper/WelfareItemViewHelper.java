/*
 * Inflates one poster item, fills it from an AdInfo in setDatas, and opens that ad when the whole
 * item is tapped. The item shows either a coloured text block or a remotely loaded image, chosen
 * by the ad's show type. The click handler uses the AdInfo stored by the most recent setDatas
 * call, so setDatas should run before the item can be tapped.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * 海报的div
 * 
 *
 */
public class WelfareItemViewHelper extends ViewHelper {

	/**
	 * Static, so one options object serves every instance; each constructor sets the same loading
	 * placeholder on it again.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions();

	public TextView nameView;
	public FadeImageView imageView;
	public TextView textView;
	private AdInfo activityAdInfo;

	public WelfareItemViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.item_welfare_jc_activity, viewSource);
		nameView = (TextView) getView(R.id.title);
		imageView = (FadeImageView) getView(R.id.image);
		textView = (TextView) getView(R.id.text);

		// parentView is the inflated root, and onClick compares the clicked view against it.
		parentView.setOnClickListener(this);
		textView.setVisibility(View.GONE);

		options.showImageOnLoading(R.drawable.loading_page_top);
	}

	public void setDatas(AdInfo ad) {
		this.activityAdInfo = ad;
		nameView.setText(activityAdInfo.getTitle());
		// Show type 2 turns the item into a text card whose background and text colours come from
		// the ad's two colour strings.
		if (activityAdInfo.getShowType() == 2) {
			imageView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			// Color.parseColor throws on a malformed colour string; the catch keeps the item
			// usable, but the statements after the failing one are skipped, so a bad first colour
			// also leaves the text colour unset.
			try {
				textView.setText(activityAdInfo.getDemo());
				textView.setBackgroundColor(Color.parseColor(activityAdInfo
						.getColorOne()));
				textView.setTextColor(Color.parseColor(activityAdInfo
						.getColorTwo()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Any other show type uses the image, with the loading placeholder visible until the
			// download finishes.
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					activityAdInfo.getImageUrl(), imageView, options);
		}
	}

	@Override
	public void onClick(View view) {
		// The base handling runs for every clicked view before the ad is opened.
		super.onClick(view);
		if (view == parentView) {
			AppHelper.showAdActivity(context, activityAdInfo, viewSource);
		}
	}

}
