/*
 * Wraps one inflated text-input row (icon, edit field, delete button, show/hide eye and a
 * clickable label) and keeps their states in step. Typing drives afterTextChanged, which shows or
 * hides the delete button. Eye and delete taps come back through onClick, and the keyboard action
 * is forwarded to an optional TextInputListener. The label can run a per-instance retry countdown,
 * started by startTime, on a Handler bound to the creating thread's looper. The match methods test
 * the current text against fixed rules for account strings, six-digit pay passwords and
 * eleven-character phone numbers.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 输入设置项的辅助类
 */
public class TextInputViewHelper extends ViewHelper
        implements TextWatcher, TextView.OnEditorActionListener {
    /**
     * Starting value for the countdown. The runnable decrements before it draws, so the first
     * label shows 59s.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    public ImageView iconView;
    public EditText editText;
    public ImageView deleteView;
    public ImageView eyeView;
    public TextView clickView;
    private TextInputListener textInputListener;
    private int layoutId = R.layout.item_text_input;
    private boolean hasEye = false;
    private boolean isPassword = false;
    private boolean canDelete = true;
    /**
     * Each instance keeps its own countdown value. Each tick of the runnable
     * decrements it.
     */
    private int time = 0;
    public boolean countTerminate = true;

    private Handler handler = new Handler();
    /**
     * Each run counts down one second. While time stays above 0 it shows the remaining seconds
     * greyed out and unclickable, then reposts itself after 1000 ms. Once time reaches 0 it
     * restores the orange, clickable label and stops reposting. Starting from 60, the labels run
     * from 59s down to 1s, then reset.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                clickView.setText("重新获取（" + time + "s）");
                clickView.setTextColor(0xff999999);
                clickView.setClickable(false);
                handler.postDelayed(this, 1000);
            } else {
                clickView.setText("获取验证码");
                clickView.setTextColor(0xfff57d27);
                clickView.setClickable(true);
            }
        }
    };

    public TextInputViewHelper(Activity activity, int parentId, int position) {
        super(activity, parentId, position, null);
        initView();
    }

    /**
     * 构造函数（这个有是否显示密码）
     *
     * @param activity     活动
     * @param parentId     父布局
     * @param position     显示的位置
     * @param isShowEye    是否显示密码
     */
    public TextInputViewHelper(Activity activity, int parentId, int position, boolean isShowEye) {
        super(activity, parentId, position, null);
        // Assigned after super() and before initView, because initView reads hasEye. The field
        // initializer's false has already run by this point.
        this.hasEye = isShowEye;
        initView();
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    private void initView() {
        iconView = (ImageView) getView(R.id.icon);
        editText = (EditText) getView(R.id.text);
        deleteView = (ImageView) getView(R.id.delete);
        eyeView = (ImageView) getView(R.id.eye);
        clickView = (TextView) getView(R.id.click);

        // The delete button starts hidden and only afterTextChanged reveals it. The label stays
        // hidden unless a caller shows it.
        deleteView.setVisibility(View.GONE);
        clickView.setVisibility(View.GONE);
        if (hasEye) {
            eyeView.setVisibility(View.VISIBLE);
            // Eye rows start masked, which also sets the closed-eye icon.
            isPassword(true);
        } else {
            eyeView.setVisibility(View.GONE);
        }

        editText.addTextChangedListener(this);
        // Both views share this helper's onClick, which tells them apart by identity.
        deleteView.setOnClickListener(this);
        eyeView.setOnClickListener(this);

        editText.setOnEditorActionListener(this);
    }

    /**
     * 设置密码
     *
     * @param isPassword 是否以密码形式显示
     */
    public void isPassword(boolean isPassword) {
        if (isPassword) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeView.setImageResource(R.drawable.ic_eye_close);
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeView.setImageResource(R.drawable.ic_eye_open);
        }
        // After the transformation method changes, the caret is moved to the end. For example,
        // with 8 characters typed it lands at index 8.
        Spannable spanText = editText.getText();
        Selection.setSelection(spanText, spanText.length());
        // Stored last so the next eye tap in onClick can flip to the opposite mode.
        this.isPassword = isPassword;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == deleteView) {
            // Clearing the text runs afterTextChanged, which hides the delete button, before the
            // listener is told of the click.
            editText.setText("");
            if (textInputListener != null) {
                textInputListener.onDeleteClick();
            }
        } else {
            // Any click other than the delete button toggles masking. Of the listeners registered
            // in initView, only the eye view reaches this branch.
            isPassword(!isPassword);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text always hides the delete button. Non-empty text shows it only when canDelete
        // is true; otherwise its visibility is left as it was.
        if (StringUtil.isEmpty(getText())) {
            deleteView.setVisibility(View.GONE);
        } else if (canDelete) {
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 得到当前的文字
     *
     * @return 当前的文字
     */
    public String getText() {
        return editText.getText().toString();
    }


    public void setText(Object object) {
        // object must not be null, since toString is called on it.
        editText.setText(object.toString());
    }

    /**
     * 设置数据不可编辑
     *
     * @param hint 数据
     */
    public void setTextAndNoEdit(Object hint) {
        editText.setText(hint.toString());
        editText.setTextColor(context.getResources().getColor(R.color.light_gray_text2));
        editText.setEnabled(false);
        // Comes after setText because setText runs afterTextChanged, which may have just shown the
        // delete button.
        deleteView.setVisibility(View.GONE);
    }

    /**
     * 匹配文字
     *
     * @return 是否匹配
     */
    public boolean match() {
        // Requires 6 to 20 ASCII letters or digits and nothing else. For example, abc12 fails on
        // length and abc_123 fails on the underscore.
        return getText().matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * 匹配密码的规则 [这里仅用于设置支付密码的匹配]
     *
     * @return 是否为6位数字
     */
    public boolean matchPayPassword() {
        // Requires exactly six ASCII digits.
        return getText().matches("[0-9]{6}");
    }

    /**
     * 是否是正确的手机号码格式（仅检查长度为11）
     *
     * @return true/false
     */
    public boolean matchPhone() {
        // Checks the length only, so any 11 characters pass.
        return getText().length() == 11;
    }


    /**
     * 是否为空
     *
     * @return 是否为空
     */
    public boolean isEmpty() {
        return StringUtil.isEmpty(getText());
    }

    /**
     * 设置数据
     *
     * @param icon 图标资源
     * @param hint 提示文字
     */
    public void setData(int icon, String hint) {
        iconView.setImageResource(icon);
        editText.setHint(hint);
    }

    public void setData(String hint) {
        editText.setHint(hint);
    }

    /**
     * 开始倒计时
     */
    public void startTime() {
        // Resets this instance's counter. The runnable then reposts itself every second until the
        // counter reaches 0.
        time = COUNTDOWN_SECONDS;
        // Posting with no delay runs the first tick on the next pass of the message loop.
        handler.postDelayed(runnable, 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        DebugSetting.toLog("KeyEvent actionId " + actionId);
        // 6 is the value of EditorInfo.IME_ACTION_DONE, and only that action reaches the listener.
        // Returning false leaves the editor's default handling of the action in place.
        if (actionId == 6) {//点击了GO
            if (textInputListener != null) {
                textInputListener.onEditGoClick();
            }
        }
        return false;
    }

    /**
     * 监听器
     */
    public interface TextInputListener {
        /**
         * 点击了删除按钮
         */
        void onDeleteClick();

        /**
         * 点击了GO按钮
         */
        void onEditGoClick();
    }

    public void setTextInputListener(TextInputListener textInputListener) {
        this.textInputListener = textInputListener;
    }
}
