/*
 * Paged game list for one category. initData requests page 1 with size 20, and the PageListView
 * asks for later pages through loadMore; both paths go through getData. Page 1 replaces datas
 * while later pages append, and loadFinish gets the page number plus the total and page size from
 * the response. A non-zero code takes the failure path. Only a failed first page replaces the list
 * with the error tips; later pages just report the error to the list.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.BasePageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

public class ClassifyGameListPager extends BaseGameListPager {

    /**
     * These are assigned after the BasePager constructor has already run initView, so they are
     * read only later, in getData.
     */
    private int id;
    private int sort;
    private int type;

    public ClassifyGameListPager(Context context, int id, int sort, int type) {
        super(context, true, StatisticsConstant.classifyDetailsPage);
        this.id = id;
        this.sort = sort;
        this.type = type;
    }

    @Override
    public void initView() {
        super.initView();
        // Lets the list call loadMore when it needs the next page.
        listView.setPageInterface(this);
    }

    @Override
    public void initData() {
        super.initData();
        getData(1, 20);
    }

    @Override
    protected void getData(final int page, int size) {
        HttpHelper.getClassifyGamePageData(context, type, page, size, id, sort,
                new HttpCallback<State<BasePageInfo<GameInfo>>>() {

                    @Override
                    public void onSuccess(State<BasePageInfo<GameInfo>> state) {
                        if (state.getCode() == 0) {
                            if (page == 1) {
                                datas.clear();
                            }

                            // An empty first page switches to the "no games" tips view
                            // instead of the list.
                            if (page == 1 && state.getData().getList().size() == 0) {
                                noneData("该分类暂无游戏");
                            } else {
                                datas.addAll(state.getData().getList());
                                adapter.notifyDataSetChanged();
                                listView.loadFinish(page, state.getData()
                                        .getTotalSize(), state.getData()
                                        .getSize());
                                stopWait();
                            }
                        } else {
                            onFailure(state.getCode(), state.getMessage());
                        }

                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listView.loadError(errorCode, errorMessage);
                        stopRefresh();
                        if (page == 1)
                            dataException();
                    }
                });



    }

}
