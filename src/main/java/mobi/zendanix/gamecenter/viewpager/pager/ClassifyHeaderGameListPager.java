/*
 * Paged game list keyed by a link string. getData passes page, size and link to HttpHelper; page 1
 * is requested with size 20, and later pages arrive through loadMore. Page 1 clears datas before
 * adding results, while later pages append. On a non-zero code or a network error, the list is
 * told of the error, and only a first-page failure shows the error tips.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

public class ClassifyHeaderGameListPager extends BaseGameListPager {
    private String link;
    private int type;
    private int sort;

    public ClassifyHeaderGameListPager(Context context, String link) {
        super(context, true, StatisticsConstant.classifyDetailsPage);
        // Only link is stored; getData reads it after initView has already run from the BasePager
        // constructor.
        this.link = link;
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
        HttpHelper.getClassifyHeaderGamePageData(context, page, size, link,
                new HttpCallback<State<AppPageInfo<GameInfo>>>() {

                    @Override
                    public void onSuccess(
                            State<AppPageInfo<GameInfo>> state) {
                        if (state.getCode() == 0) {
                            if (page == 1) {
                                datas.clear();
                            }

                            // An empty first page shows the "no games" tips
                            // view.
                            if (state.getData().getList().size() == 0 && page == 1) {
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
                        // Later pages keep the items already shown; only a failed first load
                        // replaces them with the error view.
                        if (page == 1)
                            dataException();
                    }
                });



    }

}
