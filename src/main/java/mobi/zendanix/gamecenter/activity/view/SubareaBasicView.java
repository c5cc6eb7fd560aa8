/*
 * Abstract RelativeLayout base that tracks its own shown state. show and close switch visibility
 * between VISIBLE and GONE, running the onShow or onClose hook first, and the show flag makes
 * repeated calls do nothing. None of the constructors call the four abstract init methods, so
 * subclasses must invoke them themselves.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class SubareaBasicView extends RelativeLayout{
	
	protected boolean show = false;
	
	protected abstract void init(Context context);
	
	protected abstract void initTitle(Context context);
	
	protected abstract void initBody(Context context);
	
	protected abstract void initFoot(Context context);

	public SubareaBasicView(Context context, 
			Object... params) {
		super(context);
	}

	public SubareaBasicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SubareaBasicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubareaBasicView(Context context) {
		super(context);
	}
	
	public boolean isShow() {
		return show;
	}
	
	public void show(){
		if(!isShow()){
			onShow();
			setVisibility(View.VISIBLE);
			show = true;
		}
	}
	
	protected void onShow(){
		
	}
	
	protected void onClose(){
		
	}
	
	public void close(){
		if(isShow()){
			onClose();
			setVisibility(View.GONE);
			show = false;
		}
	}

}
