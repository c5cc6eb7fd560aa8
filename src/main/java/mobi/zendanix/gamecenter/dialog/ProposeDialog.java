/*
 * Shows a full-screen, transparent ad popup with an image and a close button. It extends Dialog
 * directly and inflates its own layout. Showing is driven by the image load: only a completed load
 * with a non-null bitmap of non-zero size sizes the image to a 270 width by its aspect ratio,
 * makes the container that height plus 30, and calls show when the static isShow is true. Tapping
 * the image opens the ad activity, and the close button only dismisses.
 */
package mobi.zendanix.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.FailReason;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoadingListener;

public class ProposeDialog extends Dialog implements android.view.View.OnClickListener {

	private FadeImageView runToOtherImage;
	private ImageView closeBtn;
	private AdInfo adInfo;
	private Context mContext;
	private RelativeLayout relativeLayout;

	/**
	 * Shared by every instance. When false, a finished image load no longer shows the dialog on
	 * its own.
	 */
	public static boolean isShow = true;

	/**
	 * Shared by every instance and overwritten by each completed load, including loads that end
	 * with a null bitmap.
	 */
	private static Bitmap imageBitmap;

	public ProposeDialog(Context context, AdInfo adInfo) {
		super(context, R.style.notice_dialog_style);
		this.mContext = context;
		this.adInfo = adInfo;
		// Outside touches do not close the popup; only the image or the close button does.
		setCanceledOnTouchOutside(false);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Together with the transparent background, the window fills the screen and the layout
		// supplies the visible frame.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_propose, null);

		setContentView(layout);

		runToOtherImage = (FadeImageView) layout.findViewById(R.id.run_to_other_image);
		closeBtn = (ImageView) layout.findViewById(R.id.close_btn);
		// Looked up through the dialog after setContentView, so it resolves within the inflated
		// layout.
		relativeLayout = (RelativeLayout) findViewById(R.id.layout);

		ImageLoader.getInstance().displayImage(adInfo.getImageUrl(), runToOtherImage, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageBitmap = loadedImage;

				if (loadedImage != null) {

					// 将原生图纸的高度和宽度赋值给一个变量
					int originalHeight = loadedImage.getHeight();
					int originalWidth = loadedImage.getWidth();

					// 两个变量在后面有使用，要做零值判断.
					if (originalWidth != 0 && originalHeight != 0) {

						int imageviewWidth = MetricUtil.getDip(ProposeDialog.this.getContext(), 270.0f);

						// Keeps the image's aspect ratio. With an image 600 wide and 400 high and
						// a width of 810, the height is 810*400/600 = 540.
						int newImageHeight = (imageviewWidth * originalHeight) / originalWidth;

						// Integer division gives 0 for very wide images. Then resizing and
						// setImageBitmap are skipped, but the dialog is still shown.
						if (newImageHeight != 0) {
							// 按图片比例设置图片高度
							RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) runToOtherImage
									.getLayoutParams();
							params1.height = newImageHeight;
							runToOtherImage.setLayoutParams(params1);

							// 外层容器高度为图片高度加上边距
							LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) relativeLayout
									.getLayoutParams();
							int text = MetricUtil.getDip(ProposeDialog.this.getContext(), 30.0f);
							// The container is the image height plus the value from getDip for 30.
							// If that value is 90, a 540 image gives 630.
							params2.height = newImageHeight + text;
							relativeLayout.setLayoutParams(params2);

							runToOtherImage.setImageBitmap(loadedImage);
						}

						runToOtherImage.setOnClickListener(ProposeDialog.this);

						// The constructor never calls show, so this is the only shown place that
						// displays the popup.
						if (isShow) {
							ProposeDialog.this.show();
						}
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		runToOtherImage.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, so it relies on the layout's run_to_other_image and close_btn
		// ids.
		if (v.getId() == R.id.run_to_other_image) {
			AppHelper.showAdActivity(getContext(), adInfo, StatisticsConstant.dialogAdPage);
			dismiss();
		} else if (v.getId() == R.id.close_btn) {
			dismiss();
		}
	}
}
