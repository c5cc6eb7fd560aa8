package mobi.zendanix.gamecenter.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that shows all its rows at their full height, for lists placed inside a scrolling
 * page (it does not scroll itself).
 */
public class SimpleListView extends ListView {

	public SimpleListView(Context context) {
		super(context);
	}

	public SimpleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
}
