/*
 * Loads the hot gift list in one request for page 1 with up to 1000 entries and shows it in the
 * inherited grid. Each successful answer replaces the whole list, and a failure keeps the old list
 * and shows the data-error state.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 热门礼包
 */
public class HotGiftListPager extends BaseGiftGridPager{

	public HotGiftListPager(Context context) {
		super(context,true,StatisticsConstant.hotGiftPage);
	}

	@Override
	public void initData() {
		super.initData();
		// A single page of up to 1000 gifts is requested, and this pager never asks for later
		// pages.
		getData(1,1000);
	}
	
	protected void getData(final int page,int size) {
		HttpHelper.getHotGiftPageData(context, page,size, new HttpCallback<State<PageInfo<GiftInfo>>>() {

			@Override
			public void onSuccess(State<PageInfo<GiftInfo>> state) {
				if(state.getCode() == 0){
					datas.clear();
					datas.addAll(state.getData().getList());
					adapter.notifyDataSetChanged();
					
					stopWait();
				}else{
					onFailure(state.getCode(), state.getMessage());
				}
				
				stopRefresh();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				stopRefresh();
				dataException();
			}
		});
	}
}
