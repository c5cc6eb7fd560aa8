/*
 * Keeps a ViewPager's tab labels in step with the selected page: the chosen label turns orange, an
 * orange bar under the labels slides to it, the choice is logged and the page's content is loaded.
 * The constructor colours the starting label and, when a cursor layout is given, builds the bar
 * one tab wide. onPageSelected reads currentIndex as the bar's start position before replacing it
 * with the new page.
 */
package mobi.zendanix.gamecenter.listener;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private ImageView image;// 滑动图片

	private int one;// 单个水平线条宽度
	private int offset;// 初始偏移量
	private int currentIndex;

	private List<TextView> tvList;

	private Context context;

	private ArrayList<DynamicLoadable> pageItems;
	private LinearLayout cursor;

	public MyOnPageChangeListener(Context context, int currIndex,
			LinearLayout cursorLayout, List<TextView> tvList) {

		this.cursor = cursorLayout;

		this.tvList = tvList;

		this.context = context;

		this.currentIndex = currIndex;

		// The label at currIndex is coloured. A null list skips this, but initCursor still
		// needs it when a cursor is given.
		if (tvList != null)
			tvList.get(currIndex).setTextColor(
					context.getResources().getColor(R.color.new_orange1));

		initCursor();
	}

	public MyOnPageChangeListener(Context context, int currIndex,
			LinearLayout cursorLayout, List<TextView> tvList,
			ArrayList<DynamicLoadable> pageItems) {

		this(context, currIndex, cursorLayout, tvList);

		// The start page loads before pageItems is stored, so the list must hold it.
		pageItems.get(currIndex).load();
		this.pageItems = pageItems;
	}

	private void initCursor() {

		if (cursor != null) {// 初始化底部移动标志

			// Requires a non-empty tvList whenever a cursor is given, because the width is divided
			// by its size.
			int size = tvList.size();
			// Usable width is the screen width less the cursor's left padding counted on both
			// sides; e.g. 1080 - 2*20 = 1040, and with 4 labels one = 260 and offset = (260 - 260)
			// / 2 = 0.
			int screenWidth = NetworkUtil.getScreenWidth(context)
					- cursor.getPaddingLeft() * 2;
			one = (screenWidth / size);
			offset = ((screenWidth / size) - one) / 2;

			image = new ImageView(context);

			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(one,
					NetworkUtil.dip2px(context, 2));
			image.setLayoutParams(imgParams);

			image.setBackgroundColor(context.getResources().getColor(
					R.color.um_orange));
			cursor.addView(image);

			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			image.setImageMatrix(matrix);// 设置动画初始位置

			// From here on one is the step per tab, so tab n's bar sits at one * n.
			one = one + offset * 2;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		if (cursor != null) {// 点选标签

			// Built before currentIndex changes, since it starts at the old tab; with one = 260,
			// moving from tab 1 to tab 3 slides from 260 to 780.
			Animation animation = new TranslateAnimation(one * currentIndex, one
					* position, 0, 0);// 平移动画

			tvList.get(currentIndex).setTextColor(
					context.getResources().getColor(R.color.black_text));
			tvList.get(position).setTextColor(
					context.getResources().getColor(R.color.new_orange1));

			StatisticsAgent.onEvent(
					context,
					"chang_viewpager",
					"user_action",
					tvList.get(position).getText().toString(),
					1);

			currentIndex = position;// 更新当前选中的标签位置

			// The bar stays at its end point, which is where the next animation starts once
			// currentIndex holds this tab.
			animation.setFillAfter(true);// True:图片停在动画结束位置

			animation.setDuration(200);// 滑动持续时间

			image.startAnimation(animation);// 滑动底部导航条

			// Like the whole method, this runs only when a cursor exists; the four-argument
			// constructor leaves pageItems null, so nothing is loaded.
			if (pageItems != null)
				pageItems.get(position).load();
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Moves neither the labels' colours nor the bar, but the next selection animates from one
	 * times this value.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
