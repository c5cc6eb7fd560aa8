/*
 * A loading dialog with a frame animation, used as a ProgressView whose close() only hides it. The
 * Activity constructor makes it a transparent full-screen overlay that neither takes focus nor
 * blocks touches outside it, and with isNothing set, back also finishes that activity. The Context
 * constructor keeps the plain layout and the default back behaviour.
 */
package mobi.zendanix.gamecenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;

/**
 * 等待框
 */
public class WaitDialog extends BaseDialog implements ProgressView{
	private ImageView imageView;
	private View      waitLayout;
	
	private boolean  isNothing = false;
	private Activity activity;

	public WaitDialog(Activity activity,boolean isNothing) {
		super(activity,R.layout.dialog_wait,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.isNothing = isNothing;
		this.activity  = activity;
		initView();
		// Alpha 0 makes the layout background fully transparent.
		waitLayout.setBackgroundColor(0x00ffffff);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp= dialogWindow.getAttributes();
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it, and
        // NOT_FOCUSABLE leaves focus there too.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | 
        		WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
        		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dialogWindow.setAttributes(lp);
	}
	
	public WaitDialog(Context context) {
		super(context,R.layout.dialog_wait);
		initView();
	}
	
	private void initView(){
		setCanceledOnTouchOutside(false);
		imageView  = (ImageView) view.findViewById(R.id.anim_image);
		waitLayout = view.findViewById(R.id.wait_layout);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image background must be an AnimationDrawable from the layout, or this cast fails.
		AnimationDrawable animDrawable = (AnimationDrawable)imageView.getBackground();  
        // 开始动画  
        animDrawable.start();  
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Started in onStart as well as onCreate; start on an AnimationDrawable that is already
		// running has no effect.
		AnimationDrawable animDrawable = (AnimationDrawable)imageView.getBackground();  
        // 开始动画  
        animDrawable.start(); 
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void close() {
		// Hides instead of dismissing, so the same instance can be shown again without rebuilding
		// its view.
		hide();
	}
	
	@Override
	public void onBackPressed() {
		// activity is set only by the Activity constructor, and the Context constructor leaves
		// isNothing false, so this branch never sees a null activity.
		if(isNothing){
			dismiss();
			activity.finish();	
		}else{
			super.onBackPressed();
		}
		
	}
}
