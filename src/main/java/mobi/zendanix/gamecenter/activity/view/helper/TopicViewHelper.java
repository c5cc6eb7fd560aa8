package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class TopicViewHelper extends ViewHelper {
    public FadeImageView imageView;
    public TextView titleView;
    public TextView likeView;
    public TextView synopsisView;
    private TopicInfo info;
    /**
     * Time of the last successful or pending like, in milliseconds. Its initial 0 lets the first click
     * through.
     */
    private long time;

    public TopicViewHelper(Context context, ViewSource viewSource) {
        super(context, R.layout.list_item_topic, viewSource);
        initView();
    }

    private void initView() {
        imageView = (FadeImageView) getView(R.id.image);
        titleView = (TextView) getView(R.id.title);
        likeView = (TextView) getView(R.id.like);
        synopsisView = (TextView) getView(R.id.synopsis);

        likeView.setOnClickListener(this);
        parentView.setOnClickListener(this);
    }

    public void setData(TopicInfo info) {
        this.info = info;
        titleView.setText(info.getName());
        ImageLoader.getInstance().displayImage(info.getImageUrl(), imageView, R.drawable.loading_module_top);
        likeView.setText(info.getUpvoteCount() + "");
        synopsisView.setText(info.getSynopsis());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == parentView) {
            // info is read without a null check, so setData must run before the row can be
            // clicked.
            AppHelper.showTopicGameListActivity(context, info.getName(), info.getId(), viewSource);
        } else if (v == likeView) {
            final long nowTime = System.currentTimeMillis();
            // Allows one like per hour per helper, i.e. 3,600,000 ms after the last like that has
            // not failed. A null info also falls through to the toast.
            if (nowTime > (time + (1000 * 60 * 60)) && info != null) {
                // Set when the request is sent; a failed request restores it, so the next click
                // is allowed.
                final long lastTime = time;
                time = nowTime;
                HttpHelper.lickTopic(context, info.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        info.setUpvoteCount(info.getUpvoteCount() + 1);
                        likeView.setText(info.getUpvoteCount() + "");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        time = lastTime;
                    }
                });
            } else {
                ToastUtil.showShortToast(context, "点赞时间太短，请稍后再试！");
            }
        }
    }
}
