/*
 * Base for the app's dialogs: a constructor stores a layout resource id and an optional theme and
 * width ratio, then configures the window and inflates the layout as the dialog's content.
 * Subclasses call super, then reach the inflated root through view and look up their widgets in
 * it. They override onClick and use onDialogClickListener to report button presses. show and
 * dismiss catch and print any Throwable, so a failure in the window system is not passed on to the
 * caller.
 */
package mobi.zendanix.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import mobi.zendanix.wanjingyou.R;

public class BaseDialog extends Dialog implements View.OnClickListener {

	protected int rid;
	protected View view;
	protected int windowWidth;
	protected OnDialogClickListener onDialogClickListener;
	/**
	 * Share of the display width given to the content view; with the default 0.8, a
	 * 1080-pixel-wide display gives an 864-pixel-wide view.
	 */
	float widthRatio = 0.8f;

	public BaseDialog(Context context, int rid, int theme) {
		super(context, theme);
		this.rid = rid;
		init();
	}

	public BaseDialog(Context context, int rid, int theme, float widthRatio) {
		super(context, theme);
		this.rid = rid;
		this.widthRatio = widthRatio;
		init();
	}

	/**
	 * Chains to the four-argument constructor with the default notice dialog style.
	 */
	public BaseDialog(Context context, int rid, float widthRatio) {
		this(context, rid, R.style.notice_dialog_style, widthRatio);
	}

	public BaseDialog(Context context, int rid) {
		this(context, rid, R.style.notice_dialog_style);
	}

	/**
	 * Window setup must come before inflation because Android rejects requestFeature once
	 * setContentView has been called. Both steps run from the superclass constructor, so a
	 * subclass override of either method runs before that subclass's own fields are initialised.
	 */
	private void init() {
		initDialog();
		initLayout();
	}

	protected void initDialog() {
		Window dialogWindow = this.getWindow();
		// -2 is the value of WRAP_CONTENT, so both dimensions wrap the content.
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, -2);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// This assignment replaces whatever flags the window attributes had with FLAG_FULLSCREEN
		// alone.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}

	protected void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(rid, null);
		setContentView(view);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// windowWidth keeps the full display width, while the content view gets only widthRatio of
		// it.
		windowWidth = display.getWidth();
		LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * widthRatio),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	public interface OnDialogClickListener {
		public void onClick(Dialog dialog, int which);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

}
