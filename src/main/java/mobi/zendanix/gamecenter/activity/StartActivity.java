/*
 * Shows a splash screen with a cached advertising image and a countdown, then opens MainActivity.
 * A runnable on the Handler ticks once per second. goHome runs when the count reaches zero or when
 * the user taps the image or the skip view, and passes the ad link only after an image tap.
 * Whether the splash shows depends on a stored flag, cleared once shown and set again by
 * SetActivity's exit, and on the time since the last showing. Each showing also requests new ad
 * data and caches its image URL, link and class for the next launch.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.BitmapUtil;
import mobi.zendanix.wanjingyou.common.util.DateUtils;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.WindowUtil;

/**
 * 开始页启动图
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {
	public static final String BEFORE_SHOW_START_ACTIVITY_TIME = "BEFORE_SHOW_START_ACTIVITY_TIME";
	public static final String IS_SHOW_START_ACTIVITY = "is_show_start_activity";
	/**
	 * Both counters are static, so a "time" extra also changes the countdown for later launches in
	 * the same process.
	 */
	private static int CD = 3;
	private static int time = 0;

	private boolean isClickImage = false;
	private boolean isJump = false;
	private View jumpLayout;
	private TextView ditaTimeView;
	private FadeImageView startImageView;
	private AdInfo adInfo;
	private LocalStorageMain localStorageMain;

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			// Decrements before displaying; starting from 3, the ticks show 2s and 1s, and the
			// third tick, three seconds in, shows 0s and goes home.
			time--;
			if (time > 0) {
				ditaTimeView.setText(time + "s");
				handler.postDelayed(this, 1000);
			} else {
				// If the user has already left by tapping the image or skip, the last tick does
				// nothing.
				if (!isClickImage && !isJump) {
					ditaTimeView.setText("0s");
					goHome();
				}
			}
		}
	};

	private void goHome() {
		Intent intent = new Intent(StartActivity.this, MainActivity.class);
		// Link extras are added only when an ad was loaded and its image was tapped; skip and
		// timeout pass none.
		if (adInfo != null && isClickImage) {
			intent.putExtra("link_class_id", adInfo.getClassId());
			intent.putExtra("link", adInfo.getLink());
		}
		// Removes any pending tick so the runnable cannot call goHome again after finish.
		handler.removeCallbacks(runnable);
		startActivity(intent);
		finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowUtil.setAllImmerseStatusBar(this);
		localStorageMain = LocalStorageMain.getInstance(this);
		boolean isShow = localStorageMain.getBoolean(IS_SHOW_START_ACTIVITY,
				true);
		DebugSetting.toLog("StartActivity isShow " + isShow);
		// The splash is skipped only when the flag is false and isOutTime is false, meaning fewer
		// than 900 getTimeStamp units have passed since the last showing; otherwise it shows.
		if (!isShow && !isOutTime()) {
			// 不显示此启动页面
			goHome();
		} else {
			if (getIntent().hasExtra("time")) {
				CD = getIntent().getIntExtra("time", CD);
			}
			time = CD;

			// A zero or negative "time" extra skips the splash without changing the stored flag or
			// timestamp.
			if (time <= 0) {
				goHome();
			} else {
				setContentView(R.layout.activity_start);
				initView();
				setTime();
				// Once this is false, the next launch shows the splash only after the interval has
				// passed or after the settings exit sets the flag again.
				localStorageMain.putBoolean(IS_SHOW_START_ACTIVITY, false);
			}
		}
	}

	private void initView() {

		jumpLayout = findViewById(R.id.jump_layout);
		ditaTimeView = (TextView) findViewById(R.id.dita_time);
		startImageView = (FadeImageView) findViewById(R.id.start_image);
		startImageView.setBackgroundResource(R.color.base_bg);
		startImageView.setEnabled(true);
		startImageView.setFocusable(true);
		startImageView.setOnClickListener(this);
		jumpLayout.setOnClickListener(this);

		String path = localStorageMain.getString("start_image_url", "");
		String link = localStorageMain.getString("link", "");
		int classId = localStorageMain.getInt("class", -1);
		// The ad is used only if ImageLoader returns a bitmap for the cached path at once;
		// otherwise the logo shows and adInfo stays null, so taps on the image do nothing.
		Bitmap bitmap = ImageLoader.getInstance().getBitmap(path,
				startImageView);

		if (bitmap != null) {
			adInfo = new AdInfo();
			adInfo.setImageUrl(path);
			adInfo.setClassId(classId);
			adInfo.setLink(link);

			startImageView.setImageBitmap(bitmap, path);
		} else {
			BitmapUtil.setImageBitmap(startImageView, R.drawable.start_logo);
		}

		ditaTimeView.setText(time + "s");
		handler.postDelayed(runnable, 1000);

		// The result is not displayed now; it only refreshes the cache that initView reads on a
		// later launch.
		HttpHelper.getAdData(this, 1, 1, 10,
				new HttpCallback<ListState<AdInfo>>() {

					@Override
					public void onSuccess(ListState<AdInfo> state) {
						if (state.getCode() == 0 && state.getList() != null
								&& state.getList().size() > 0) {
							// 获取启动页广告
							AdInfo getAdInfo = state.getList().get(0);

							localStorageMain.putString("start_image_url",
									getAdInfo.getImageUrl());
							localStorageMain.putString("link",
									getAdInfo.getLink());
							localStorageMain.putInt("class",
									getAdInfo.getClassId());
							// Fetches the image ahead of time only when ImageLoader does not have
							// the path yet, so the next splash can find it.
							if (!ImageLoader.getInstance().hasPath(getAdInfo.getImageUrl())) {
								ImageLoader.getInstance().getNetBitmap(
										getAdInfo.getImageUrl(), null);
							}
						}
					}

					// On failure the previously cached ad stays in place.
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		if (v == startImageView) {
			if (adInfo != null) {
				isClickImage = true;
				goHome();
			}
		} else if (v == jumpLayout) {
			isJump = true;
			goHome();
		}
	}

	/**
	 * Back is ignored, so the splash can be left only by the countdown, an image tap or skip.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * @方法描述 存储显示启动页的时间
	 */

	private void setTime() {
		// Stores the time that isOutTime later measures against.
		long nowTimeStamp = DateUtils.getTimeStamp();
		localStorageMain.putLong(BEFORE_SHOW_START_ACTIVITY_TIME, nowTimeStamp);
	}

	/**
	 * @方法描述 距上次显示启动页是否已超过间隔时间
	 */

	private boolean isOutTime() {
		long nowTimeStamp = DateUtils.getTimeStamp();
		// Defaults to 0 when never stored, so the difference is large and the splash shows.
		long preTimeStamp = localStorageMain.getLong(
				BEFORE_SHOW_START_ACTIVITY_TIME, 0);
		return nowTimeStamp - preTimeStamp >= 900L;
	}

}
