package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.listview.PagableListView;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/**
 * A grid that fills its data page by page through a DataLoader into a ContentGather. checkLoadMore
 * starts a load unless one is running or the gatherer has no more; loadMore shows the footer and
 * calls the loader, whose callback either merges the page and notifies the adapter or just hides
 * the footer. setAdapter, addFooterView and setRefreshData must be called before the first load.
 */
public class PagingGridView<T> extends SimpleGridView {
    private View footerView;

    private BaseAdapter adapter;

    private PagableListView.DataLoader<T> dataLoader;

    private ContentGather<T> contentGather;

    private ArrayList<T> contentList;

    /**
     * True from loadMore until hideFooter, which both the success and failure paths reach; while
     * it is set, a new load cannot start on top of a running one.
     */
    private boolean loadingMore = false;

    private RefreshCallback refreshCallback;

    public PagingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        contentGather = new ContentGather<T>();
        contentList = contentGather.getContentList();
    }

    /**
     * A call during a load does nothing; otherwise the footer is hidden when the gatherer has
     * nothing more, and a new load starts when it does.
     */
    public void checkLoadMore() {
        if (loadingMore) {
            return;
        }
        if (contentGather != null && !contentGather.ifHaveMore()) {
            hideFooter();
        } else {
            loadMore();
        }
    }

    public void hideFooter() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    /**
     * Only keeps the reference for showing and hiding it; the view is not added to the grid here.
     */
    public void addFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setRefreshData(PagableListView.DataLoader<T> refreshDataExecute) {
        this.dataLoader = refreshDataExecute;
    }

    /**
     * Kept so addData can notify it after new items arrive.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setRefreshDataCallback(RefreshCallback refreshDataCallback) {
        this.refreshCallback = refreshDataCallback;
    }

    /**
     * dataLoader and footerView must both be set before this runs. On failure the footer is
     * hidden and loadingMore is reset, so a later checkLoadMore can try again.
     */
    public void loadMore() {
        loadingMore = true;
        ResultCallback<ContentGather<T>> returnData = new ResultCallback<ContentGather<T>>() {
            @Override
            public void onSuccess(int code, String msg,
                    ContentGather<T> gatherTemp) {
                addData(gatherTemp);

            }

            @Override
            public void onFailure(int code, String msg) {
                hideFooter();
            }
        };
        footerView.setVisibility(View.VISIBLE);
        // The loader gets the gatherer together with the callback, and it must answer through
        // onSuccess or onFailure, or loadingMore stays set.
        dataLoader.load(returnData, contentGather);
    }

    public boolean ifHaveMore() {
        return contentGather.ifHaveMore();
    }

    private void addData(ContentGather<T> gatherTemp) {

        contentGather.addData(gatherTemp);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The footer is hidden and loadingMore cleared before the refresh callback runs, so that
        // callback can call checkLoadMore to start the next page.
        hideFooter();

        if (refreshCallback != null) {
            refreshCallback.onRefreshed();
        }
    }

    public ArrayList<T> getContentList() {
        return contentList;
    }
}
