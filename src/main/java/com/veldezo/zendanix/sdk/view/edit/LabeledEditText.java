/*
 * A RelativeLayout holding a gray title, a borderless text field and a clear icon on the right.
 * The clear icon appears whenever the field has text outside password mode, and tapping it empties
 * the field. Password mode adds a visibility icon on the right, hides the clear icon and masks the
 * text; tapping the visibility icon toggles the masking. The child views come from initViews,
 * which only the Context constructor calls, and the other methods use them.
 */
package com.veldezo.zendanix.sdk.view.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.resource.ResourceLoader;

import mobi.zendanix.sdk.util.StringUtil;

public class LabeledEditText extends RelativeLayout implements View.OnClickListener {
	/**
	 * These ids let RelativeLayout rules place the row beside the icons.
	 */
	private static final int TITLE_ID = 1;
	private static final int CLEAR_ID = 2;
	private static final int VISIBLE_ID = 3;

	private TextView titleView;
	private EditText editText;
	private ImageView clearButton;
	private ImageView visibleButton;
	private LinearLayout mainLayout;
	private boolean passwordMode = false;
	/**
	 * Starts true, so an ordinary field shows plain text.
	 */
	private boolean passwordVisible = true;

	public LabeledEditText(Context context) {
		super(context);
		initViews(context);
	}

	public LabeledEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initViews(Context context) {
		// 清空按钮
		clearButton = new ImageView(context);
		clearButton.setId(CLEAR_ID);
		clearButton.setImageDrawable(ResourceLoader.getBitmapDrawable("edit_close.png"));
		// The clear icon is a square, right-aligned and vertically centered, with both sides from
		// getDip(25f).
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 25f), DisplayUtil.getDip(context, 25f));
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeLayoutParams.rightMargin = DisplayUtil.getDip(context, 5f);

		clearButton.setScaleType(ScaleType.FIT_CENTER);
		// Hidden at first; the text watcher shows it once text is entered.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
		addView(clearButton, closeLayoutParams);

		mainLayout = new LinearLayout(context);
		LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The input row ends at the clear icon's left edge, so the text does not run under it.
		mainLayoutParams.addRule(RelativeLayout.LEFT_OF, CLEAR_ID);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mainLayout, mainLayoutParams);

		// 标题
		titleView = new TextView(context);
		titleView.setId(TITLE_ID);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		titleView.setPadding(DisplayUtil.getDip(context, 10f), 0, 0, 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(Color.parseColor("#888888"));
		titleView.setTextSize(16f);
		mainLayout.addView(titleView, titleLayoutParams);

		// 输入框
		editText = new EditText(context);
		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		editText.setLayoutParams(editLayoutParams);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(DisplayUtil.getDip(getContext(), 3f), DisplayUtil.getDip(getContext(), 1f), 0, 0);

		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		editText.setHintTextColor(Color.parseColor("#888888"));
		editText.setTextColor(Color.parseColor("#000000"));
		// A 50-character limit by default; setMaxLength replaces it.
		editText.setFilters(new InputFilter[] { new LengthFilter(50) });

		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// In password mode the watcher never touches the clear icon, so it stays gone.
				if (!passwordMode) {
					if (StringUtil.isEmpty(s.toString())) {
						// The checks skip calls when the state already matches. setClearVisibility
						// still ignores them while the field is disabled.
						if (clearButton.getVisibility() != View.GONE)
							setClearVisibility(View.GONE);
					} else {
						if (clearButton.getVisibility() != View.VISIBLE)
							setClearVisibility(View.VISIBLE);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		mainLayout.addView(editText);
	}

	public void setPasswordMode(boolean isPwd) {
		passwordMode = isPwd;
		// The input row ends at the button shown at the right edge: the toggle in password mode.
		LayoutParams mainLayoutParams = (LayoutParams) mainLayout.getLayoutParams();
		mainLayoutParams.addRule(RelativeLayout.LEFT_OF, isPwd ? VISIBLE_ID : CLEAR_ID);
		mainLayout.setLayoutParams(mainLayoutParams);
		if (passwordMode) {
			visibleButton = new ImageView(getContext());
			visibleButton.setId(VISIBLE_ID);
			visibleButton.setImageDrawable(ResourceLoader.getBitmapDrawable("visible.png"));
			LayoutParams visibleImgLayoutParams = new LayoutParams(DisplayUtil.getDip(getContext(), 25f), DisplayUtil.getDip(getContext(), 25f));
			visibleImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			visibleImgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			visibleImgLayoutParams.rightMargin = DisplayUtil.getDip(getContext(), 5f);
			visibleButton.setScaleType(ScaleType.FIT_CENTER);
			visibleButton.setVisibility(View.VISIBLE);
			visibleButton.setOnClickListener(this);
			addView(visibleButton, visibleImgLayoutParams);

			// Entering password mode hides the clear icon and masks the text until the user taps
			// the visibility icon.
			clearButton.setVisibility(View.GONE);
			setPasswordVisible(false);
		} else {
			// Leaving password mode hides the toggle and shows plain text. The clear icon comes
			// back on the next text change.
			if (visibleButton != null) {
				visibleButton.setVisibility(View.GONE);
			}
			setPasswordVisible(true);
		}
	}

	public void setPasswordVisible(boolean isVisible) {
		passwordVisible = isVisible;
		if (isVisible) {
			// HideReturnsTransformationMethod shows the characters as typed, undoing the password
			// dots.
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	private void togglePasswordVisible() {
		// Flips the current state, so each tap on the visibility icon alternates between masked
		// and plain.
		if (passwordVisible) {
			setPasswordVisible(false);
		} else {
			setPasswordVisible(true);
		}
	}

	public void setClearVisibility(int visibility) {
		// While input is disabled, requests to show or hide the clear icon are ignored.
		if (editText.isEnabled()) {
			clearButton.setVisibility(visibility);
		}
	}

	public void setInputEnabled(boolean enable) {
		editText.setEnabled(enable);
		// Re-enabling does not bring the icon back; the next non-empty text change does.
		if (!enable)
			clearButton.setVisibility(View.GONE);
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setInputType(int inputType) {
		editText.setInputType(inputType);
	}

	public void setMaxLength(int length) {
		// Replaces the whole filter array, including the default 50 limit. For example,
		// setMaxLength(11) allows 11 characters.
		editText.setFilters(new InputFilter[] { new LengthFilter(length) });
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setError(String error) {
		// The clear icon hides while the error shows and returns on the next text change.
		clearButton.setVisibility(View.GONE);
		editText.setError(error);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setDigits(String string) {
		// Only characters present in the string are accepted. For example, "0123456789" allows
		// digits only.
		editText.setKeyListener(DigitsKeyListener.getInstance(string));
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. Clearing the text fires the watcher, which hides the
		// clear icon again.
		if (clearButton == v) {
			editText.setText("");
		} else if (visibleButton == v) {
			togglePasswordVisible();
		}
	}

	/**
	 * Any IME option value is passed through, replacing the IME_ACTION_NEXT set in initViews.
	 */
	public void setImeOptions(int actionNext) {
		editText.setImeOptions(actionNext);
	}

	public void setTextColor(int color) {
		// This sets only the input text color; the title keeps its gray.
		editText.setTextColor(color);
	}
}
