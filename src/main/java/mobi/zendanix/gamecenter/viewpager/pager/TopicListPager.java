/*
 * Fetches topics in pages of 10 through HttpHelper and shows them in a PageListView, which it sets
 * up itself with even spacing. initView creates datas, the adapter and the list, registers this
 * pager for further page requests, and sets the divider and padding. initData then asks for page
 * 1. Each response with code 0 appends its rows to datas and reports the page to loadFinish with
 * the server totals. loadMore sends every later page through the same getData.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.PageListView;
import mobi.zendanix.gamecenter.adapter.TopicListAdapter;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.object.TopicListPageInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 专题列表
 */
public class TopicListPager extends BasePager implements PageListView.PageInterface {
    protected TopicListAdapter adapter;
    protected List<TopicInfo> datas;
    protected PageListView listView;

    public TopicListPager(Context context) {
        super(context, R.layout.pager_common_page_list_view, true,
                StatisticsConstant.gameTopicPage);
    }

    @Override
    public void initView() {
        datas = new ArrayList<TopicInfo>();
        listView = (PageListView) view.findViewById(R.id.list_view);
        datas = new ArrayList<TopicInfo>();
        // The adapter is built on the list assigned just above, which getData fills before each
        // notifyDataSetChanged.
        adapter = new TopicListAdapter(context, datas, viewSource);
        listView.setAdapter(adapter);
        listView.setPageInterface(this);
        listView.setDivider(new ColorDrawable(0xffffff));
        // The value returned by MetricUtil.getDip(context, 8) is used both as the divider height
        // and as the padding on all four sides, so the gap between rows equals the gap to the
        // edges.
        int margin = MetricUtil.getDip(context, 8);
        listView.setDividerHeight(margin);
        listView.setPadding(margin, margin, margin, margin);
    }

    @Override
    public void initData() {
        // Topics come in pages of 10, not the 20 rows that the game list pagers ask for.
        getData(1, 10);
    }

    protected void getData(final int page, int size) {
        HttpHelper.getTopicListData(context, page, size,
                new HttpCallback<State<TopicListPageInfo<TopicInfo>>>() {
                    @Override
                    public void onSuccess(State<TopicListPageInfo<TopicInfo>> t) {
                        if (t.getCode() == 0) {
                            // Each page is appended to datas after the topics already shown.
                            datas.addAll(t.getData().getList());
                            adapter.notifyDataSetChanged();
                            listView.loadFinish(page, t.getData()
                                    .getTotalSize(), t.getData().getSize());
                            stopWait();
                        } else {
                            // A nonzero code goes through onFailure and is handled like a failed
                            // request.
                            onFailure(t.getCode(),t.getMessage());
                        }
                        stopWait();
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listView.loadError(errorCode, errorMessage);
                        stopRefresh();
                        // Only a failed first page shows the error view; later failures keep the
                        // loaded topics and report only through loadError.
                        if (page == 1)
                            dataException();
                    }
                });
    }

    @Override
    public void loadMore(int page, int size) {
        // Later pages reach getData through this callback from the list.
        getData(page, size);
    }
}
