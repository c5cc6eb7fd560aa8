/*
 * Shows a user's coin records in a list, either the gains or the spendings depending on the type
 * given to the constructor. initData calls getData, which fetches both lists in one request and
 * picks the increase or decrease list by type. setData then prefixes each amount with a sign and
 * copies the records into the list the adapter reads. Failures and non-zero result codes show the
 * error view, empty lists show a tip, and every response stops the refresh indicator.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.CoinListAdapter;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.helper.PageTipsManager;
import mobi.zendanix.gamecenter.object.CoinDetailInfo;
import mobi.zendanix.gamecenter.object.CoinlInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

public class CoinDetailListPager extends BasePager {
    private ListView listView;
    protected CoinListAdapter adapter;
    private List<CoinlInfo> datas;
    // 1为获得积分，2为消费积分
    private int type = 1;

    public CoinDetailListPager(Context context,int type) {
        super(context, R.layout.pager_common_list_view, true, StatisticsConstant.userScorePage);
        this.type = type;
    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        // Eight dip are converted to pixels for the current screen density and applied on all four
        // sides of the list.
        int padding = MetricUtil.getDip(context, 8f);
        listView.setPadding(padding, padding, padding, padding);
        datas = new ArrayList<>();
        adapter = new CoinListAdapter(context, datas, viewSource);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * A null list shows the error view, and an empty one shows a page tip chosen by type: 11 for
     * type 1, 12 for type 2, 0 otherwise; a non-empty list has its records changed in place and
     * then replaces the adapter's rows.
     */
    public void setData(List<CoinlInfo> list) {
        if (list == null) {
            dataException();
        } else if (list.size() == 0) {
            if(type == 1) {
                noneData(PageTipsManager.getInstance(context).getPageTips(11));
            } else if(type == 2) {
                noneData(PageTipsManager.getInstance(context).getPageTips(12));
            } else {
                noneData(PageTipsManager.getInstance(context).getPageTips(0));
            }
        } else {
            // Type 2 gets a minus sign and every other type a plus, so with type 2 a coin value of
            // 50 becomes the display text -50.
            String flag = "+";
            if(type == 2)
                flag = "-";
            for (CoinlInfo info : list) {
                info.setReCoin(flag + info.getCoin());
            }
            // The same list object is cleared and refilled so the adapter, which was built on it,
            // sees the new rows.
            datas.clear();
            datas.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得积分列表
     */
    public void getData() {

        HttpHelper.getCoinDelailData(context, new HttpCallback<State<CoinDetailInfo>>() {
            @Override
            public void onSuccess(State<CoinDetailInfo> result) {
                // Only code 0 counts as success; any other code goes through this callback's own
                // onFailure, so it shows the error view the same way a transport failure does.
                if (result.getCode() == 0) {
                    if (type == 1 ) {
                        if(result.getData() != null && result.getData().getIncrease().size() > 0) {
                            setData(result.getData().getIncrease());
                            stopWait();
                        } else {
                            noneData(11);
                        }
                    } else {
                        if(result.getData() != null && result.getData().getDecrease().size() > 0) {
                            setData(result.getData().getDecrease());
                            stopWait();
                        } else {
                            noneData(12);
                        }
                    }
                } else {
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
}
