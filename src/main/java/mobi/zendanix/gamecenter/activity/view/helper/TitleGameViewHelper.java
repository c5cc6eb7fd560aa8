/*
 * Fills a section-title row: a title, an optional "more" word and arrow, and a hidden "more" text.
 * Each constructor binds the views through initView. After that, setTitle fills in the title and
 * makes the whole row clickable, and setMoreText switches the arrow to a refresh control. Clicks
 * go to ViewHelper's onClick, since this class does not override it.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;

/**
 * 大的标题辅助类
 */
public class TitleGameViewHelper extends ViewHelper {
    public View blockView;
    public TextView moreWordView;
    public ImageView moreView;
    public TextView titleView;
    public TextView moreTextView;
    int layoutId = R.layout.title_game;

    public TitleGameViewHelper(Activity activity, int parentId, int position) {
        super(activity, parentId, position, null);
        initView();
    }

    /**
     * Inflates the title layout directly; the position argument is not passed on.
     */
    public TitleGameViewHelper(Context context, int position) {
        super(context, R.layout.title_game, null);
        initView();
    }

    public TitleGameViewHelper(View view, int parentId, int position) {
        super(view, parentId, position, null);
        initView();
    }

    private void initView() {
        blockView = getView(R.id.block);
        moreWordView = (TextView) getView(R.id.more_word);
        moreView = (ImageView) getView(R.id.more);
        titleView = (TextView) getView(R.id.title);
        moreTextView = (TextView) getView(R.id.more_text);
        // The "more" text stays hidden until setMoreText is called.
        moreTextView.setVisibility(View.GONE);
    }

    /**
     * @param title 标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
        parentView.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param title   标题
     * @param hasMore 是否有更多
     */
    public void setTitle(String title, boolean hasMore) {
        setTitle(title, hasMore, true);
    }

    /**
     * 扩展了第三个参数（是否显示分割线）
     *
     * @param title   标题
     * @param hasMore 有更多
     * @param hasLine 显示分割线
     */
    public void setTitle(String title, boolean hasMore, boolean hasLine) {
        titleView.setText(title);
        parentView.setOnClickListener(this);
        // Passing hasMore as true leaves the "more" word and arrow as they are, so views hidden by
        // an earlier false call stay hidden.
        if (!hasMore) {
            moreWordView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置更多文字并显示
     */
    public void setMoreText() {
        // Replaces the arrow image with the refresh icon and shows the "more" text in place of the
        // "more" word. Both views are then registered for clicks.
        moreView.setImageResource(R.drawable.ic_refresh);
        moreTextView.setVisibility(View.VISIBLE);
        moreWordView.setVisibility(View.GONE);
        moreView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
    }
}
