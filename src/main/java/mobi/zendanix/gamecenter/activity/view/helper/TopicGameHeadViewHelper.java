package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class TopicGameHeadViewHelper extends ViewHelper {
    public FadeImageView imageView;
    public TextView titleView;
    public TextView lickView;
    public TextView synopsisView;
    private TopicInfo info;
    /**
     * Time of the last like that has not failed, in milliseconds. Its initial 0 lets the first click
     * through.
     */
    private long time;

    public TopicGameHeadViewHelper(Context context) {
        super(context, R.layout.item_topic_game_head, null);
        initView();
    }

    private void initView() {
        imageView = (FadeImageView) getView(R.id.head_image);
        titleView = (TextView) getView(R.id.topic_title);
        lickView = (TextView) getView(R.id.lick_count);
        synopsisView = (TextView) getView(R.id.head_synopsis);

        lickView.setOnClickListener(this);
    }

    public void setData(TopicInfo info) {
        this.info = info;
        titleView.setText(info.getName());
        ImageLoader.getInstance().displayImage(info.getImageUrl(), imageView);
        lickView.setText(info.getUpvoteCount() + "");
        synopsisView.setText(info.getSynopsis());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == lickView) {
            final long nowTime = System.currentTimeMillis();
            // Allows one like per hour per helper, i.e. 1000*60*60 = 3,600,000 ms after the last
            // like that has not failed. A null info also falls through to the toast.
            if (nowTime > (time + (1000 * 60 * 60)) && info != null) {
                // Set when the request is sent; a failed request restores it, so the next click
                // is allowed.
                final long lastTime = time;
                time = nowTime;
                HttpHelper.lickTopic(context, info.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The count is bumped locally rather than read back from the server.
                        info.setUpvoteCount(info.getUpvoteCount() + 1);
                        lickView.setText(info.getUpvoteCount() + "");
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
