/*
 * Keeps one floating ad image in the app's window, starting near the bottom-right corner, and lets
 * the user drag it. setData stores the ad and starts loading its image; the view is added to the
 * window only when loading completes. MoveImageView reports drags and taps back through the
 * MoveViewListener callbacks: updateWindowPosition moves the window to follow the finger, and a
 * tap opens the stored ad. show and close use isShow so that the view is added or removed at most
 * once.
 */
package mobi.zendanix.gamecenter.activity.view.move;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import mobi.zendanix.gamecenter.activity.view.move.MoveImageView.MoveViewListener;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.http.image.SimpleImageLoadingListener;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 浮动窗口控制类
 * 
 *
 */
public class MoveImageManager implements MoveViewListener {

	/**
	 * The singleton is rebuilt whenever a different Context is passed in.
	 */
	private static MoveImageManager moveImageManager;

	private MoveImageView imageView;// 显示图片的view
	private WindowManager windowManager;// 系统的窗口管理器
	private LayoutParams windowParams;

	private int padding = 80;
	private int WH = 80;

	private int screenWidth;
	private int screenHeight;

	private Context context;

	private boolean isShow = false;

	private AdInfo adInfo;

	private MoveImageManager(Context context) {
		this.context = context;
		initData();
		init();
		initView();
	}

	/**
	 * A new manager with a new view is built whenever the Context differs by identity; the
	 * previous manager's view is not removed here, so close it first if it is showing.
	 */
	public static MoveImageManager getInstance(Context context) {
		if (moveImageManager == null || moveImageManager.context != context) {
			moveImageManager = new MoveImageManager(context);
		}
		return moveImageManager;
	}

	/**
	 * Screen size is read once at construction, and init depends on these values, so this must run
	 * before it.
	 */
	private void initData() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		padding = MetricUtil.getDip(context, 80.0F);
		WH = MetricUtil.getDip(context, 80.0F);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Example: a 1080x1920 screen with WH and padding of 240 px gives x 840 and y 1440, so the
	 * image touches the right edge and sits one padding above the bottom.
	 */
	private void init() {
		windowParams = new LayoutParams();
		windowParams.type = LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		// NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches and key input outside the image reach the
		// window underneath.
		windowParams.flags = LayoutParams.FLAG_FULLSCREEN
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 右下角
		windowParams.x = screenWidth - WH;
		windowParams.y = screenHeight - WH - padding;
		windowParams.width = WH;
		windowParams.height = WH;
	}

	private void initView() {
		imageView = new MoveImageView(context, false);
		imageView.setMoveLayoutListener(this);
		// adInfo is still null at this point; only setData assigns it.
		DebugSetting.toLog("adInfo " + adInfo);
	}

	/**
	 * 设置数据
	 */
	public void setData(AdInfo ad) {
		adInfo = ad;
		// show runs only from the load-complete callback, so an image that fails to load never
		// appears; ad must not be null, since getImageUrl is called on it.
		ImageLoader.getInstance().displayImage(ad.getImageUrl(), imageView,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						MoveImageManager.this.show();
						DebugSetting.toLog("onLoadingComplete a ");
					}

				});
	}

	/**
	 * isShow guards against adding the same view twice, which WindowManager rejects because the
	 * view would already have a parent.
	 */
	public void show() {
		if (!isShow) {
			windowManager.addView(imageView, windowParams);
			isShow = true;
		}
	}

	public void close() {
		if (isShow) {
			windowManager.removeView(imageView);
			isShow = false;
		}
	}

	public LayoutParams getLayoutParams() {
		return windowParams;
	}

	@Override
	public void updateWindowPosition(boolean isMove, int x, int y) {
		// isMove is ignored; drags and releases both move the window directly to the x and y
		// computed by MoveImageView.
		windowParams.x = x;
		windowParams.y = y;
		windowManager.updateViewLayout(imageView, windowParams);

	}

	@Override
	public void onClick(int x, int y) {
		// Tap coordinates are unused, and nothing opens until setData has stored an ad.
		if (adInfo != null) {
			AppHelper.showAdActivity(context, adInfo,
					StatisticsConstant.suspendAdPage);
		}
	}

}
