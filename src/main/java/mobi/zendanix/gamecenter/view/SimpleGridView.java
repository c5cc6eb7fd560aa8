/*
 * A GridView that can grow to the full height of its items, so it fits inside another scrolling
 * container; setHaveScrollbar(true) restores normal measuring.
 */
package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 说明:支持嵌套滚动的GridView
 * 
 */
public class SimpleGridView extends GridView {
	public boolean haveScrollbar = false;

	public SimpleGridView(Context context) {
		super(context);
		init();
	}

	public SimpleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SimpleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setVerticalFadingEdgeEnabled(false);
	}

	/**
	 * 设置是否显示滚动条
	 * 
	 * @param have
	 */
	public void setHaveScrollbar(boolean have) {
		haveScrollbar = have;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (haveScrollbar == false) {
			// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
			// largest size it can carry; with AT_MOST the grid measures every row instead of one
			// screen.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
