/*
 * Lists score records of one type, given to the constructor, in pages of 20 fetched with
 * HttpHelper. Unlike the game pagers it builds its own PageListView, adapter and datas list in
 * initView from the shared page-list layout, and registers itself as the list's PageInterface so
 * loadMore passes further page requests to getData. On success page 1 replaces the rows and later
 * pages append. An empty result picks a no-data view by type, and a failure reports to the list
 * and, on page 1 only, shows the error view.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.PageListView;
import mobi.zendanix.gamecenter.adapter.ScoreListAdapter;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.ScoreInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 积分记录列表：收入或者支出
 */
public class ScoreListPager extends BasePager implements PageListView.PageInterface {
    protected ScoreListAdapter adapter;
    private List<ScoreInfo> datas;
    private PageListView listView;
    /**
     * Sent with every request and used to choose the no-data view; the constructor overwrites the
     * default 1.
     */
    private int type = 1;

    public ScoreListPager(Context context, int type) {
        super(context, R.layout.pager_common_page_list_view, true,
                StatisticsConstant.userScorePage);
        this.type = type;
    }

    @Override
    public void initView() {
        // initView must run before initData, because the callbacks in getData use listView, datas
        // and adapter created here.
        listView = (PageListView) view.findViewById(R.id.list_view);
        listView.setPageInterface(this);
        // datas is handed to the adapter and later filled by getData before each
        // notifyDataSetChanged.
        datas = new ArrayList<ScoreInfo>();
        adapter = new ScoreListAdapter(context, datas, viewSource);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Starts at page 1 with 20 rows; later pages arrive through loadMore.
        getData(1, 20);
    }

    public void getData(final int page, int size) {
        HttpHelper.getScoreRecordData(context, page, size, type,
                new HttpCallback<State<PageInfo<ScoreInfo>>>() {
                    @Override
                    public void onSuccess(State<PageInfo<ScoreInfo>> t) {
                        if (t.getCode() == 0) {
                            // A null list and an empty list both count as no data; on a page after
                            // the first the loaded rows stay.
                            if (t.getData().getList() == null
                                    || t.getData().getList().size() <= 0) {
                                DebugSetting.toLog("没有积分数据" + type);
                                // An empty later page still calls loadFinish with the server
                                // totals; an empty first page shows a no-data view, with types 1
                                // and 2 each passing their own argument and any other type passing
                                // 0.
                                if (page > 1)
                                    listView.loadFinish(page, t.getData().getTotalSize(), t.getData().getSize());
                                else if (type == 1)
                                    noneData(13);
                                else if (type == 2)
                                    noneData(14);
                                else
                                    noneData(0);

                            } else {
                                // Page 1 replaces earlier rows, so reloading page 1 of 20 rows
                                // leaves 20 rows, not 40.
                                if (page == 1)
                                    datas.clear();
                                datas.addAll(t.getData().getList());
                                adapter.notifyDataSetChanged();
                                listView.loadFinish(page, t.getData()
                                        .getTotalSize(), t.getData().getSize());
                                stopWait();
                            }
                        } else {
                            // A nonzero code goes through onFailure and is handled like a failed
                            // request.
                            onFailure(t.getCode(), t.getMessage());
                        }
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listView.loadError(errorCode, errorMessage);
                        stopRefresh();
                        // Only a failed first page is replaced by the error view; a failed later
                        // page keeps its loaded rows and reports only through loadError.
                        if (page == 1)
                            dataException();
                    }
                });
    }

    @Override
    public void loadMore(int page, int size) {
        // The list calls this with the page and size it wants next, and the page is fetched the
        // same way as the first one.
        getData(page, size);
    }
}
