/*
 * Shows the games of one topic, chosen by the id given to the constructor, with a header from
 * TopicGameHeadViewHelper above the list. initView adds that header hidden. Each successful
 * response makes the header visible, puts the constructor's topic id on the returned TopicInfo
 * before the header gets it, and appends the page's games to datas. initData asks for page 1 with
 * 20 rows, and every onSuccess call stops the wait and refresh indicators.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.activity.view.helper.TopicGameHeadViewHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.object.TopicPageInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 专题详细
 */
public class TopicGamePager extends BaseGameListPager {
    private int topicId;
    private TopicGameHeadViewHelper helper;

    public TopicGamePager(Context context, int topicId) {
        super(context, true, StatisticsConstant.gameTopicDetailsPage);
        this.topicId = topicId;
    }

    @Override
    public void initView() {
        super.initView();
        // Registers this pager so the list's requests for further pages reach it.
        listView.setPageInterface(this);
        helper = new TopicGameHeadViewHelper(context);
        // The header is added before any rows, so it sits above the games.
        listView.addHeaderView(helper.getView());
        // Kept hidden until a successful response fills it, so a failed first load shows no empty
        // header.
        helper.getView().setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        super.initData();
        getData(1, 20);
    }

    @Override
    protected void getData(final int page, int size) {

        HttpHelper.getTopicGamePageData(context, topicId, page, size,
                new HttpCallback<State<TopicPageInfo>>() {
                    @Override
                    public void onSuccess(State<TopicPageInfo> t) {
                        if (t.getCode() == 0) {
                            helper.getView().setVisibility(View.VISIBLE);
                            TopicInfo topicInfo = t.getData().getTopicInfo();
                            // The id is taken from the constructor's topicId, replacing whatever
                            // the response carried.
                            topicInfo.setId(topicId);
                            helper.setData(t.getData().getTopicInfo());
                            // Every page, page 1 included, is appended after the rows already in
                            // datas.
                            datas.addAll(t.getData().getList());
                            adapter.notifyDataSetChanged();
                            listView.loadFinish(page, t.getData()
                                    .getTotalSize(), t.getData().getSize());
                        } else {
                            onFailure(t.getCode(), t.getMessage());
                        }
                        // Called after both branches of the code check, so the wait view also goes
                        // away when the server returns an error code.
                        stopWait();
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listView.loadError(errorCode, errorMessage);
                        stopRefresh();
                        // A failed page 1 shows the error view; later failures only reach
                        // loadError.
                        if (page == 1)
                            dataException();
                    }
                });
    }
}
