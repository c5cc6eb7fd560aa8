/*
 * Binds the user-info header row: name, intro, icon, red dot, "more" arrow and a sign-in button.
 * The constructor empties the intro and hides the dot and the button. clear goes further, also
 * hiding the intro and showing the "more" arrow. The whole row is clickable and handled by
 * ViewHelper's onClick.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;

/**
 * 用户信息页面辅助类
 */
public class UserViewHelper extends ViewHelper {
    int id = R.layout.item_user;
    public TextView nameView;
    public TextView introView;
    public ImageView iconView;
    public View redView;
    public ImageView moreView;
    public Button signView;

    public UserViewHelper(View view, int parentId, int position) {
        super(view, parentId, position, null);
        nameView = (TextView) getView(R.id.name);
        introView = (TextView) getView(R.id.intro);
        iconView = (ImageView) getView(R.id.icon);
        redView = getView(R.id.red);
        moreView = (ImageView) getView(R.id.more);
        signView = (Button) getView(R.id.btn_sign_in);

        parentView.setOnClickListener(this);
        // The intro is emptied but left visible; hideIntro or clear is needed to remove it from
        // the layout.
        introView.setText("");
        redView.setVisibility(View.GONE);
        signView.setVisibility(View.GONE);
    }

    public void hideIntro() {
        introView.setVisibility(View.GONE);
    }

    public void setRedShow(boolean isShow) {
        if (isShow) {
            redView.setVisibility(View.VISIBLE);
        } else {
            redView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the constructor, this hides the intro instead of emptying it and forces the "more"
     * arrow visible.
     */
    public void clear() {
        redView.setVisibility(View.GONE);
        introView.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        signView.setVisibility(View.GONE);
    }
}
