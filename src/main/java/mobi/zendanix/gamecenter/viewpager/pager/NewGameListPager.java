/*
 * Shows the newest games as a paged list. initData loads page 1 with 20 items, and the list view,
 * which receives this pager through setPageInterface, requests later pages through getData. Page 1
 * replaces the rows and later pages append to them. loadFinish receives the page number together
 * with the total size and page size from the answer.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

public class NewGameListPager extends BaseGameListPager{
    public NewGameListPager(Context context) {
        super(context,true,StatisticsConstant.newestGamePage);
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
    protected void getData(final int page,int size) {
        HttpHelper.getNewGamePageData(context, page, size, new HttpCallback<State<PageInfo<GameInfo>>>() {

            @Override
            public void onSuccess(State<PageInfo<GameInfo>> state) {
                if(state.getCode() == 0){
                    if (page == 1) {
                        // Only a load of page 1 clears the rows; page 2 onward adds to the rows
                        // already shown.
                        datas.clear();
					}
                    datas.addAll(state.getData().getList());
                    adapter.notifyDataSetChanged();
                    listView.loadFinish(page, state.getData().getTotalSize(),state.getData().getSize());
                    
                    stopWait();
                }else{
                    onFailure(state.getCode(), state.getMessage());
                }
                stopRefresh();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Errors go to the list view rather than to the page-wide error state, so rows
                // already loaded stay visible.
                listView.loadError(errorCode, errorMessage);
                stopRefresh();
            }
        });
    }
}
