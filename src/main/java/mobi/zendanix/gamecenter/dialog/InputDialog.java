/*
 * Text input dialog that extends Dialog directly rather than BaseDialog, so it sizes and inflates
 * its own layout. The confirm button hands the typed text to OnChooseListener.onEnsure and closes
 * only when that returns true or when no listener is set. The cancel button always closes the
 * dialog and then calls onCancle.
 */
package mobi.zendanix.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.wanjingyou.R;

public class InputDialog extends Dialog {

	private Context mContext;
	private Button ensure;
	private Button cancle;
	private TextView title;
	private OnChooseListener onChooseListenter;
	private LayoutInflater inflater;
	private EditText inputContent;

	public InputDialog(Context context, String titleStr) {
		// Uses a default hint when the caller gives none.
		this(context, titleStr, "请输入内容");
	}

	public InputDialog(Context context, String titleStr, String inputNoticeString) {
		super(context, R.style.notice_dialog_style);
		mContext = context;
		int screenWidth = UtilMethod.getScreenWidth(context);
		// Width is the screen width minus 50 pixels, so a 720-pixel screen gives 670; the height
		// -2 is WRAP_CONTENT.
		this.getWindow().setLayout(screenWidth - 50, -2);
		// Touching outside does not close the dialog; this call leaves cancelling by the back key
		// unchanged.
		this.setCanceledOnTouchOutside(false);

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_input, null);
		ensure = (Button) layout.findViewById(R.id.ensure_btn);
		cancle = (Button) layout.findViewById(R.id.cancle_btn);

		inputContent = (EditText) layout.findViewById(R.id.content);
		title = (TextView) layout.findViewById(R.id.title);
		inputContent.setHint(inputNoticeString);
		this.setContentView(layout);

		title.setText(titleStr);

		ensure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onChooseListenter != null) {
					boolean bool = onChooseListenter.onEnsure(inputContent.getText().toString());
					if (bool) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				if (onChooseListenter != null) {
					onChooseListenter.onCancle();
				}
			}
		});
	}

	public void setOnChooseListener(OnChooseListener l) {
		onChooseListenter = l;
	}

	public interface OnChooseListener {
		public boolean onEnsure(String content);

		public void onCancle();
	}
}
