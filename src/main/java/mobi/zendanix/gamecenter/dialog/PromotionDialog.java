package mobi.zendanix.gamecenter.dialog;

import android.content.Context;

import mobi.zendanix.gamecenter.object.AdInfo;

/**
 * The daily promotion popup of the recommend page: the home popup ({@link ProposeDialog}) for an
 * image, its link and the link's type (AdInfo's CLASS). It shows itself once the image is loaded.
 */
public class PromotionDialog extends ProposeDialog {

	public PromotionDialog(Context context, String imageUrl, String link, int type) {
		super(context, toAdInfo(imageUrl, link, type));
	}

	private static AdInfo toAdInfo(String imageUrl, String link, int type) {
		AdInfo adInfo = new AdInfo();
		adInfo.setImageUrl(imageUrl);
		adInfo.setLink(link);
		adInfo.setClassId(type);
		return adInfo;
	}
}
