/*
 * Holds drawable resource IDs for a loading placeholder and an empty-URI image; -1 means unset,
 * and both setters return this for chaining.
 */
package mobi.zendanix.wanjingyou.common.http.image;

public class DisplayImageOptions {

	private int imageOnLoading = -1;
	private int imageForEmptyUri = -1;

	public DisplayImageOptions showImageOnLoading(int drawableID) {
		imageOnLoading = drawableID;
		return this;
	}

	public DisplayImageOptions showImageForEmptyUri(int drawableID) {
		imageForEmptyUri = drawableID;
		return this;
	}

	public int getImageOnLoading() {
		return imageOnLoading;
	}

	public int getImageForEmptyUri() {
		return imageForEmptyUri;
	}

	public class Builder {

	}
}
