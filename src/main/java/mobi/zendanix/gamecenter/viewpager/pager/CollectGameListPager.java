/*
 * Lists the games held by CollectManager and reloads them whenever the page is initialised or
 * dynamically loaded. updataData copies the manager's list into the adapter's backing list.
 * initData then shows either the list or an empty tip, and the tip's button opens the main
 * activity through OnClick.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.adapter.CommonSimpleGameListAdapter;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.CollectManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;

public class CollectGameListPager extends BasePager {
    private ListView listView;
    protected CommonSimpleGameListAdapter adapter;
    private List<GameInfo> datas;

    public CollectGameListPager(Context context) {
        super(context, R.layout.pager_common_list_view, StatisticsConstant.gameCollectPage);
    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        datas = new ArrayList<>();
        adapter = new CommonSimpleGameListAdapter(context, datas,
                2, viewSource);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        updataData();
        // The check runs after updataData so it sees the fresh count; with no saved games, tip 3
        // is shown with its button text instead of the list.
        if (datas.size() == 0)
            noneData(3, "去首页挑挑");
        else
            stopWait();
    }

    @Override
    public void dynamicLoad() {
        initData();
    }

    public void updataData() {
        List<GameInfo> list = CollectManager.getInstance().getData();
        datas.clear();
        datas.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnClick(ViewHelper helper, View view) {
        super.OnClick(helper, view);
        // Only clicks on the tips view are handled here; other helpers get just the base
        // behaviour.
        if (helper == tipsHelper) {
            AppHelper.showMainActivity(context);
        }
    }

}
