/*
 * A scrolling column of fixed-height TextViews that acts as a picker wheel. offset empty rows pad
 * each end, so scrolling to position times itemHeight puts data item position in the middle row of
 * the visible window. After the finger lifts, a task polls the scroll offset every 100 ms until it
 * stops changing, then snaps to the nearest row and reports that row's index to the listener.
 * Flings are cut to a third of their velocity, so the wheel settles within a shorter distance.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

public class WheelScrollView extends ScrollView {
	private int itemHeight=60;
	private int offset=1;
	private String selectColor = "#333333";
	private LinearLayout mainLayout;
	private List<String> datas;
	private Handler handler = new Handler();
	private int initialPosition;
	private Runnable scrollerTask;
	private int newCheck = 100;//检测间隔时间 100ms
	private Scroller mScroller;
	private OnWheelChangeListener onWheelChangeListener;
	public WheelScrollView(Context context,List<String> datas,int itemHeight,int offset) {
		super(context);
		this.datas = datas;
		this.itemHeight = itemHeight;
		this.offset = offset;
		init();
	}

	private void init(){
		mScroller = new Scroller(getContext());
		initListener();
		initView();
	}

	/**
	 * 触摸后的监听
	 */
	private void initListener(){
		scrollerTask = new Runnable() {
			@Override
			public void run() {
				int newPosition = getScrollY();
				if (initialPosition - newPosition == 0) {//has stopped
					Log.i("debug", "has stopped");
					// Rounds to the nearest row: with rows of 60 px, a stop at 100 gives off 40
					// and p 1, and since 40 is at least 30, p becomes 2 and the wheel scrolls to
					// 120.
					int off = newPosition%itemHeight;
					int p = newPosition/itemHeight;
					if(off>=itemHeight/2){
						p++;
					}
					int duration = Math.abs(itemHeight/2-off);
					scrollToPosition(p, 1000);
					if(onWheelChangeListener!=null){
						onWheelChangeListener.onChange(WheelScrollView.this, p);
					}
				} else {
					initialPosition = getScrollY();
					// The view is still moving, so the current offset becomes the reference for
					// the next check.
					WheelScrollView.this.postDelayed(scrollerTask, newCheck);
				}
			}
		};  
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_UP){
			initialPosition = getScrollY();
			this.postDelayed(scrollerTask, newCheck);
		}
		return super.onTouchEvent(ev);
	}

	public void changeData(List<String> datas){
		this.datas = datas;
		ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		// Views are only ever added here, never removed; after every view is hidden, only the
		// first count are shown again, so rows left over from a longer list stay GONE with empty
		// text.
		int count = offset*2+datas.size();
		if(mainLayout.getChildCount()<count){
			int missing = count-mainLayout.getChildCount();
			for(int i=0;i<missing;i++){
				TextView textView = getTextView(itemParams);
				mainLayout.addView(textView);
			}
		}
		for(int i=0;i<mainLayout.getChildCount();i++){
			TextView textView= (TextView) mainLayout.getChildAt(i);
			textView.setVisibility(View.GONE);
			if(i-offset>=0&&i-offset<datas.size()){
				textView.setText(datas.get(i-offset));
			}else {
				textView.setText("");
			}
			if(i<offset*2+datas.size()){
				textView.setVisibility(View.VISIBLE);
			}

		}
	}
	private void initView(){
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setFadingEdgeLength(0);
		LayoutParams params;
		// The visible height fits the centre row plus offset rows above and below it: with offset
		// 1 and 60 px rows, the window is 180 px tall.
		int height = itemHeight*(offset*2+1);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		setLayoutParams(params);
		mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(params);
		addView(mainLayout);
		ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		for(int i=0;i<offset*2+datas.size();i++){
			TextView textView = getTextView(itemParams);
			mainLayout.addView(textView);
			if(i-offset>=0&&i-offset<datas.size()){
				textView.setText(datas.get(i-offset));
			}else {
				textView.setText("");
			}
		}

	}

	private void scrollToPosition(final int position,int duration){
		handler.post(new Runnable() {

			@Override
			public void run() {
				smoothScrollTo(0, position*itemHeight);
			}
		});
	}

	public void setPosition(final int position){
		// The scroll is repeated after 200 ms because ScrollView clamps scrollTo to its child's
		// size, which is still zero if this runs before the first layout.
		scrollTo(0, position*itemHeight);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollTo(0, position*itemHeight);
			}
		}, 200);
	}

	public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
		this.onWheelChangeListener = onWheelChangeListener;
	}

	public interface OnWheelChangeListener{
		void onChange(View view,int position);
	}

	private TextView getTextView(ViewGroup.LayoutParams itemParams){
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(itemParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor(selectColor));
		textView.setTextSize(14);
		return textView;
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY/3);
	}

}
