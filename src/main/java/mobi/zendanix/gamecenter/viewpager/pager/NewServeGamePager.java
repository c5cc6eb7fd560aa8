/*
 * Fetches the new-server game list through HttpHelper and shows it in the list and adapter
 * inherited from BaseGameListPager. initData sets adapter type 1 and asks for page 1 with 20 rows.
 * A response with code 0 replaces or extends the shared datas list, refreshes the adapter, removes
 * the list footer and hides the wait view. A nonzero code is sent to the same onFailure path as a
 * network failure, which shows the error view.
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
 * 新服游戏列表
 */
public class NewServeGamePager extends BaseGameListPager {
    public NewServeGamePager(Context context) {
        super(context, true, StatisticsConstant.newServerPage);
    }

    @Override
    public void initData() {
        super.initData();
        // Set before the first request so rows from page 1 are drawn as type 1.
        adapter.type = 1;
        getData(1, 20);
    }

    @Override
    protected void getData(final int page, final int size) {
        HttpHelper.getNewServerGamePageData(context, page, size,
                new HttpCallback<State<PageInfo<GameInfo>>>() {
                    @Override
                    public void onSuccess(State<PageInfo<GameInfo>> t) {
                        // Only code 0 counts as success; any other code falls to onFailure.
                        if (t.getCode() == 0) {
                            adapter.type = 1;
                            // A reload of page 1 replaces the rows; later pages append.
                            if (page == 1)
                                datas.clear();
                            datas.addAll(t.getData().getList());
                            adapter.notifyDataSetChanged();
                            listView.removeFooterView();
                            stopWait();
                        } else {
                            onFailure(t.getCode(), t.getMessage());
                        }
                        // Reached after both branches of the code check, so the refresh indicator
                        // stops whether the server succeeded or returned an error code.
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        dataException();
                        stopRefresh();
                    }
                });
    }
}
