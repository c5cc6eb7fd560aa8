/*
 * Fixed-layout notice dialog from dialog_comment_success whose single button runs the caller's
 * click listener; closing the dialog on that click is left to that listener.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import mobi.zendanix.wanjingyou.R;

public class CommentTipsDialog extends BaseDialog {

	private Button sureView;

	public CommentTipsDialog(Context context, android.view.View.OnClickListener onClickListener) {
		super(context, R.layout.dialog_comment_success);
		sureView = (Button) view.findViewById(R.id.btn_sure);
		sureView.setOnClickListener(onClickListener);
	}

}
