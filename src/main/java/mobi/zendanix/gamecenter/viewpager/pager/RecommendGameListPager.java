/*
 * Fetches recommended games for the class id given to the constructor, page by page, into the list
 * and adapter inherited from BaseGameListPager. initView registers this pager with
 * setPageInterface, and initData asks for page 1 with 20 rows. Each response with code 0 appends
 * its rows to datas and reports the page, total and page size to loadFinish. A nonzero code or a
 * failed request reports loadError and hides the wait view.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 推荐游戏列表
 */
public class RecommendGameListPager extends BaseGameListPager {
    private int classId;

    public RecommendGameListPager(Context context, int classId) {
        super(context, true, StatisticsConstant.recommendGameListPage);
        // Stored for every request made by getData.
        this.classId = classId;

    }

    @Override
    public void initView() {
        super.initView();
        listView.setPageInterface(this);
    }

    @Override
    public void initData() {
        super.initData();
        getData(1, 20);
    }

    @Override
    protected void getData(final int page, int size) {
        HttpHelper.getGameRecommendListData(context, classId, page, size,
                new HttpCallback<State<PageInfo<GameInfo>>>() {
                    @Override
                    public void onSuccess(State<PageInfo<GameInfo>> t) {
                        if (t.getCode() == 0) {
                            // Rows from each page are appended after those already shown.
                            datas.addAll(t.getData().getList());
                            adapter.notifyDataSetChanged();
                            listView.loadFinish(page, t.getData()
                                    .getTotalSize(), t.getData().getSize());
                            stopWait();
                        } else {
                            // A nonzero code reuses onFailure, so the list shows the same load
                            // error as a failed request.
                            onFailure(t.getCode(),t.getMessage());
                        }
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listView.loadError(errorCode, errorMessage);
                        // Here a failure hides the wait view rather than calling dataException, so
                        // even a failed first page leaves only the list's load error.
                        stopWait();
                        stopRefresh();
                    }
                });
    }
}
