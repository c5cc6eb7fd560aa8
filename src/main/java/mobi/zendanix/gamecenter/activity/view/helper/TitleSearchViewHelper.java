/*
 * Runs the search title bar: a back button, a keyword field, a delete button and a search button.
 * Edits, taps and the keyboard's search action are all turned into calls on a TitleChangeListener.
 * setTitleChangeListener must therefore be called before the user types or taps. The delete button
 * is visible only while the field holds text.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;

/**
 * 搜索的标题辅助类
 */
public class TitleSearchViewHelper extends ViewHelper implements TextWatcher, TextView.OnEditorActionListener {
    private TitleChangeListener titleChangeListener;
    public ImageView backView;
    public ImageView deleteView;
    public ImageView searchView;
    public EditText wordView;
    int layoutId = R.layout.title_search;
    public String HINT = "请输入关键字搜索";
    private Activity activity;

    public TitleSearchViewHelper(Activity activity, int parentId) {
        super(activity, parentId, 0,null);
        // initView runs before activity is set. activity is read only in onClick, when the back
        // button is tapped.
        initView();
        this.activity = activity;
    }

    private void initView() {
        backView = (ImageView) getView(R.id.back);
        deleteView = (ImageView) getView(R.id.btn_delete);
        searchView = (ImageView) getView(R.id.btn_search);
        wordView = (EditText) getView(R.id.keyword);

        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        deleteView.setVisibility(View.GONE);
        wordView.addTextChangedListener(this);
        wordView.setFocusable(true);
        wordView.setFocusableInTouchMode(true);
        // Focus is requested at once so the field is ready for typing when the title appears.
        wordView.requestFocus();
        // HINT is read only here, so changing it later does not change the shown hint.
        wordView.setHint(HINT);
        wordView.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backView) {
            activity.finish();
        } else if (v == searchView) {
           titleChangeListener
                    .onSearchClick(wordView.getText().toString());
        } else if (v == deleteView) {
            // Clearing the text runs afterTextChanged first, so the listener receives an empty
            // word before onDeleteClick.
            wordView.setText("");
            titleChangeListener.onDeleteClick();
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
        String searchWord = wordView.getText().toString();
        if (StringUtil.isEmpty(searchWord)) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
        // Called on every change with the full current text, not only the changed part. A listener
        // must be set before the field is edited.
        titleChangeListener.afterTextChanged(searchWord);
    }

    /**
     * 设置监听器
     *
     * @param titleChangeListener 改变标题的监听器
     */
    public void setTitleChangeListener(TitleChangeListener titleChangeListener) {
        this.titleChangeListener = titleChangeListener;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索按钮事件
            titleChangeListener
                    .onSearchClick(wordView.getText().toString());
        }
        // Returning true consumes every editor action, not only the search one, so the keyboard's
        // default handling does not run.
        return true;
    }

    /**
     * 设置光标到最后
     */
    public void setSelection() {
        // Moves the caret after the last character, for example after the text has been set from
        // outside.
        Spannable spanText = wordView.getText();
        Selection.setSelection(spanText, spanText.length());
    }

    /**
     * 内部接口
     */
    public interface TitleChangeListener {
        void afterTextChanged(String searchWord);

        void onSearchClick(String text);

        void onDeleteClick();
    }
}
