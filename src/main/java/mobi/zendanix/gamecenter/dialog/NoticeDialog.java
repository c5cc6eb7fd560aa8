/*
 * Provides a general notice dialog with an optional title and divider, content text, an optional
 * check item, and cancel and confirm buttons. The views are bound in field initializers, which
 * Java runs after the BaseDialog constructor returns, so they depend on BaseDialog having set view
 * by then. A click reports 0 for cancel or 1 for confirm to onDialogClickListener, if one is set,
 * and then always dismisses.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.CheckTextView;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;

public class NoticeDialog extends BaseDialog {

	/**
	 * These initializers run after super(context, R.layout.dialog_notice) completes, which is why
	 * view can be used here before the constructor body.
	 */
	private Button sureView = (Button) view.findViewById(R.id.btn_sure);
	private Button cancelView = (Button) view.findViewById(R.id.btn_cancel);
	private TextView contentView = (TextView) view.findViewById(R.id.content);
	private TextView titleView = (TextView) view.findViewById(R.id.title);
	private View lineView = view.findViewById(R.id.line);
	private CheckTextView checkTextView = (CheckTextView) view.findViewById(R.id.check);

	/**
	 * Uses the default "提示" title and no check text, so the check item stays hidden.
	 */
	public NoticeDialog(Context context, String content) {
		this(context, "提示", content, null);
	}

	public NoticeDialog(Context context, String title, String content) {
		this(context, title, content, null);
	}

	public NoticeDialog(Context context, String title, String content, String checkText) {
		super(context, R.layout.dialog_notice);
		checkTextView.setVisibility(View.GONE);
		contentView.setText(content);
		// An empty title hides both the title and its divider line, so neither is left showing on
		// its own.
		if (StringUtil.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		// The check item is shown only for non-empty check text. setOnSelectChang can still show
		// it later.
		if (StringUtil.isEmpty(checkText)) {
			checkTextView.setVisibility(View.GONE);
		} else {
			checkTextView.setVisibility(View.VISIBLE);
			checkTextView.setText(checkText);
		}

		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	/**
	 * Attaching a listener also makes the check item visible, even when the constructor hid it for
	 * empty check text.
	 */
	public void setOnSelectChang(CheckTextView.OnSelectChange onSelectChang) {
		checkTextView.setOnSelectChang(onSelectChang);
		checkTextView.setVisibility(View.VISIBLE);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// Cancel reports 0 and confirm reports 1. Clicks on any other view skip the listener but
		// still dismiss.
		if (view == cancelView) {
			if (onDialogClickListener != null) {
				onDialogClickListener.onClick(this, 0);
			}
		} else if (view == sureView) {
			if (onDialogClickListener != null) {
				onDialogClickListener.onClick(this, 1);
			}
		}

		dismiss();
	}

	/**
	 * Takes the cancel label first and the confirm label second, which is the reverse of the order
	 * the lines assign them.
	 */
	public void setButtonText(String canceltext, String sureText) {
		sureView.setText(sureText);
		cancelView.setText(canceltext);
	}
}
