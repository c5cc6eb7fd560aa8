/*
 * Single-choice dialog that adds one radio button per string in values to a group, checks the one
 * at defaultIndex, and reports the chosen index to an OnChooseListener. A click on any button
 * looks up which button the group reports as checked. The dialog closes if no listener is set or
 * if the listener returns true.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;

public class ChooseDialog extends BaseDialog {

	private OnChooseListener onChooseListenter;
	private LayoutInflater inflater;
	private TextView title;
	private RadioGroup radioGroup1;
	private android.widget.RadioButton[] radioButtons;

	public ChooseDialog(Context context, String titleStr, String[] values, int defaultIndex) {
		super(context, R.layout.lib_choose_dialog);
		setCanceledOnTouchOutside(true);

		title = (TextView) view.findViewById(R.id.title);
		radioGroup1 = (RadioGroup) view.findViewById(R.id.radiogroup1);
		radioButtons = new RadioButton[values.length];

		// If defaultIndex is negative or not below values.length, no button starts checked.
		for (int i = 0; i < values.length; i++) {
			String strTemp = values[i];
			RadioButton radioButtonTemp = new RadioButton(getContext());
			radioButtonTemp.setText(strTemp);
			radioButtonTemp.setTextColor(getContext().getResources().getColor(R.color.black_text));
			radioButtonTemp.setOnClickListener(radioOnClickListener);
			radioGroup1.addView(radioButtonTemp);
			radioButtons[i] = radioButtonTemp;
			if (i == defaultIndex) {
				// The check comes after addView, once the button is a child of the group and
				// carries the id the group looks up.
				radioGroup1.check(radioButtonTemp.getId());
			}
		}
		title.setText(titleStr);
		radioGroup1.setOnClickListener(radioOnClickListener);
	}

	public void setOnChooseListener(OnChooseListener l) {
		onChooseListenter = l;
	}

	/**
	 * This field is initialised before the constructor body runs, so it is already non-null when
	 * attached to the buttons. If the checked id matches no button, index stays 0.
	 */
	private android.view.View.OnClickListener radioOnClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = 0;
			int checkedId = radioGroup1.getCheckedRadioButtonId();
			for (int i = 0; i < radioButtons.length; i++) {
				if (radioButtons[i].getId() == checkedId) {
					index = i;
				}
			}
			if (onChooseListenter != null) {
				boolean bool = onChooseListenter.onChoose(index);
				if (bool) {
					dismiss();
				}
			} else {
				dismiss();
			}
		}
	};

	public interface OnChooseListener {
		public boolean onChoose(int index);

		public void onCancle();
	}
}
