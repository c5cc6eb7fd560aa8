/*
 * Draws one bottom-tab entry as two stacked image and text pairs, a back pair and a front pair,
 * and cross-fades between them by alpha to show selection. select switches fully to one pair,
 * while onPageScrolled blends them by a fraction from 0 to 1 that the tab bar supplies. A separate
 * red marker starts hidden and is toggled by setRedShow.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;

public class MainTabItemViewHelper extends ViewHelper {

	int resId = R.layout.item_main_nav;

	public ImageView backImageView;
	public ImageView imageView;
	public TextView backTextView;
	public TextView textView;

	public View redView;

	/**
	 * Passes a null view source, wires the tab click, and starts unselected with the marker
	 * hidden.
	 */
	public MainTabItemViewHelper(Activity context, int parentId, int index) {
		super(context, parentId, index, null);
		backImageView = (ImageView) getView(R.id.tab_image_back);
		imageView = (ImageView) getView(R.id.tab_image);
		backTextView = (TextView) getView(R.id.tab_text_back);
		textView = (TextView) getView(R.id.tab_text);
		redView = getView(R.id.red);
		parentView.setOnClickListener(this);
		redView.setVisibility(View.GONE);
		select(false);
	}

	public void setDatas(String text, int backImage, int image) {
		textView.setText(text);
		backTextView.setText(text);
		imageView.setImageResource(image);
		backImageView.setImageResource(backImage);
	}

	/**
	 * ImageView.setAlpha(int) takes 0 to 255 while View.setAlpha(float) on the text views takes 0
	 * to 1, which is why the values differ.
	 */
	public void select(boolean flag) {
		context.getResources();
		if (flag) {
			backImageView.setAlpha(0);
			imageView.setAlpha(255);
			backTextView.setAlpha(0);
			textView.setAlpha(1f);
		} else {
			backImageView.setAlpha(255);
			imageView.setAlpha(0);
			backTextView.setAlpha(1f);
			textView.setAlpha(0);
		}
	}

	/**
	 * offset is the front pair's weight. Example: 0.25 gives the front image alpha 63 and the back
	 * image 191. Zero or a negative offset changes nothing.
	 */
	public void onPageScrolled(float offset) {
		if (offset > 0) {
			imageView.setAlpha((int) (255 * offset));
			backImageView.setAlpha((int) (255 * (1 - offset)));
			textView.setAlpha(offset);
			backTextView.setAlpha(1 - offset);
		}
	}

	public void setRedShow(boolean flag) {
		if (flag) {
			redView.setVisibility(View.VISIBLE);
		} else {
			redView.setVisibility(View.GONE);
		}
	}
}
