/*
 * Shows a full-screen image pager: the comma-separated "images" extra is split into entries and
 * handed to ImageViewPager, which opens at the "item" index, or at 0 when that extra is absent.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.viewpager.ImageViewPager;
import mobi.zendanix.wanjingyou.common.util.WindowUtil;

/**
 *<br>用途:游戏详情大图显示页面
 */

public class GameDetailsImagesAvtivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 WindowUtil.setAllImmerseStatusBar(this);//状态栏沉浸
		 initView();
	}

	private void initView() {
		
		Intent intent = getIntent();
		String link=intent.getStringExtra("images");
		int item = intent.getIntExtra("item", 0);
		
		// The "images" extra is required, because a null link fails here; for example "a,b,c"
		// gives three pages, and item 2 opens on "c".
		String[] split = link.split(",");
		
		ImageViewPager pager=new ImageViewPager(this, split, item);
		
		setContentView(pager);
		
	}
}
