/*
 * Launch gate that reads the first_time_open flag from LocalStorageMain, defaulting to true when
 * unset. After the first run it forwards to StartActivity and finishes; otherwise it shows a
 * full-screen pager of two guide images.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.viewpager.ImageFirstViewPager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

public class FirstActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature and fullscreen flags are set before any setContentView, which
		// requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		boolean isFirst = LocalStorageMain.getInstance(this).getBoolean("first_time_open", true);

		if (!isFirst) {

			startActivity(new Intent(FirstActivity.this, StartActivity.class));
			// finish() takes this screen off the back stack, so Back from StartActivity does not
			// return here.
			finish();

		} else {
			initView();
		}

	}

	private void initView() {
		// The pager is given the guide images that GuideActivity shows.
		int[] datas = new int[] { R.drawable.guide_img_01, R.drawable.guide_img_02 };
		ImageFirstViewPager viewPager = new ImageFirstViewPager(this, datas);
		setContentView(viewPager);
	}

}
