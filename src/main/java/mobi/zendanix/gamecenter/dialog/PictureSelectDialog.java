/*
 * Lets the user choose an avatar from the gallery, the camera, or the app's own head-image screen.
 * A click starts the matching activity for result on the host activity and dismisses this dialog.
 * The host must forward its onActivityResult to this same instance, because the camera file and
 * the listener live here. Gallery and camera results are passed to the system crop intent, which
 * returns a 200x200 bitmap. That bitmap is uploaded and handed to OnCallbackPic.onPicBitmap. A
 * head-image result yields a URL that goes to onPicPath instead.
 */
package mobi.zendanix.gamecenter.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import mobi.zendanix.gamecenter.activity.HeadImagesActivity;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.FileUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 图片选择的Dialog
 * 
 */

public class PictureSelectDialog extends BaseDialog {

	private TextView photoView;
	private TextView cameraView;
	private TextView systemView;

	/**
	 * Optional listener for the result. Both places that call it check for null first.
	 */
	OnCallbackPic onCallbackPic;

	private Activity activity;

	/**
	 * 从相册找
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 406;
	/**
	 * Used only by startPhotoZoom and the matching branch in onActivityResult.
	 */
	public static final int REQUEST_CODE_CROP = 407;
	/**
	 * 从系统头像找
	 */
	public static final int REQUEST_CODE_CHOOSE_HEAD_IMAGE = 408;
	/**
	 * 直接拍照
	 */
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 409;

	/**
	 * 拍照的照片存储位置
	 */
	private File cameraFile;
	/**
	 * The camera writes to this fixed path and the crop step reads it back, so each capture
	 * overwrites the previous temp_image.jpg.
	 */
	private String cameraPath;

	public PictureSelectDialog(Activity activity) {
		super(activity, R.layout.dialog_picture_select);
		this.activity = activity;

		photoView = (TextView) view.findViewById(R.id.photo);
		cameraView = (TextView) view.findViewById(R.id.camera);
		systemView = (TextView) view.findViewById(R.id.system);

		photoView.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		systemView.setOnClickListener(this);

		// The directory is built from the package name, so each app using this dialog gets its own
		// pic folder.
		String path = FileUtil.getFilePath("zendanix/" + getContext().getPackageName() + "/pic/");

		cameraPath = path + "/temp_image.jpg";
		cameraFile = new File(cameraPath);

	}

	@Override
	public void onClick(View view) {
		if (view == photoView) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		} else if (view == cameraView) {
			// The camera is launched only when external storage is mounted, because the photo is
			// written to cameraFile. Otherwise a long toast asks for an SD card.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Uri imageUri = Uri.fromFile(cameraFile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
			} else {
				Toast.makeText(getContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
			}
		} else if (view == systemView) {
			Intent intent = new Intent(activity, HeadImagesActivity.class);
			activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_HEAD_IMAGE);
		}
		// Every click dismisses, including the ones that just launched an activity. Results still
		// arrive because the host forwards them.
		this.dismiss();
		super.onClick(view);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE && data != null) {
				startPhotoZoom(data.getData());
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
				startPhotoZoom(Uri.fromFile(cameraFile));
			} else if (requestCode == REQUEST_CODE_CROP) {
				// The crop intent was sent with return-data true, so the cropped bitmap comes back
				// in the "data" extra.
				Bitmap bitmap = data.getParcelableExtra("data");
				CallbackPic(bitmap);
			} else if (requestCode == REQUEST_CODE_CHOOSE_HEAD_IMAGE) {
				String url = data.getStringExtra("HEAD_IMAGE_URL");
				if (!StringUtil.isEmpty(url)) {
					// Any value not starting with "http:" is treated as a bare image name and
					// placed into the fixed header URL template. For example, "abc" becomes that
					// template ending in abc.jpg.
					if (!url.startsWith("http:")) {
						url = String.format("http://image.example/header/%s.jpg", url);
					}
					if (onCallbackPic != null) {
						onCallbackPic.onPicPath(url);
					}
				}
			}
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Sends the image to the crop activity with a 1:1 aspect ratio, a 200x200 JPEG output,
		// face detection off, and the result returned inline.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * Starts the asynchronous upload and then calls onPicBitmap right away, without waiting for
	 * the upload result. A null bitmap skips both steps.
	 */
	private void CallbackPic(Bitmap bitmap) {
		DebugSetting.toLog("CallbackPic bitmap " + bitmap);
		if (bitmap != null) {

			HttpHelper.uploadUserHeadImage(getContext(), bitmap, new HttpCallback<State>() {

				@Override
				public void onSuccess(State t) {
					if (t.getCode() == 0) {
						// 成功

					}
					// Shows the server message whatever the code is. Code 0 only enters an empty
					// branch.
					ToastUtil.showShortToast(PictureSelectDialog.this.getContext(), t.getMessage());
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					ToastUtil.showShortToast(PictureSelectDialog.this.getContext(),
							StringUtil.isEmpty(strMsg) ? "头像上传失败" : strMsg);
				}
			});

			if (onCallbackPic != null) {
				onCallbackPic.onPicBitmap(bitmap);
			}
		}
	}

	public void setOnCallbackPic(OnCallbackPic onCallbackPic) {
		this.onCallbackPic = onCallbackPic;
	}

	public interface OnCallbackPic {
		public void onPicBitmap(Bitmap bitmap);

		public void onPicPath(String path);
	}

}
