/*
 * A TextView that works as a checkbox: a tap flips isSelect, swaps the left icon between the
 * selected and unselected drawables, and reports the new state to an optional OnSelectChange
 * listener. setSelect changes the state and icon without calling the listener, so only taps are
 * reported.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.sdk.util.MetricUtil;

public class CheckTextView extends TextView implements View.OnClickListener{

    /** 是否选择 */
    private boolean                isSelect           = false;
    /** 已选择的图标 */
    private Drawable               selectDrawable;
    /** 未选择的图标 */
    private Drawable               selectNoDrawable;

    private OnSelectChange         onSelectChang;

    public CheckTextView(Context context) {
        super(context);
        init(context);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setTextSize(12);
        // Both icons get explicit 16 dp bounds because setCompoundDrawables draws a drawable at
        // the bounds it already has.
        int wh = MetricUtil.DipToPixels(context, 16);

        selectDrawable = getResources().getDrawable(R.drawable.ic_select);
        selectDrawable.setBounds(0, 0, wh, wh);

        selectNoDrawable = getResources().getDrawable(R.drawable.ic_select_no);
        selectNoDrawable.setBounds(0, 0, wh, wh);
        setCompoundDrawables(selectNoDrawable, null, null, null);
        isSelect = false;
        setOnClickListener(this);

        setSelect(isSelect);
    }

    @Override
    public void onClick(View view) {
        // The view listens to its own clicks. Replacing its click listener through
        // setOnClickListener stops the toggling.
        if (view == this) {
            isSelect = !isSelect;
            setSelect(isSelect);
            if (onSelectChang != null) {
                onSelectChang.onChange(this, isSelect);
            }
        }
    }

    public void setOnSelectChang(OnSelectChange onSelectChang) {
        this.onSelectChang = onSelectChang;
    }

    /**
     * Also used by init to show the starting state. It never calls the listener.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if (this.isSelect) {
            setCompoundDrawables(selectDrawable, null, null, null);
        } else {
            setCompoundDrawables(selectNoDrawable, null, null, null);
        }

    }

    public interface OnSelectChange {
        public void onChange(View view, boolean isSelect);
    }
}
