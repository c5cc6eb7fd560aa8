/*
 * Wraps a WheelScrollView in a FrameLayout and draws over it two lines bounding the centre row,
 * plus a translucent mask on the rows above and below. The row height and padding count passed to
 * the scroll view are the same ones used for drawing, which keeps the lines aligned with its rows.
 * Only the constructor taking a list creates the scroll view; with the other constructors, setData
 * must run before any other public method.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import mobi.zendanix.sdk.util.MetricUtil;

public class WheelView extends FrameLayout {

	private WheelScrollView wheelScrollView;
	private Paint paint;
	private int itemHeight=40;
	private int offset=1;
	private int lineColor= 0xFFFFFFFF;
	private int maskColor = 0xa0FFFFFF;

	public WheelView(Context context, List<String> datas) {
		super(context);
		init();
		setData(datas);
	}
	
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context) {
		super(context);
		init();
	}

	private void init(){
		itemHeight = MetricUtil.getDip(getContext(), itemHeight);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public void setData(List<String> datas){
		// Each call adds a further scroll view, and the other methods act on the latest one.
		wheelScrollView = new WheelScrollView(getContext(),datas,itemHeight,offset);
		addView(wheelScrollView);
	}

	public void changeData(List<String> datas){
		wheelScrollView.changeData(datas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With offset 1, line1 is one row down and line2 two rows down, so the mask covers
		// everything except the single middle row.
		int line1=itemHeight*offset;
		int line2=itemHeight*(offset+1);
		paint.setColor(lineColor);
		canvas.drawLine(0, line1, getWidth(), line1, paint);
		canvas.drawLine(0, line2, getWidth(), line2, paint);
		
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, getWidth(), line1, paint);
		canvas.drawRect(0, line2, getWidth(), getHeight(), paint);
	}
	
	public int getPosition(){
		int y = wheelScrollView.getScrollY();
		int off = y%itemHeight;
		// Uses the same nearest-row rounding the scroll view applies when it settles, so the
		// result agrees with the last reported index.
		int position = y/itemHeight;
		if(off>=itemHeight/2){
			position++;
		}
		return position;
	}
	
	public void setPosition(int position){
		if(position<0){
			position=0;
		}
		wheelScrollView.setPosition(position);
	}

	public void setOnWheelChangeListener(final WheelScrollView.OnWheelChangeListener onWheelChangeListener ){
		mobi.zendanix.gamecenter.activity.view.WheelScrollView.OnWheelChangeListener listener = new mobi.zendanix.gamecenter.activity.view.WheelScrollView.OnWheelChangeListener() {
			@Override
			public void onChange(View view, int position) {
				// The change is re-reported with this WheelView as the source instead of the inner
				// scroll view.
				onWheelChangeListener.onChange(WheelView.this, position);
			}
		};
		wheelScrollView.setOnWheelChangeListener(listener );
	}

}
