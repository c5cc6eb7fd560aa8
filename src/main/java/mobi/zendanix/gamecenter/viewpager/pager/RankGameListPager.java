/*
 * Shows one ranking list, chosen by the type passed to the constructor, and fetches it page by
 * page through HttpHelper. initView maps the type to a statistics source for viewSource, registers
 * this pager with listView.setPageInterface for further page requests, and turns on row numbers in
 * the adapter. initData then asks for page 1 with 20 rows. Each page with rows is appended to the
 * shared datas list and reported to listView.loadFinish with the server's total and page size. A
 * nonzero code is handled by the same onFailure path as a failed request.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 排行榜详情
 */
public class RankGameListPager extends BaseGameListPager {
    /**
     * Key name for the rank type; NEW_GAME, NET_GAME and SINGLE_GAME are the values the type field
     * is compared with in initView and sends with each request.
     */
    public static String I_TYPE = "type";
    public static int NEW_GAME = 1;
    public static int NET_GAME = 2;
    public static int SINGLE_GAME = 3;
    private int type;

    public RankGameListPager(Context context, int type) {
        super(context, true, StatisticsConstant.RankGamePage);
        this.type = type;
    }

    @Override
    public void initView() {
        super.initView();
        // A type other than 1, 2 or 3 leaves viewSource as the super call set it.
        if (type == NEW_GAME) {
            viewSource = StatisticsConstant.newLinePage;
        } else if (type == NET_GAME) {
            viewSource = StatisticsConstant.netGamePage;
        } else if (type == SINGLE_GAME) {
            viewSource = StatisticsConstant.singlePage;
        }
        // Registers this pager so the list's requests for further pages reach it.
        listView.setPageInterface(this);
        adapter.setShowNumber(true);
    }

    @Override
    public void initData() {
        super.initData();
        getData(1, 20);
    }

    @Override
    protected void getData(final int page, int size) {
        HttpHelper.getRankGamePageData(context, page, size, type,
                new HttpCallback<State<AppPageInfo<GameInfo>>>() {
                    @Override
                    public void onSuccess(State<AppPageInfo<GameInfo>> t) {
                        if (t.getCode() == 0) {
                            // An empty first page shows the no-data view instead of calling
                            // loadFinish.
                            if (page > 1 || t.getData().getList().size() > 0) {
                                // Each page is appended after the rows already shown.
                                datas.addAll(t.getData().getList());
                                adapter.notifyDataSetChanged();
                                // The page number goes to loadFinish together with the server's
                                // total and page size from the same response.
                                listView.loadFinish(page, t.getData()
                                        .getTotalSize(), t.getData().getSize());
                                stopWait();
                            } else {
                                noneData("暂无数据");
                            }
                        } else {
                            onFailure(t.getCode(), t.getMessage());
                        }
                        // Runs for all branches of onSuccess, including the no-data case and a
                        // nonzero code.
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Any failure reports to the list; on the first page it also shows the
                        // error view.
                        listView.loadError(errorCode, errorMessage);
                        stopRefresh();
                        if (page == 1) {
                            dataException();
                        }
                    }
                });
    }
}
