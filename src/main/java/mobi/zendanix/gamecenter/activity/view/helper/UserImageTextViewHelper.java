/*
 * Binds one row of the user-profile edit list: a name, an icon, a value text and a red marker. The
 * value and marker start hidden through clear and appear only via setValue. setValue always resets
 * the row before showing the new value.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;

/**
 * 用户修改信息时候的辅助类
 */
public class UserImageTextViewHelper extends ViewHelper {
    public TextView nameView;
    public FadeImageView iconView;
    public TextView valueView;
    int layoutId = R.layout.item_user_image_text;
    public ImageView redView;
    /**
     * Static, so one options object is shared by every instance; each constructor sets its loading
     * image again.
     */
    private static DisplayImageOptions options = new DisplayImageOptions();

    public UserImageTextViewHelper(View view, int parentId, int position) {
        super(view, parentId, position, null);
        nameView = (TextView) getView(R.id.name);
        iconView = (FadeImageView) getView(R.id.icon);
        valueView = (TextView) getView(R.id.value);
        redView = (ImageView) getView(R.id.red);

        parentView.setOnClickListener(this);
        valueView.setText("0");
        options.showImageOnLoading(R.drawable.loading_small);
    }


    public void setDatas(String name, int iconId) {
        nameView.setText(name);
        iconView.setImageResource(iconId);
        // Setting the label and icon also hides any previous value and marker.
        clear();
    }

    public void setValue(String value, boolean isRed) {
        // clear runs first so that a previous red marker does not remain when isRed is false.
        clear();
        valueView.setText(value);
        valueView.setVisibility(View.VISIBLE);
        if (isRed) {
            redView.setVisibility(View.VISIBLE);
        } else {
            redView.setVisibility(View.GONE);
        }
    }

    public void setValue(String value) {
        setValue(value, false);
    }


    public void clear() {
        valueView.setVisibility(View.GONE);
        redView.setVisibility(View.GONE);
        // The text returns to 0, the same default the constructor sets.
        valueView.setText("0");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
