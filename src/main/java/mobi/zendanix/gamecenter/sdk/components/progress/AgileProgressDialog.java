/*
 * Progress dialog with a custom layout that serves as the HTTP layer's ProgressView. The mode
 * chosen at construction decides both the window type built in onCreate and what the back key
 * does. By default the message is empty and the mode is GIVE_UP_EVENTS. close dismisses the dialog
 * and logs any exception rather than throwing. Only COST_EVENTS reports a back-key cancel to the
 * registered listener.
 */
package mobi.zendanix.gamecenter.sdk.components.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class AgileProgressDialog extends ProgressDialog implements
		ProgressView {
	public static final int GIVE_UP_EVENTS = 1; // 点击返回键放弃现有事件

	public static final int COST_EVENTS = 2; // 点击返回键消耗现有事件

	public static final int COST_EVENTS_UNCANCELABLE = 3; // 点击返回键消耗现有事件且不可取消

	/**
	 * Holds one of the three mode constants above. It is fixed at construction and read in
	 * onCreate and onBackPressed.
	 */
	private int model;

	private String message;// 等待条更新消息

	private TextView defineProgressText;

	private LinearLayout dialogLayout;

	private OnCanceledListener onCanceledListener;// 监听等待条是否被取消

	public AgileProgressDialog(Context context) {
		this(context, "");
	}

	public AgileProgressDialog(Context context, String message) {
		this(context, message, GIVE_UP_EVENTS);
	}

	public AgileProgressDialog(Context context, String message, int model) {
		super(context);
		// A null message is normalised to "", so setText and the background check always see a
		// string.
		if (message == null) {
			this.message = "";
		} else {
			this.message = message;
		}
		this.model = model;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.define_progress_dialog);

		defineProgressText = (TextView) findViewById(R.id.define_progress_text);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);

		defineProgressText.setText(message);

		// The translucent grey panel is drawn only when there is message text. With an empty
		// message only the layout's own appearance shows.
		if (message != null && message.length() > 0) {
			dialogLayout.setBackgroundColor(Color.argb(120, 99, 99, 99));
		}

		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.getAttributes();
		WindowManager.LayoutParams wl;
		// Any mode other than 2 or 3, including unknown values, gets the overlay window. A
		// non-focusable window receives no key events, so back presses go to the window
		// underneath.
		if (model != COST_EVENTS && model != COST_EVENTS_UNCANCELABLE) {
			// The constructor builds fresh full-screen parameters, and setAttributes applies them
			// in place of the dialog's defaults.
			wl = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		} else {
			// 消耗触摸事件
			wl = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT);
		}
		// 显示等待条时窗口不变暗
		wl.dimAmount = 0.f;
		window.setAttributes(wl);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void close() {
		try {
			// dismiss can throw if the owning window is already gone. Catching the exception here
			// means close never passes an Exception to the caller.
			dismiss();
		} catch (Exception e) {
			DebugSetting.printException(e);
		}
	}

	@Override
	public void onBackPressed() {
		// GIVE_UP_EVENTS just cancels the dialog without calling the listener.
		if (model == GIVE_UP_EVENTS) {
			super.onBackPressed();
		} else if (model == COST_EVENTS) {
			// The dialog is cancelled first. The listener then receives code 0 and an empty
			// message.
			super.onBackPressed();
			if (onCanceledListener != null) {
				onCanceledListener.onCanceled(0, "");
			}
		} else if (model == COST_EVENTS_UNCANCELABLE) {
			// 不响应返回键
		}
	}

	@Override
	public void setOnCanceledListener(
			ProgressView.OnCanceledListener onCanceledListener) {
		// Only COST_EVENTS mode ever calls this listener, and it may be null.
		this.onCanceledListener = onCanceledListener;
	}

}
