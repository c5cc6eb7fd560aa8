/*
 * Shows one game's gift list inside a scrolling details page and tells the parent whether the list
 * is scrolled to its top. initData creates the adapter and loads a first page of 30, and
 * PageListView gets the totals to manage paging. setGameInfo may arrive before or after the
 * adapter exists, so the game info is stored and applied again on every successful load. A result
 * from the gift info screen writes the returned code into the matching gift.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.GiftInfoActivity;
import mobi.zendanix.gamecenter.activity.view.PageListView;
import mobi.zendanix.gamecenter.adapter.CommonGameGiftListAdapter;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.GiftPageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

public class GameDetailsGiftPager extends BaseScrollPager implements
        PageListView.OnPagerScrollListener {
    private PageListView listView;
    private CommonGameGiftListAdapter adapter;
    private List<GiftInfo> datas;

    private int appId = 0;
    private GameInfo gameInfo;

    public GameDetailsGiftPager(Context context, int appId) {
        super(context, R.layout.pager_common_page_list_view, StatisticsConstant.gameDetailsGiftPage);
        this.appId = appId;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        // Before initData the adapter is still null, so only the field is set, and a later
        // successful getData passes it on.
        if (adapter != null) {
            adapter.setGameInfo(gameInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        listView = (PageListView) view.findViewById(R.id.list_view);

        listView.setOnPagerScrollListener(this);
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        adapter = new CommonGameGiftListAdapter(context, datas, viewSource);
        listView.setAdapter(adapter);

        getData(1, 30);
    }

    private void getData(final int page, int size) {
        HttpHelper.getGiftPageData(context, appId, page, size, new HttpCallback<State<GiftPageInfo<GiftInfo>>>() {
            @Override
            public void onSuccess(State<GiftPageInfo<GiftInfo>> result) {
                if (result.getCode() == 0) {
                    // Rows are only appended. initData starts each load from a new empty list,
                    // which keeps page 1 from stacking onto earlier rows.
                    datas.addAll(result.getData().getList());
                    adapter.setGameInfo(gameInfo);
                    adapter.notifyDataSetChanged();

                    listView.loadFinish(page, result.getData().getTotalSize(), result.getData()
                            .getSize());
                    stopWait();
                } else {
                    this.onFailure(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listView.loadError(errorCode, errorMessage);
                stopWait();
            }
        });

    }

    @Override
    public boolean isTop() {
        // The list counts as at the top when the first row is position 0 and its top lies within 3
        // px of the top padding: top 12 with padding 10 differs by 2 and returns true, while top
        // 14 differs by 4 and returns false. An empty list also counts as at the top.
        if ((listView.getChildCount() > 0)) {
            int top = listView.getChildAt(0).getTop();
            int pad = listView.getListPaddingTop();

            if ((Math.abs(top - pad) < 3
                    && listView.getFirstVisiblePosition() == 0)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GiftInfoActivity.REQUEST
                && resultCode == GiftInfoActivity.CODE_RESULT_OK
                && data != null) {
            int id = data.getIntExtra("id", -1);
            String code = data.getStringExtra("code");
            // Only the first gift with the returned id gets the code and the list is redrawn once;
            // an id with no match changes nothing.
            for (GiftInfo info : datas) {
                if (info.getId() == id) {
                    info.setGiftCode(code);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The top check runs only once scrolling settles, uses the same 3 px rule as isTop and
        // reports the result through onIsTop.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int top = listView.getChildAt(0).getTop();
            int pad = listView.getListPaddingTop();
            if ((Math.abs(top - pad) < 3) && (listView.getFirstVisiblePosition() == 0)) {
                onIsTop(true);
            } else {
                onIsTop(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
