/*
 * Shows the user's gifts of one kind, chosen by the type given to the constructor, in a padded
 * list. initData requests that kind's list once. A non-empty answer replaces the list, an empty
 * one shows the no-data tip with a button text, and a failure shows the data-error state. Tapping
 * that tip opens the gift center and finishes the hosting activity.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.GiftCenterActivity;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.adapter.MyGiftListAdapter;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 我的礼包
 */
public class MyGiftListPager extends BasePager{
    protected MyGiftListAdapter adapter;
    private ListView listView;
    private List<GiftInfo> datas;
    
    /**
     * Passed as is to getGiftListData, and also used to pick the empty-state tip; 1 and 2 have
     * their own tips and other values fall back to a default.
     */
    private int type = 1;

    public MyGiftListPager(Context context,int type) {
        super(context, R.layout.pager_common_list_view, true, StatisticsConstant.userGiftPage);
        this.type = type;
    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        int padding = MetricUtil.getDip(context, 8);
        listView.setPadding(padding, padding, padding, padding);
        // datas is handed to the adapter, and getData later refills this list and calls
        // notifyDataSetChanged.
        datas = new ArrayList<GiftInfo>();
        adapter = new MyGiftListAdapter(context, datas, viewSource);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getData();
    }

    public void getData() {
        
        HttpHelper.getGiftListData(context, type, new HttpCallback<State<PageInfo<GiftInfo>>>() {

            @Override
            public void onSuccess(State<PageInfo<GiftInfo>> state) {
                if (state.getCode() == 0) {
                    // A null or empty list counts as no data rather than as a failure, so rows
                    // already shown are not cleared and the tip is shown.
                    if(state.getData().getList() != null && state.getData().getList().size() > 0){
                        DebugSetting.toLog("state.getData().getList"+ state.getData().getList().toString());
                        datas.clear();
                        datas.addAll(state.getData().getList());
                        adapter.notifyDataSetChanged();
                        
                        stopWait();
                    } else {
                    	// The first argument of noneData depends on type: 1 (unexpired) gives 7,
                    	// 2 (expired) gives 6, and any other type gives 0.
                    	if (type == 1) {
                    		noneData(7, "去抢礼包");
        				} else if (type == 2) {
        					noneData(6, "去抢礼包");
        				} else {
        					noneData(0, "去抢礼包");
        				}
                    }
                } else {
                    // Non-zero codes go to onFailure, which shows the error state, and stopRefresh
                    // is also called below.
                    onFailure(state.getCode(), state.getMessage());
                }
                stopRefresh();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
               dataException();
               stopRefresh();
            }
        });
    }
    
    @Override
    public void OnClick(ViewHelper viewHelper, View view) {
    	super.OnClick(viewHelper, view);
    	// The cast requires this pager to have been created with an Activity context. Finishing
    	// that activity leaves the newly started gift center on top.
    	if (viewHelper == tipsHelper) {
    		AppHelper.showActivity(context, GiftCenterActivity.class, viewSource);
    		((Activity)context).finish();
		}
    }

}
