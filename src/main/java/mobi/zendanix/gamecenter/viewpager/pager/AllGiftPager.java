/*
 * Shows all gifts in one grid by requesting page 1 with a size of 1000 and replacing the shared
 * datas list on success. A non-zero response code goes down the same failure path as a network
 * error, which stops the refresh spinner and swaps in the error tips view.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AppGiftPageInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 礼包Pager
 * 
 */
public class AllGiftPager extends BaseGiftGridPager {

	public AllGiftPager(Context context) {
		super(context,true, StatisticsConstant.allGiftPage);

	}

	@Override
	public void initData() {
		// Fetches everything in a single request with no paging, so gifts beyond the first 1000
		// are not requested.
		getData(1, 1000);
	}

	protected void getData(int page, int size) {
		HttpHelper.getAppGiftPageData(context, page, size,
				new HttpCallback<State<AppGiftPageInfo<GiftInfo>>>() {

					@Override
					public void onSuccess(
							State<AppGiftPageInfo<GiftInfo>> state) {
						if (state.getCode() == 0) {
							datas.clear();
							datas.addAll(state.getData().getList());
							adapter.notifyDataSetChanged();
							stopWait();
						} else {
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
