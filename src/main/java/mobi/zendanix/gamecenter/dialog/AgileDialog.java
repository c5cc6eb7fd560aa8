/*
 * Builds the dialog from the dialog_agile layout, hides the title when it is empty and hides
 * buttons according to the mode, then sends every click it receives through onClick, which reports
 * confirm or cancel to the listener and dismisses the dialog.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.listener.CloseHolderListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.listener.DialogListener;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * A dialog around a view of the caller's, under an optional title. Buttons: BUTTONS_BOTH (cancel
 * and confirm, the default), BUTTONS_CONFIRM, or BUTTONS_NONE for a view that closes the dialog
 * itself (as its CloseHolderListener). A button click tells the listener and closes the dialog.
 */
public class AgileDialog extends BaseDialog implements CloseHolderListener {
	public static final int BUTTONS_BOTH = 1;
	public static final int BUTTONS_CONFIRM = 2;
	public static final int BUTTONS_NONE = 3;

	private TextView titleView;
	private FrameLayout customLayout;
	private Button cancelButton;
	private Button confirmButton;
	private DialogListener listener;

	public AgileDialog(Context context, String title) {
		this(context, title, BUTTONS_BOTH);
	}

	/**
	 * A buttons value other than BUTTONS_NONE or BUTTONS_CONFIRM, for example 0, leaves both
	 * buttons showing, just as BUTTONS_BOTH does.
	 */
	public AgileDialog(Context context, String title, int buttons) {
		super(context, R.layout.dialog_agile);
		titleView = (TextView) view.findViewById(R.id.title);
		customLayout = (FrameLayout) view.findViewById(R.id.custom_layout);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		confirmButton = (Button) view.findViewById(R.id.btn_sure);
		titleView.setText(title);
		titleView.setVisibility(StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
		// With BUTTONS_NONE the whole button row is hidden, but the click listeners are still
		// attached below.
		if (buttons == BUTTONS_NONE) {
			view.findViewById(R.id.btn_layout).setVisibility(View.GONE);
		} else if (buttons == BUTTONS_CONFIRM) {
			cancelButton.setVisibility(View.GONE);
		}
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setCustomView(View customView) {
		// Clearing the layout first keeps at most one custom view, so a second call replaces the
		// first view instead of stacking a new one on top.
		customLayout.removeAllViews();
		customLayout.addView(customView);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, or a click from a view other than the two buttons, nothing is
		// reported, but the dialog still closes.
		if (listener != null) {
			if (v == confirmButton) {
				listener.onConfirm();
			} else if (v == cancelButton) {
				listener.onCancel();
			}
		}
		dismiss();
	}
}
