/*
 * Shows the user's coupons of one type in a list loaded from the server in a single request. The
 * adapter is built in initView and again in the constructor after the type is stored, and getData
 * refreshes the adapter's backing list on success. An empty result shows a tip, and its button,
 * handled in OnClick, opens the web score activity and closes the current screen.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.adapter.CouponListAdapter;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.CouponInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

public class CouponListPager extends BasePager {
    private ListView listView;
    protected CouponListAdapter adapter;
    private List<CouponInfo> datas;
    private int type = 1;

    public CouponListPager(Context context, int type) {
        super(context, R.layout.pager_common_list_view, true, StatisticsConstant.userCouponPage);
        this.type = type;
        // initView ran in the super constructor before type was set; the rows take the real type.
        adapter = new CouponListAdapter(context, datas, type, viewSource);
        listView.setAdapter(adapter);
    }


    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        // 0xffffff has a zero alpha byte, so the divider draws nothing, and only its height, the
        // layout_margin dimension, separates the rows.
        listView.setDivider(new ColorDrawable(0xffffff));
        listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.layout_margin));
        datas = new ArrayList<>();
        adapter = new CouponListAdapter(context, datas, type, viewSource);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * 获得优惠券列表
     */
    public void getData() {
        HttpHelper.getCouponListData(context, type, new HttpCallback<State<PageInfo<CouponInfo>>>() {
            @Override
            public void onSuccess(State<PageInfo<CouponInfo>> result) {
                if (result.getCode() == 0) {
                    // A null or empty list is treated as no data; the tip index follows the type
                    // as 9, 10 or 0, each with the same button text.
                    if (result.getData().getList() == null || result.getData().getList().size() <= 0) {
                        if (type == 1)
                            noneData(9, "去兑换");
                        else if (type == 2)
                            noneData(10, "去兑换");
                        else
                            noneData(0, "去兑换");
                    } else {
                        datas.clear();
                        datas.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();
                        stopWait();
                    }
                } else {
                    // Non-zero codes reuse this callback's onFailure, so both paths show the error
                    // view and stop the refresh.
                    this.onFailure(result.getCode(), result.getMessage());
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
    public void OnClick(ViewHelper helper, View view) {
        super.OnClick(helper, view);
        // The finish call casts context to Activity, so this pager must be created with an
        // Activity context or the click throws a ClassCastException.
        if (helper == tipsHelper) {
            AppHelper.showWebScoreActivity(context, viewSource);
            ((Activity) context).finish();
        }
    }
}
