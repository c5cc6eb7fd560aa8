/*
 * Base for paged game lists. initView binds a PageListView to a CommonGameListAdapter that wraps
 * the datas list. Subclasses supply getData, which the list reaches through loadMore when it needs
 * another page. Subclasses change datas in place and then call notifyDataSetChanged, because the
 * adapter holds that same list. Download events redraw the matching visible row.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.PageListView;
import mobi.zendanix.gamecenter.adapter.CommonGameListAdapter;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

public abstract class BaseGameListPager extends BasePager implements
        PageListView.PageInterface {

    protected PageListView listView;
    protected List<GameInfo> datas;
    protected CommonGameListAdapter adapter;

    public List<GameInfo> getDatas() {
        return datas;
    }

    public BaseGameListPager(Context context, ViewSource viewSource) {
        super(context, R.layout.pager_common_page_list_view, viewSource);
    }

    public BaseGameListPager(Context context, boolean isRefresh, ViewSource viewSource) {
        super(context, R.layout.pager_common_page_list_view, isRefresh, viewSource);
    }

    @Override
    public void initView() {
        datas = new ArrayList<>();
        listView = (PageListView) view.findViewById(R.id.list_view);
        datas = new ArrayList<>();
        adapter = new CommonGameListAdapter(context, datas, viewSource);
        listView.setAdapter(adapter);
        adapter.setShowNumber(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadMore(int page, int size) {
        getData(page, size);
    }

    /**
     * Called with page 1 for the first load and higher pages afterwards; each implementation
     * decides whether to clear or append.
     */
    protected abstract void getData(int page, int size);

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        super.onDownload(downloadInfo);
        // adapter exists only once initView has run, hence the null check before redrawing the row
        // for this download.
        if (adapter != null) {
            adapter.refreshIfInList(downloadInfo, listView);
        }
    }

}
