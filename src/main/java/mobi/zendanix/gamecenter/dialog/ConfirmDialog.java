package mobi.zendanix.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;

import mobi.zendanix.wanjingyou.common.listener.DialogListener;

/**
 * A yes/no question: the prompt dialog with its message, telling a DialogListener which button
 * closed it (cancel reports onCancel, sure reports onConfirm).
 */
public class ConfirmDialog extends NoticeDialog {

	public ConfirmDialog(Context context, String content) {
		super(context, content);
	}

	public void setDialogListener(final DialogListener listener) {
		setOnDialogClickListener(new OnDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				if (which == 1) {
					listener.onConfirm();
				} else {
					listener.onCancel();
				}
			}
		});
	}
}
